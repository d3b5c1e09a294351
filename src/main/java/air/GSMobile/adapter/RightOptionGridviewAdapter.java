/*
 * Fills a grid from menu items, each drawn as a title with its icon above it. A tap is routed by
 * the item's key to an analytics event, followed by a handler message or a jump to another screen.
 * For the "signin" key, a badge shows when a sign-in preference tied to the stored info_id is
 * false. For the "message_center" key, a badge shows the stored message count when it is above
 * zero. All of these preferences are read through the AvatarManager built in the constructor.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.AvatarManager;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.slidingview.menu.MenuItem;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class RightOptionGridviewAdapter extends BaseAdapter {
	private Activity activity;
	private List<MenuItem> rightOptions;
	private Handler handler;
	/**
	 * Here it is used only to read stored preferences for the badges.
	 */
	private AvatarManager rightBusiness;
	
	public RightOptionGridviewAdapter(Activity activity, List<MenuItem> rightOptions, Handler handler) {
		this.activity = activity;
		this.rightOptions = rightOptions;
		this.handler = handler;
		rightBusiness = new AvatarManager(activity);
	}

	@Override
	public int getCount() {
		return rightOptions.size();
	}

	@Override
	public MenuItem getItem(int position) {
		return rightOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_right, null);
			viewHolder = new ViewHolder();
			viewHolder.txt = (TextView) convertView.findViewById(R.id.item_gridview_right_txt);
			viewHolder.flagTxt = (TextView) convertView.findViewById(R.id.item_gridview_right_flag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MenuItem rightOption = getItem(position);
		viewHolder.txt.setText(rightOption.getTitle());
		Drawable drawableTop = activity.getResources().getDrawable(rightOption.getIconRes());	
		viewHolder.txt.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
		// A new listener keyed by the item's key is made on each bind, so recycled cells dispatch
		// for their current item.
		viewHolder.txt.setOnClickListener(new ClickListener(rightOption.getKey()));
		if ("signin".equals(rightOption.getKey())) {
			// The preference key adds the stored info_id to the "signin_day_" prefix, so each
			// info_id value has its own sign-in state.
			String key = String.format("signin_day_%s", rightBusiness.getStringPref("info_id", ""));
			LogUtil.i("flag:" + rightBusiness.getBoolPref(key, false));
			if (!rightBusiness.getBoolPref(key, false)) {
				viewHolder.flagTxt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.flagTxt.setVisibility(View.GONE);
			}
		} else if("message_center".equals(rightOption.getKey())){
			// A count of zero or less hides the badge; its text is reset to "1" while it is
			// hidden.
			final int msgNum = rightBusiness.getIntPref("message_center_num", 0);
			if(msgNum > 0){
				viewHolder.flagTxt.setText(Integer.toString(msgNum));
				viewHolder.flagTxt.setVisibility(View.VISIBLE);
			} else {
				viewHolder.flagTxt.setText(Integer.toString(1));
				viewHolder.flagTxt.setVisibility(View.GONE);
			}
		} else {
			// Every other key hides the badge, so recycled cells do not keep one from an earlier
			// item.
			viewHolder.flagTxt.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView txt;
		TextView flagTxt;
	}
	
	private class ClickListener implements View.OnClickListener {
		private String tag = "";

		public ClickListener(String tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View v) {
			// The "msg_center" and "personal_collect" keys do nothing on click, and keys that
			// match no branch are ignored without action.
			if ("msg_center".equals(tag)) {
				// no action for this option
			} else if ("storage".equals(tag)) {
				MtaStats.trackEvent(activity, "btn_right_storage");
				handler.sendEmptyMessage(HandlerCode.RIGHT_STORAGE);
			} else if ("personal_collect".equals(tag)) {
				// no action for this option
			} else if ("gift_exchange".equals(tag)) {
				MtaStats.trackEvent(activity, "btn_right_cdkey");
				ActivityJump.cdkeyExchange(activity);
			} else if ("signin".equals(tag)) {
				MtaStats.trackEvent(activity, "btn_right_sign");
				handler.sendEmptyMessage(HandlerCode.CLICK_SIGNIN);
			} else if ("message_center".equals(tag)) {
				MtaStats.trackEvent(activity, "btn_right_gift_center");
				handler.sendEmptyMessage(HandlerCode.RIGHT_MESSAGE_CENTER);
			} else if ("freegift".equals(tag)) {
				MtaStats.trackEvent(activity, "btn_right_free_gift");
				handler.sendEmptyMessage(HandlerCode.RIGHT_FREEGIFT);
			}
		}
	}

}
