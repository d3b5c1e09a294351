/*
 * Fills a grid of playlists. Each cell shows a square image about half the screen wide, plus a
 * name and description. The name and description background colour cycles through nine colours by
 * position, and a badge appears for known tag values. Clicking a cell opens the playlist's detail
 * screen with its name and id.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.PlaylistPlus;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

public class ShopPlaylistGridviewAdapter extends BaseAdapter {
	private Activity activity;
	private CgwBusiness business;
	private List<PlaylistPlus> playlistPluses = null;

	public ShopPlaylistGridviewAdapter(Activity activity, List<PlaylistPlus> playlistPluses) {
		this.activity = activity;
		business = new CgwBusiness(activity);
		this.playlistPluses = playlistPluses;
	}

	@Override
	public int getCount() {
		return this.playlistPluses.size();
	}

	@Override
	public PlaylistPlus getItem(int position) {
		return this.playlistPluses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder view;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_shop_playlist, null);

			view.icon = (ImageView)convertView.findViewById(R.id.item_gridview_shop_playlist_icon);
			view.nameTxt = (TextView)convertView.findViewById(R.id.item_gridview_shop_playlist_name);
			view.descTxt = (TextView)convertView.findViewById(R.id.item_gridview_shop_playlist_desc);
			view.tag = (ImageView)convertView.findViewById(R.id.item_gridview_shop_playlist_tag);

			convertView.setTag(view);
		} else {
			view = (ViewHolder)convertView.getTag();
		}
		PlaylistPlus playlistPlus = getItem(position);
		// Half the screen width minus the density factor. For a 1080-pixel screen at density 3.0,
		// this gives (int)(540 - 3) = 537 px. The same value sizes both the image request and the
		// icon's layout.
		int iconWidth = (int)(DeviceInfo.getScreenWidth(activity) / 2.0f - DeviceInfo.getDensity(activity));
		ImgUtil.AsyncSetImg(activity, view.icon, playlistPlus.getImg(), R.drawable.default_playlist_sqare, iconWidth, iconWidth);
		view.nameTxt.setText(playlistPlus.getName());
		view.descTxt.setText(playlistPlus.getDesc());
		
		// The name and the description share one background colour.
		int nameBgResIds = getNameBgResIds(position);
		Resources resources = activity.getResources();
		view.nameTxt.setBackgroundColor(resources.getColor(nameBgResIds));
		view.descTxt.setBackgroundColor(resources.getColor(nameBgResIds));
		
		int tagResId = getTagResId(playlistPlus.getTag());
		// -1 is getTagResId's marker for a tag with no badge.
		if (tagResId == -1) {
			view.tag.setVisibility(View.GONE);
		} else {
			view.tag.setVisibility(View.VISIBLE);
			view.tag.setImageResource(tagResId);
		}
		
		// The icon's parent must be a RelativeLayout. These fresh params set the icon to a square
		// of iconWidth and carry no layout rules.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
		view.icon.setLayoutParams(params);
		
		// The listener keeps only the position and looks the playlist up when clicked.
		convertView.setOnClickListener(new OnItemClickListener(position));
		
		return convertView;
	}
	
	/**
	 * The colour repeats every nine cells: position 10 gives 10 % 9 = 1, so bg_1. The default case
	 * is unreachable for non-negative positions, and the initial value covers it.
	 */
	private int getNameBgResIds(int position) {
		int nameBg = R.color.shop_playlist_name_bg_0;
		switch (position % 9) {
		case 0:
			nameBg = R.color.shop_playlist_name_bg_0;
			break;
		case 1:
			nameBg = R.color.shop_playlist_name_bg_1;
			break;
		case 2:
			nameBg = R.color.shop_playlist_name_bg_2;
			break;
		case 3:
			nameBg = R.color.shop_playlist_name_bg_3;
			break;
		case 4:
			nameBg = R.color.shop_playlist_name_bg_4;
			break;
		case 5:
			nameBg = R.color.shop_playlist_name_bg_5;
			break;
		case 6:
			nameBg = R.color.shop_playlist_name_bg_6;
			break;
		case 7:
			nameBg = R.color.shop_playlist_name_bg_7;
			break;
		case 8:
			nameBg = R.color.shop_playlist_name_bg_8;
			break;
		default:
			break;
		}
		return nameBg;
	}
	
	/**
	 * Tag 1 maps to the "new" badge, tag 2 to the discount badge, and any other value to -1, which
	 * hides the badge.
	 */
	private int getTagResId(int tag) {
		int tagResId = -1;
		switch (tag) {
		case 1:
			tagResId = R.drawable.tag_new;
			break;
		case 2:
			tagResId = R.drawable.tag_discount;
			break;
		default:
			break;
		}
		
		return tagResId;
	}
	
	private class OnItemClickListener implements View.OnClickListener {
		private int position = -1;
		
		public OnItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			PlaylistPlus playlistPlus = getItem(position);
			ActivityJump.playlistDetail(activity, playlistPlus.getName(), playlistPlus.getId());
		}
		
	}
	
	private static class ViewHolder {
		ImageView icon;
		TextView nameTxt;
		TextView descTxt;
		ImageView tag;
	}
}
