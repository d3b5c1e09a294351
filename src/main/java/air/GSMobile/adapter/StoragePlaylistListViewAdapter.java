/*
 * Shows playlists as rows with an asynchronously loaded icon, an optional promotion tag image, a
 * name, a description and a star rating. The rating is built from the playlist's whole level plus
 * a fraction taken from its rate.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.entity.Playlist;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

public class StoragePlaylistListViewAdapter extends BaseAdapter {
	
	private Activity activity;
	
	private ArrayList<Playlist> arrayList;
	
	public StoragePlaylistListViewAdapter(Activity activity,ArrayList<Playlist> arrayList) {
		this.activity = activity;
		setPlaylist(arrayList);
	}

	public void setPlaylist(ArrayList<Playlist> arrayList) {
		this.arrayList = arrayList;
	}

	public ArrayList<Playlist> getPlaylist() {
		return arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder view;
		
		// Holder pattern: child views are looked up once per inflated row and stored in its tag
		// for reuse.
		if(convertView == null){
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_myplaylist,null);
			view.img = (ImageView) convertView.findViewById(R.id.item_listview_myplaylist_icon);
			view.tag = (ImageView) convertView.findViewById(R.id.item_listview_myplaylist_tag);
			view.name = (TextView) convertView.findViewById(R.id.item_listview_myplaylist_name);
			view.desc = (TextView) convertView.findViewById(R.id.item_listview_myplaylist_desc);
			view.ratingBar = (RatingBar) convertView.findViewById(R.id.item_listview_myplaylist_ratingBar);
			
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		
		Playlist p = (Playlist) getItem(position);
		ImgUtil.AsyncSetImg(activity, view.img, p.getIcon(), R.drawable.default_playlist_small, 250, 250);
		int tagResId = getTagResId(p.getPromotion(),p.getTag());
		// getTagResId returns -1 when no tag applies, and the tag image is then removed from the
		// layout.
		if(tagResId==-1){
			view.tag.setVisibility(View.GONE);
		}else{
			view.tag.setVisibility(View.VISIBLE);
			view.tag.setImageResource(tagResId);
		}
		view.name.setText(p.getName());
		view.desc.setText(p.getDesc());
		
		// Example: level 3 with rate 50 gives 3.3, and with rate 80 gives 3.6. A rate of 33 or
		// less, or 100 or more, adds nothing.
		float rating = p.getLevel()*1.0f + getRatingPart(p.getRate());
		
		view.ratingBar.setRating(rating);
		
		return convertView;
	}

	private float getRatingPart(float rate) {
		float part = 0.0f;
		if(rate > 33){
			if(rate < 66){
				part = 0.3f;
			}else if(rate < 100){
				part = 0.6f;
			}
		}
		return part;
	}

	private int getTagResId(int promotion,String tag) {
		int resId;
		// Promotion 100 takes its tag from the tag string ("new" or "hot", otherwise none).
		// Promotion 80, 50 and 0 map to their own images, and any other value gets the generic
		// discount image.
		if(promotion == 100){
			if("new".equals(tag)){
				resId = R.drawable.tag_new;
			}else if("hot".equals(tag)){
				resId = R.drawable.tag_hot;
			}else{
				resId = -1;
			}
		}else{
			switch (promotion) {
			case 80:
				resId = R.drawable.tag_discount_80;
				break;
			case 50:
				resId = R.drawable.tag_discount_50;
				break;
			case 0:
				resId = R.drawable.tag_free;
				break;
			default:
				resId = R.drawable.tag_discount;
				break;
			}
		}
		return resId;
	}

	private static class ViewHolder{
		ImageView img;
		ImageView tag;
		TextView name;
		TextView desc;
		RatingBar ratingBar;
	}

}
