/*
 * Lists friends filtered by a sex choice that is kept in preferences, with pull to refresh and
 * paged loading. onCreate restores the last choice, builds a fixed invite row and sets an adapter
 * over the friends list. onResume either requests the first page or rebuilds the list from
 * FriendGiftManager. Each page request passes the activity's handler and an offset: 0 for a
 * refresh, or the adapter's count for more. Changing the choice records the old value in
 * previousSex, so restoreSexSelection can put it back.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.adapter.FriendListAdapter;
import air.GSMobile.auth.SocialShareUtil;
import air.GSMobile.core.FriendGiftManager;
import air.GSMobile.dialog.SexSelectDialog;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FriendsActivity extends BaseActivity {
	FriendGiftManager friendsManager;
	PullToRefreshListView friendListView;
	FriendListAdapter friendAdapter;
	List friends;
	private ListView listView;
	private ImageButton rightButton;
	/**
	 * -1 is also the default read from preferences when no choice has been saved.
	 */
	int previousSex = -1;
	int currentSex = -1;
	Handler handler = new FriendsHandler(this);
	private int fromSource = 0;

	/**
	 * Set to true by requestFriends; onLoadFinished clears it.
	 */
	boolean loading;

	public FriendsActivity() {
		this.loading = false;
	}

	final void requestFriends() {
		this.loading = true;
		FriendGiftManager friendGiftManager = this.friendsManager;
		Handler handler = this.handler;
		// Offset 0 always requests the first page, so a refresh starts over. loadMoreFriends
		// passes the adapter's count instead.
		int offset = 0;
		int sex = currentSex;
		friendGiftManager.loadFriendsPage(handler, offset, sex);

	}

	final void saveSexSelection(int sex) {
		FriendGiftManager friendsManager = this.friendsManager;
		String sexKey = "friendsactivity_sex_select";
		int selectedSex = sex;
		friendsManager.putPref(sexKey, Integer.valueOf(selectedSex));
	}

	static void onSexSelected(FriendsActivity activity, int sex) {
		// Example: with currentSex 0, choosing 1 sets previousSex to 0 and currentSex to 1, saves
		// 1 and refreshes. Choosing 1 again then does nothing.
		if (sex != activity.currentSex) {
			activity.previousSex = activity.currentSex;
			activity.currentSex = sex;
			activity.saveSexSelection(activity.currentSex);
			activity.refreshList();
		}
	}

	static void showSexPopup(FriendsActivity activity, View anchor) {
		new SexSelectDialog(activity, activity.handler, activity.currentSex)
				.showPopupWindow(anchor);
	}

	final void refreshList() {
		// The refreshing state is shown before the request, so it is visible while the first page
		// loads.
		this.friendListView.setRefreshing();
		this.requestFriends();
	}

	static void onLoadFinished(FriendsActivity activity) {
		activity.loading = false;
	}

	final void updateList() {
		// The list is cleared and refilled in place because the adapter holds this same list
		// object. Assigning a new list would leave the adapter on the old one.
		this.friends.clear();
		List friends = this.friends;
		FriendGiftManager friendsManager = this.friendsManager;
		List selfFriends = friendsManager.getFriends();
		friends.addAll(selfFriends);
		// Sorts by the elements' natural order, so the friend objects must be Comparable.
		Collections.sort(this.friends);
		this.friendAdapter.notifyDataSetChanged();
	}

	static void restoreSexSelection(FriendsActivity activity) {
		// Puts back the choice made before the last change and saves it, so the stored value
		// matches again.
		activity.currentSex = activity.previousSex;
		activity.saveSexSelection(activity.currentSex);
	}

	static void updatePullToGetMore(FriendsActivity activity) {
		// With no friends, a toast is shown and pulling for more is turned off, since there is
		// nothing to page from.
		if (activity.friends.size() > 0) {
			activity.friendListView.setPullToGetMoreEnabled(true);
		} else {
			ToastUtil.showShortToastText((Context) activity,
					"\u8be5\u5206\u7c7b\u6ca1\u6709\u597d\u53cb");
			activity.friendListView.setPullToGetMoreEnabled(false);
		}
	}

	static void loadMoreFriends(FriendsActivity activity) {
		// The number of items already shown becomes the offset of the next page; for example, 20
		// shown requests items from offset 20.
		int count = activity.friendAdapter.getCount();
		activity.friendsManager.loadFriendsPage(activity.handler, count,
				activity.currentSex);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Session restore is skipped for request code 291. For other results a session is restored
		// when none is held.
		if (requestCode != 291) {
			if (this.tencentApi == null)
				this.tencentApi = SocialShareUtil.restoreSession(this);
			if (this.tencentApi != null) {
				com.tencent.tauth.c api = this.tencentApi;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend);

		intent = getIntent();
		if (intent != null) {
			// The source value defaults to 0 and is passed on to the adapter.
			fromSource = intent.getIntExtra("from", 0);
		}

		FriendGiftManager friendGiftManager = new FriendGiftManager(this);

		this.friendsManager = friendGiftManager;
		FriendGiftManager friendsManager = this.friendsManager;
		String lastSelectedKey = "friendsactivity_sex_select";
		int currentSelect = -1;
		// Current and previous both start at the saved choice, or -1 if none was saved, so an
		// immediate restore changes nothing.
		int selectedSex = friendsManager.getIntPref(lastSelectedKey,
				currentSelect);
		this.currentSex = selectedSex;
		this.previousSex = selectedSex;
		TextView titleText = (TextView) this
				.findViewById(R.id.banner_title_text);
		int titleText2 = R.string.friendslist_title;
		titleText.setText(titleText2);
		ImageButton backButton = (ImageButton) findViewById(R.id.banner_title_btn_left);
		backButton.setImageResource(R.drawable.title_icon_back);
		int rightButtonId = R.id.banner_title_btn_right;
		rightButton = (ImageButton) findViewById(rightButtonId);
		int rightButton1 = R.drawable.icon_select;
		rightButton.setImageResource(rightButton1);
		FriendsClickListener clickListener = new FriendsClickListener(this);
		backButton.setOnClickListener(clickListener);

		int rightButton2 = R.id.banner_title_btn_right;
		ImageButton rightBtnOnPro = (ImageButton) findViewById(rightButton2);
		int txtDropDown = R.drawable.title_icon_drop;
		// The right button was given icon_select a few lines up; this image replaces it. The
		// button shares clickListener with the back button.
		rightBtnOnPro.setImageResource(txtDropDown);
		rightBtnOnPro.setOnClickListener(clickListener);

		// These views form a fixed invite row in the activity layout and reuse the friend item
		// ids. The sex icon is hidden and the button gets the invite look.
		int itemNameId = R.id.item_listview_friend_txt_name;
		TextView itemNameText = (TextView) this.findViewById(itemNameId);
		itemNameText.setSingleLine(false);
		String listviewInviteTips = this
				.getString(R.string.friendslist_invite_tips);
		itemNameText.setText(listviewInviteTips);
		int listviewFriend = R.id.item_listview_friend_img_icon;
		ImageView imgIcon = (ImageView) this.findViewById(listviewFriend);

		int inviteIcon = R.drawable.item_listview_friend_icon_default;
		imgIcon.setImageResource(inviteIcon);
		int listviewSexId = R.id.item_listview_friend_rdo_sex;
		ImageView rdoSex = (ImageView) this.findViewById(listviewSexId);
		int gone = View.GONE;
		rdoSex.setVisibility(gone);

		int listviewInviteId = R.id.item_listview_friend_btn_invite;
		ImageButton invitBtn = (ImageButton) this.findViewById(listviewInviteId);

		int btnBgOrangeSelector = R.drawable.btn_bg_orange_selector;
		invitBtn.setBackgroundResource(btnBgOrangeSelector);

		int btnBgInvite = R.drawable.btn_txt_invite;
		invitBtn.setImageResource(btnBgInvite);

		int challengeBtnPadding = R.dimen.challenge_button_padding;

		int padding = this.getResources().getDimensionPixelOffset(
				challengeBtnPadding);
		invitBtn.setPadding(padding, padding, padding, padding);
		FriendsSexDialogListener sexDialogListener = new FriendsSexDialogListener(
				this);
		invitBtn.setOnClickListener(sexDialogListener);

		int friendListId = R.id.friend_list_all;

		PullToRefreshListView friendListView = (PullToRefreshListView) this
				.findViewById(friendListId);

		this.friendListView = friendListView;
		PullToRefreshListView ptrListview = friendListView;
		ListView friendsListView = ptrListview.getRefreshableView();

		this.listView = friendsListView;
		FriendGiftManager friendsManager2 = this.friendsManager;
		List frineds = friendsManager2.getFriends();

		this.friends = frineds;

		// A null or empty list from the manager is replaced by a new list, so the adapter always
		// has a list to hold.
		if (this.friends == null || this.friends.size() <= 0) {
			List friendsList = new ArrayList();
			this.friends = friendsList;
		}

		FriendListAdapter friendListAdapter = new FriendListAdapter(this,
				this.friends, this.friendsManager, fromSource);

		this.friendAdapter = friendListAdapter;
		this.listView.setAdapter(this.friendAdapter);

		FriendsRefreshListener freindsRefreshListener = new FriendsRefreshListener(
				this);
		this.friendListView.setOnRefreshListener(freindsRefreshListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		int backKey = KeyEvent.KEYCODE_BACK;
		if (keyCode != backKey) {
			return super.onKeyDown(keyCode, keyEvent);
		}
		finish();
		return true;
	}

	@Override
	public void onResume() {
		MtaStats.trackEvent(this, "activity_friend");

		super.onResume();
		int size = this.friends.size();
		// An empty list triggers a full refresh. Otherwise the list is rebuilt from the manager's
		// friends without a request.
		if (size <= 0) {
			this.refreshList();
		} else {
			this.updateList();
		}
	}
}
