/*
 * Shows a list of free gifts. onCreate sets up the title bar, shows a loading banner over the list
 * and asks GiftCore to load gifts, passing the handler made in the constructor. showGiftList wraps
 * whatever gift list GiftCore holds when it runs in a FreeGiftAdapter and attaches it to the list
 * view. The invite text and the back button each get their own click listener.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.adapter.FreeGiftAdapter;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.core.GiftCore;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.ToastUtil;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class FreeGiftActivity extends BaseActivity {
	LoadingBannerController pageLoader;
	GiftCore giftManager;
	ListView giftList;
	BaseAdapter giftAdapter;
	private TextView inviteText;
	private com.tencent.tauth.c tencentApi;
	private LinearLayout loadingLayout;
	Handler handler;

	public FreeGiftActivity() {
		// The handler is created in the constructor so it exists before onCreate passes it to
		// loadGiftList.
		handler = new FreeGiftHandler(this);
	}

	static void showGiftList(FreeGiftActivity activity) {
		activity.giftAdapter = new FreeGiftAdapter(activity,
				activity.giftManager.getGiftList(),
				new FreeGiftItemListener(activity));
		activity.giftList.setAdapter(activity.giftAdapter);
		// setOverScrollMode exists from API level 9. The value 2 is View.OVER_SCROLL_NEVER, which
		// turns over-scroll effects off.
		if (Build.VERSION.SDK_INT >= 9) {
			activity.giftList.setOverScrollMode(2);
		}
	}

	static void showToast(FreeGiftActivity activity, String message) {
		ToastUtil.showShortToastText(activity, message);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A session is restored only when none is held; the restored one is kept for later
		// results.
		if (this.tencentApi == null)
			this.tencentApi = SocialShareUtil
					.restoreSession(this);
		if (this.tencentApi != null) {
			com.tencent.tauth.c api = this.tencentApi;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freegift);

		GiftCore giftManager = new GiftCore(this);

		this.giftManager = giftManager;
		TextView titleText = (TextView) findViewById(R.id.banner_title_text);
		int freegiftTitle = R.string.freegift_title;
		titleText.setText(freegiftTitle);
		ImageButton backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		int backTitleButton = R.drawable.title_icon_back;
		backButton.setImageResource(backTitleButton);
		backButton.setOnClickListener(new FreeGiftCloseClickListener(this));
		((ImageButton) findViewById(R.id.banner_title_btn_right))
				.setVisibility(8);
		int freeGiftList = R.id.freegift_list;
		this.giftList = ((ListView) findViewById(freeGiftList));
		int inviteTxtId = R.id.freegift_txt_invite;
		this.inviteText = ((TextView) findViewById(inviteTxtId));
		int loadingLayoutId = R.id.freegift_layout_loading;
		this.loadingLayout = ((LinearLayout) findViewById(loadingLayoutId));
		TextView inviteText = this.inviteText;
		FreeGiftRefreshClickListener clickListener = new FreeGiftRefreshClickListener(
				this);
		inviteText.setOnClickListener(clickListener);
		LinearLayout loadingLayout = this.loadingLayout;
		ListView giftList = this.giftList;
		FreeGiftLoginCallback callback = new FreeGiftLoginCallback(this);
		LoadingBannerController bannerController = new LoadingBannerController(
				giftList, loadingLayout, callback);

		this.pageLoader = bannerController;
		// The banner is shown before the request starts, so it covers the list while gifts load.
		this.pageLoader.showLoading();
		GiftCore giftManager2 = this.giftManager;
		Handler handler = this.handler;
		giftManager2.loadGiftList(handler);
	}
}
