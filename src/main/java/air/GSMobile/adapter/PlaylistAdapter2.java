/*
 * Binds playlist rows: a 250x250 cover, a promotion or tag badge, name, description, and a star
 * rating raised by a progress bonus. setItems swaps the list without notifying the view, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.PlayList;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

public final class PlaylistAdapter2 extends BaseAdapter {

	private Activity activity;
	private ArrayList playlists;

	public PlaylistAdapter2(Activity activity, ArrayList playlists) {
		this.activity = activity;
		this.playlists = playlists;
	}

	/**
	 * Only replaces the reference; rows already on screen keep their old content until the list is
	 * notified.
	 */
	public final void setItems(ArrayList playlists) {
		this.playlists = playlists;
	}

	@Override
	public final int getCount() {
		return playlists.size();
	}

	@Override
	public final Object getItem(int position) {
		return playlists.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so nothing here can rely on item ids to tell rows apart.
		return 0;
	}

	@Override
	public final View getView(int position, View convView, ViewGroup parent) {
		PlaylistViewHolder holder = null;
		if (convView == null) {
			holder = new PlaylistViewHolder();
			convView = LayoutInflater.from(activity).inflate(
					R.layout.item_listview_myplaylist, null);
			holder.cover = (ImageView) convView
					.findViewById(R.id.item_listview_myplaylist_icon);
			holder.tagIcon = (ImageView) convView
					.findViewById(R.id.item_listview_myplaylist_tag);
			holder.nameText = (TextView) convView
					.findViewById(R.id.item_listview_myplaylist_name);
			holder.descText = (TextView) convView
					.findViewById(R.id.item_listview_myplaylist_desc);
			holder.ratingBar = (RatingBar) convView
					.findViewById(R.id.item_listview_myplaylist_ratingBar);
			convView.setTag(holder);
		} else {
			holder = (PlaylistViewHolder) convView.getTag();
		}

		PlayList playlist = (PlayList) getItem(position);
		ImageHelper.loadSizedImage(activity, holder.cover,
				playlist.getImageUrl(), R.drawable.default_playlist_small, 250,
				250);
		// -1 marks "no badge" and hides the tag icon below.
		int tagRes = -1;
		int pro = playlist.getPromotion();
		String type = playlist.getTag();
		// A promotion of 100 counts as undiscounted, so the badge comes only from the "new" or
		// "hot" tag. Any other value picks a discount badge: 80 and 50 have their own, 0 shows
		// free, and for example 30 falls to the generic discount badge.
		if (pro == 100) { // 有无图标
			if ("new".equals(type)) { // new,hot
				tagRes = R.drawable.tag_new;
			} else if ("hot".equals(type)) {
				tagRes = R.drawable.tag_hot;
			}
		} else {
			switch (pro) {
			case 80:
				tagRes = R.drawable.tag_discount_80;
				break;
			case 50:
				tagRes = R.drawable.tag_discount_50;
				break;
			case 0:
				tagRes = R.drawable.tag_free;
				break;
			default:
				tagRes = R.drawable.tag_discount;
				break;
			}
		}

		if (-1 == tagRes) {
			holder.tagIcon.setVisibility(View.GONE);
		} else {
			holder.tagIcon.setVisibility(View.VISIBLE);
			holder.tagIcon.setImageResource(tagRes);
		}

		holder.nameText.setText(playlist.getName());
		holder.descText.setText(playlist.getDesc());
		// The rating is the star count plus a progress bonus: +0.3 when progress is above 33 and
		// below 66, +0.6 from 66 to below 100, and none at 33 or less or at 100 or more. For
		// example, 3 stars with progress 70 give 3.6.
		float rating = 1.0f * playlist.getStars();
		float progress = playlist.getProgress();
		float addition = 0.0f;
		if (progress > 33) {
			if (progress < 66) {
				addition = 0.3f;
			} else {
				if (progress < 100) {
					addition = 0.6f;
				} else {
					addition = 0.0f;
				}
			}
		}
		rating += addition;

		holder.ratingBar.setRating(rating);

		return convView;
	}

	private final static class PlaylistViewHolder {
		ImageView cover;
		ImageView tagIcon;
		TextView nameText;
		TextView descText;
		RatingBar ratingBar;
	}
}
