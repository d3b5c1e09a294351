package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.activity.homeinfo.HomInfoSecretMsgActivity;
import air.GSMobile.core.HomeManager;
import air.GSMobile.listener.NavClickListener;
import air.GSMobile.listener.OnViewPagerChangeListener;
import air.GSMobile.listener.TitleBarListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Hosts the secret, comment and praise message pages in a ViewPager; page positions 0, 1 and 2
 * match the three radio buttons and the order fragments are added in onResume.
 */
public class MainMsgFragment extends Fragment implements View.OnClickListener {

	private static final String LAST_MSG_INFO_ID = "info_id";
	
	private TextView tabFind, tabFriends, tabShop, tabMsg;
	private RadioButton secretRadio, commentRadio, praiseRadio;
	private TextView secretCountView, commentCountView, praiseCountView;
	private String lastInfoId = "";

	private ViewPager viewPager;

	private ArrayList fragments = null;
	private CustomFragmentPagerAdapter pagerAdapter = null;
	private MainMsgSecretFragment secretFragment;
	private MainMsgReplyFragment replyFragment;
	private MainMsgPraiseFragment praiseFragment;

	private HomeManager homeManager;
	
	public interface TabSwitchListener{
		void onBeforePageChange();
	}

	private TabSwitchListener tabListener;
	
	/**
	 * Moves the pager without animation and syncs the radio button; for comment and praise it
	 * refreshes when nothing is cached or the stored unread count is above zero, then zeroes that
	 * count and its badge.
	 */
	private void selectTab(int pos){
		viewPager.setCurrentItem(pos, false);
		switch(pos){
		case 0:
			secretRadio.setChecked(true);
			break;
		case 1:
			commentRadio.setChecked(true);
			// replyFragment is null on the first call from onCreateView, so the refresh is skipped
			// there while the count is still cleared.
			if (CgwApplication.getInstance().getCommentMsgs() == null || homeManager.getIntPref("msg_comment_cnt", 0) > 0){
				if (replyFragment != null){
					replyFragment.refresh();
				}
			}
			homeManager.putPref("msg_comment_cnt", 0);
			HomeManager.showBadgeCount(commentCountView, 0);
			break;
		case 2:
			praiseRadio.setChecked(true);
			if (CgwApplication.getInstance().getPraiseMsgs() == null || homeManager.getIntPref("msg_praise_cnt", 0) > 0){
				if (praiseFragment != null){
					praiseFragment.refresh();
				}
			}
			homeManager.putPref("msg_praise_cnt", 0);
			HomeManager.showBadgeCount(praiseCountView, 0);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each badge is checked for null because this can be called before onCreateView has bound the
	 * views.
	 */
	public final void refreshCounts(){
		if (secretCountView != null){
			HomeManager.showBadgeCount(secretCountView, homeManager.getIntPref("msg_private_cnt", 0));
		}
		if (commentCountView != null){
			HomeManager.showBadgeCount(commentCountView, homeManager.getIntPref("msg_comment_cnt", 0));
		}
		if (praiseCountView != null){
			HomeManager.showBadgeCount(praiseCountView, homeManager.getIntPref("msg_praise_cnt", 0));
		}
	}
	
	public final void setTabListener(TabSwitchListener l){
		this.tabListener = l;
	}
	
	public final boolean isSecretPage(){
		return viewPager.getCurrentItem() == 0;
	}
	
	/**
	 * Throws if called before onResume has built the fragment list.
	 */
	public final boolean isLastPage(){
		return viewPager.getCurrentItem() == fragments.size() -1;
	}
	
	private final class PageChangeListener extends OnViewPagerChangeListener {
		@Override
		protected final void onPageChanged(int position) {
			if(tabListener != null){
				tabListener.onBeforePageChange();
			}
			selectTab(position);
		}
	}
	
	private final class SecretCountBinder implements MainMsgSecretFragment.UnreadListener{
		@Override
		public final void onUnreadCountChanged(int count) {
			if (secretCountView != null){
				HomeManager.showBadgeCount(secretCountView, count);
			}
		}
	}

	// Refreshes the private message badge on XMPP broadcasts while the secret message screen is not open
	private final class XmppMsgReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context c, final Intent i) {
			// While the secret message screen is visible the badge is left as is; otherwise it is
			// reloaded from the stored private count, not from the broadcast.
			if (!HomInfoSecretMsgActivity.isVisible
					&& secretCountView != null) {
				HomeManager.showBadgeCount(secretCountView, homeManager.getIntPref(
						"msg_private_cnt", 0));
			}
		}
	}

	private XmppMsgReceiver receiver;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		receiver = new XmppMsgReceiver();
		// Registered here and unregistered in onDestroy, so broadcasts can arrive while the
		// fragment is stopped.
		getActivity().registerReceiver(receiver, new IntentFilter("air.GSMobile.xmpp"));
	}

	@Override
	public void onClick(View v) {
		// Only the pager is moved here; the PageChangeListener then runs selectTab, so clearing
		// counts happens in one place.
		switch(v.getId()){
		case R.id.main_message_secret:
			viewPager.setCurrentItem(0, false);
			break;
		case R.id.main_message_comment:
			viewPager.setCurrentItem(1, false);
			break;
		case R.id.main_message_praise:
			viewPager.setCurrentItem(2, false);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeManager = new HomeManager(getActivity());
		// Remembered so onResume can tell whether the stored info id changed while the fragment
		// was away.
		lastInfoId = homeManager.getStringPref(LAST_MSG_INFO_ID, "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main_message, null);
		view.findViewById(R.id.main_message_title).setOnClickListener(null);
		((TextView) view.findViewById(R.id.banner_title_text))
				.setText("消息");
		view.findViewById(R.id.banner_title_btn_left).setOnClickListener(
				new TitleBarListener(getActivity()));
		view.findViewById(R.id.banner_title_btn_right).setOnClickListener(
				new TitleBarListener(getActivity()));
		tabFind = ((TextView) view.findViewById(R.id.banner_main_tab_find));
		tabFriends = ((TextView) view.findViewById(R.id.banner_main_tab_friends));
		tabShop = ((TextView) view.findViewById(R.id.banner_main_tab_shop));
		tabMsg = ((TextView) view.findViewById(R.id.banner_main_tab_msg));
		tabFind.setOnClickListener(new NavClickListener(getActivity()));
		tabFriends.setOnClickListener(new NavClickListener(getActivity()));
		tabShop.setOnClickListener(new NavClickListener(getActivity()));
		tabMsg.setOnClickListener(null);
		secretRadio = ((RadioButton) view.findViewById(R.id.main_message_secret));
		commentRadio = ((RadioButton) view.findViewById(R.id.main_message_comment));
		praiseRadio = ((RadioButton) view.findViewById(R.id.main_message_praise));
		secretRadio.setOnClickListener(this);
		commentRadio.setOnClickListener(this);
		praiseRadio.setOnClickListener(this);
		secretCountView = ((TextView) view.findViewById(R.id.main_messge_secret_num));
		commentCountView = ((TextView) view.findViewById(R.id.main_messge_comment_num));
		praiseCountView = ((TextView) view.findViewById(R.id.main_messge_praise_num));
		viewPager = (ViewPager) view.findViewById(R.id.main_msg_viewpager);
		// Runs before the adapter is set in onResume, so only the radio state takes effect on this
		// call.
		selectTab(0);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Exceptions from unregistering are swallowed, so a receiver that is already gone does not
		// crash teardown.
		try{
			if (receiver != null){
				getActivity().unregisterReceiver(receiver);
			}
		}catch(Exception e){
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The pager is rebuilt on first resume, or when the secret page reports its list
		// uninitialized; the three child fragments are then recreated together.
		if (secretFragment == null || replyFragment == null || praiseFragment == null || secretFragment.isListUninitialized()){
			Resources res = getActivity().getResources();
			tabMsg.setTextColor(res.getColor(R.color.white));
			tabMsg.setBackgroundColor(res.getColor(R.color.main_bg_tab_selected));
			Drawable top = res.getDrawable(R.drawable.main_tab_msg_pressed);
			tabMsg.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
			secretFragment = new MainMsgSecretFragment();
			replyFragment = new MainMsgReplyFragment();
			praiseFragment = new MainMsgPraiseFragment();
			// The order here fixes the page positions used by selectTab, onClick and isSecretPage.
			fragments = new ArrayList();
			fragments.add(secretFragment);
			fragments.add(replyFragment);
			fragments.add(praiseFragment);
			pagerAdapter = new CustomFragmentPagerAdapter(getChildFragmentManager(),
					fragments);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new PageChangeListener());
			secretFragment.setListener(new SecretCountBinder());
			refreshCounts();
		}else{
			HomeManager.showBadgeCount(secretCountView,
					homeManager.getIntPref("msg_private_cnt", 0));
			// Comment and praise pages reload only when the stored info id differs from the last
			// one seen, and lastInfoId is then moved to that value.
			String cur = homeManager.getStringPref(LAST_MSG_INFO_ID, "");
			if (!cur.equals(lastInfoId)){
				replyFragment.refresh();
				praiseFragment.refresh();
				lastInfoId = homeManager.getStringPref(LAST_MSG_INFO_ID, "");
			}
		}
	}
}
