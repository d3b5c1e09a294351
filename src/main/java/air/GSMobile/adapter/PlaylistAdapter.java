/*
 * Backs a playlist list in which each row shows an optional cover, a status tag, a name, feature
 * text and a price or "selected" button. When the type equals the "mine" string resource, setItems
 * sorts the PlayList items newest purchase first using PlaylistComparator. getView reuses recycled
 * rows through ViewHolder. It then derives the tag, the price text and the button's visibility
 * from the playlist's fields.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.PlayList;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaylistAdapter extends BaseAdapter {
	private Activity activity;
	private List items = null;
	private String type;
	/**
	 * 0 is normal mode and 1 is read-only mode, set by setReadOnly or the four-argument
	 * constructor; it only affects button visibility in getView.
	 */
	private int	mode = 0;

	public PlaylistAdapter(Activity activity, String type, List list) {
		this.activity = activity;
		this.type = type;
		this.setItems(list);
	}
	
	public PlaylistAdapter(Activity activity, String type, List list, byte readOnly) {
		this.activity = activity;
		this.type = type;
		this.setItems(list);
		this.mode = 1;
	}
	
	/**
	 * With this constructor type stays null, so setItems never sorts.
	 */
	public PlaylistAdapter(Activity activity) {
		this.activity = activity;
		this.items = new ArrayList();
	}

	public final PlayList getPlaylist(int position) {
		return items == null ? null : (PlayList) items.get(position);
	}
	
	public final void setReadOnly()
	{
		mode = 1;
	}
	
	public final void setItems(List list) {
		this.items = list;
		// Collections.sort reorders the caller's list in place, so whoever holds that list sees
		// the new order.
		if(activity.getString(R.string.mine).equals(type)) {
			Collections.sort(items, new PlaylistComparator());
		}
	}

	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	public final Object getItem(int position) {
		return this.getPlaylist(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated once and its child views are cached in the tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_playlist, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_listview_playlist_icon);
			holder.tag = (ImageView) convertView.findViewById(R.id.item_listview_playlist_tag);
			holder.title = (TextView) convertView.findViewById(R.id.item_listview_playlist_name);
			holder.desc = (TextView) convertView.findViewById(R.id.item_listview_playlist_desc);
			holder.button = (TextView) convertView.findViewById(R.id.item_listview_playlist_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PlayList playlist = this.getPlaylist(position);
		
		//logo
		if(DeviceInfo.getScreenWidth(this.activity) <= 320) {
			// A screen width of 320 or less removes the cover with GONE and skips the image load.
			holder.icon.setVisibility(View.GONE);
		} else {
			holder.icon.setVisibility(View.VISIBLE);
			ImageHelper.loadSizedImage(activity, holder.icon, playlist.getImageUrl(), R.drawable.default_playlist_small, 250, 250);
		}

		//tag
		int tagId = -1;
		// Tag precedence is VIP, then the notBuy tag, then any promotion below 100, then new, then
		// hot; a playlist matching none keeps -1. For example, promotion 50 gives the 50 discount
		// tag, 0 gives the free tag, and 70 gives the generic discount tag.
		int promotion = playlist.getPromotion();
		String category = playlist.getTag();
		if(playlist.getVip() == 1) {
			tagId = R.drawable.tag_vip;
		} else if("notBuy".equals(category)) {
			tagId = R.drawable.tag_not_sale;
		} else if(promotion < 100) {
			switch(promotion){
				case 50 :
				{
					tagId = R.drawable.tag_discount_50;
					break;
				}
				case 80 :
				{
					tagId = R.drawable.tag_discount_80;
					break;
				}
				case 0 :
				{
					tagId = R.drawable.tag_free;
					break;
				}
				default :
					tagId = R.drawable.tag_discount;
					break;
			}
		} else if("new".equals(category)) {
			tagId = R.drawable.tag_new;
		} else if("hot".equals(category)) {
			tagId = R.drawable.tag_hot;
		}
		
		if(tagId == -1) {
			// INVISIBLE keeps the tag's space in the layout, unlike the GONE used for the cover.
			holder.tag.setVisibility(View.INVISIBLE);
		} else {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setImageResource(tagId);
		}
		
		//title
		holder.title.setText(playlist.getName());
		
		//desc
		holder.desc.setText(playlist.getFeature());
		
		//price
		if(playlist.getIsMine() == 1) {
			// Owned playlists show the selected text centred with no currency icon, which clears
			// any icon left by a recycled row.
			holder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.button.setText(activity.getString(R.string.selected));
			holder.button.setGravity(Gravity.CENTER);
		} else {
			Drawable goldDrawable = activity.getResources().getDrawable(R.drawable.icon_gold);
			// exchange medium 2 is paid in sapphire
			Drawable currencyDrawable = playlist.getExchangeMedium() == 2 ? activity.getResources().getDrawable(R.drawable.icon_sapphire) : goldDrawable;
			holder.button.setCompoundDrawablesWithIntrinsicBounds(currencyDrawable, null, null, null);
			// The price is scaled by promotion as a percentage using integer division: price 300
			// at promotion 80 gives 24000 / 100 = 240, and promotion 0 gives 0.
			holder.button.setText(String.valueOf((playlist.getPrice() * playlist.getPromotion() / 100)));
			holder.button.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
		
		//hide button
		if((mode == 1 && playlist.getIsMine() == 1) || (playlist.getIsMine() != 1 && "notBuy".equals(playlist.getTag()))) {
			// Hidden for owned playlists in read-only mode and for unowned notBuy playlists;
			// otherwise it is made visible again, because a recycled row may have hidden it.
			holder.button.setVisibility(View.GONE);
		} else {
			holder.button.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private static final class ViewHolder {
		ImageView icon;
		ImageView tag;
		TextView title;
		TextView desc;
		TextView button;
	}
	
	private final class PlaylistComparator implements Comparator {
		public final int compare(Object o1, Object o2) {
			PlayList one = (PlayList) o1;
			PlayList two = (PlayList) o2;
			// Newest purchase first; the times are compared directly, so large gaps keep their order.
			return (two.getBoughtTime() < one.getBoughtTime()) ? -1
					: ((two.getBoughtTime() > one.getBoughtTime()) ? 1 : 0);
		}
	}
}
