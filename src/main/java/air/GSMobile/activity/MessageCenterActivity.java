/*
 * Shows the user's records loaded by GiftRecordManager as a list, with an image in place of the
 * list when there are none. onCreate sets up the title bar and calls initList, which starts the
 * load and shows a loading banner while results come back through handler. The static helpers take
 * the activity as an argument and update its list, empty view, tips and toasts. Clicking a record
 * can send a receive or complete request for that position, again reporting through handler.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.adapter.MessageCenterAdapter;
import air.GSMobile.core.GiftRecordManager;
import air.GSMobile.model.ConfigEntry;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 我的消息列表
 * 
 */
public class MessageCenterActivity extends BaseActivity {

	View tipsLayout;
	GiftRecordManager messageManager;
	BaseAdapter adapter;
	ListView listView;
	LoadingBannerController loader;
	private ImageView emptyImage;
	Handler handler = new MessageCenterHandler(this);
	
	/**
	 * The loading controller is built once and reused, so calling this again only reloads the
	 * records and shows the banner.
	 */
	final void initList(){
		if (loader == null) {
			View loading = findViewById(R.id.message_center_layout_loading);
			loader = new LoadingBannerController(listView, loading, new MessageRefreshListener(this));
		} 
		messageManager.loadGiftRecords(handler);
		loader.showLoading();
		
	}
	
	/**
	 * An empty result shows the empty view. Otherwise message_center_num is reset to 0 and a new
	 * adapter is built over the records. Overscroll is turned off only on API level 9 and above,
	 * where setOverScrollMode exists.
	 */
	static void showMessages(MessageCenterActivity activity) {
		List list = activity.messageManager.getRecords();
		if (list.size() == 0) {
			activity.showEmptyView();
		} else {
			activity.messageManager.putPref("message_center_num", 0);
			activity.adapter = new MessageCenterAdapter(activity, list, new MessageItemListener(activity));
			activity.listView.setAdapter(activity.adapter);
			if (Build.VERSION.SDK_INT >= 9) {
				activity.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			}
		}
	}
	
	// status 0 and status 2 records each have their own server action
	static void handleRecordClick(MessageCenterActivity activity, int position) {
		// position must be a valid index into the current records list. Any action other than 0 or
		// 2 does nothing.
		switch (((ConfigEntry) activity.messageManager.getRecords().get(position)).getAction()) {
		case 0:
			activity.messageManager.receiveRecord(position, activity.handler);
			break;
		case 2:
			activity.messageManager.completeRecord(position, activity.handler);
			break;
		default:
			break;
		}
	}
	
	static void showText(MessageCenterActivity activity, String text) {
		ToastUtil.showShortToastText((Context) activity, text);
	}
	
	/**
	 * The image view is looked up on first use and then kept. Each call attaches a new share
	 * listener to it.
	 */
	final void showEmptyView(){
		if (emptyImage == null) {
			emptyImage = (ImageView) findViewById(R.id.message_center_igv_null);
		}
		listView.setVisibility(View.GONE);
		emptyImage.setVisibility(View.VISIBLE);
		emptyImage.setOnClickListener(new ShareClickListener(this));
	}
	
	/**
	 * Requires an adapter already built by showMessages. When its count has dropped to zero, the
	 * list is swapped for the empty view instead of being redrawn.
	 */
	static void refreshList(MessageCenterActivity activity) {
		if (activity.adapter.getCount() == 0) {
			activity.showEmptyView();
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
	
	static void hideTips(MessageCenterActivity activity) {
		if (activity.tipsLayout == null) {
			activity.tipsLayout = activity.findViewById(R.id.message_center_layout_tips);
		}
		activity.tipsLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The social session is restored only if none is held yet, before the base class handles
		// the result.
		if (tencentApi == null) {
			tencentApi = SocialShareUtil.restoreSession(this);
		}
		if (tencentApi != null) {
			com.tencent.tauth.c tencent = tencentApi;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		messageManager = new GiftRecordManager(this);
		((TextView) findViewById(R.id.banner_title_text)).setText(R.string.message_center_title);
		ImageButton imageButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		imageButton.setImageResource(R.drawable.title_icon_back);
		imageButton.setOnClickListener(new FinishClickListener(this));
		ImageButton rightButton = (ImageButton) findViewById(R.id.banner_title_btn_right);
		rightButton.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.message_center_list);
		initList();
	}
	
	 
}
