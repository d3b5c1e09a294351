/*
 * Private-message conversation with one user, whose id, icon, name and sex come from the launching
 * intent. History loads in pages of 20 into a pull-to-refresh list, and offset counts the messages
 * held, so later pages go in at the top. Outgoing messages are appended first in state 1 and then
 * posted. Incoming ones arrive by an "air.GSMobile.xmpp" broadcast. The shared messages list is
 * changed in place, followed by notifyDataSetChanged. On pause the newest message is cached as the
 * friend record; on destroy the chat is marked read.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.R;
import air.GSMobile.adapter.SecretMsgAdapter2;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.base.ObrabexBaseActivity;
import air.GSMobile.core.HomeManager2;
import air.GSMobile.dialog.LoadFailDialog;
import air.GSMobile.model.XmppMessage;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.parse.Clock;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;
import air.GSMobile.view.pulltorefresh.PullToRefreshBase;
import air.GSMobile.view.pulltorefresh.PullToRefreshListView;
import air.GSMobile.xmpp.XmppManager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomInfoSecretMsgActivity extends ObrabexBaseActivity {

	/**
	 * Static, so it is shared by all instances. Set true in onCreate and false in onDestroy.
	 */
	public static boolean isVisible = false;
	
	private EditText commentEdit;

	private ImageButton submitButton;

	PullToRefreshListView refreshListView;
	ListView listView;

	private TextView noDataTips;

	/**
	 * XmppMessage objects in display order: index 0 is the oldest, the end is the newest. This
	 * same list object is handed to the adapter, and code here changes it in place.
	 */
	List messages = new ArrayList();
	/**
	 * Created by whichever comes first, a page load or a sent message. Until then it is null.
	 */
	SecretMsgAdapter2 adapter = null;

	private MessageReceiver receiver;

	private HomeManager2 homeManager = null;

	String userId = "";
	String userIcon = "";
	private String userName = "";
	/**
	 * -2 means the intent was never read. onRefresh replaces it with the extra, or -1 when the
	 * extra is missing, and onPause caches nothing while it is still -2.
	 */
	private int userSex = -2;
	/**
	 * Number of messages held after the last load, sent as the server offset. 0 marks the first
	 * load, which replaces the list and shows either the progress dialog or the retry view.
	 */
	int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homeinfo_secret_msg);

		isVisible = true;
		homeManager = new HomeManager2(this, handler);

		// Balanced by decHomeInfoPagerNum in onBackKey.
		homeManager.addHomeInfoPagerNum();
		homeManager.putPref("msg_private_cnt", 0);

		// onRefresh must run first. It copies userName from the intent, which initViews puts in
		// the title. initListeners ends with onRelease, which needs userId to fetch the first
		// page.
		onRefresh();
		initViews();
		initListeners();

		XmppManager.startPushService(this);
		// Registered for incoming chat broadcasts and unregistered in onDestroy.
		receiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter("air.GSMobile.xmpp");
		registerReceiver(receiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onBackKey() {
		super.onBackKey();
		hideKeyboard();
		homeManager.decHomeInfoPagerNum();
		finish();
	}

	@Override
	protected final void onMessage(Message msg) {
		super.onMessage(msg);

	}

	@Override
	public void onClick(View v) {

		super.onClick(v);
		switch (v.getId()) {

		case R.id.banner_title_btn_left:

			onBackKey();
			break;

		case R.id.homeinfo_album_comment_edt:
			setAutoScroll(true);

			break;

		case R.id.homeinfo_album_comment_submit:
			MtaStats.trackEvent(this, "btn_secret_msg_send");
			String content = commentEdit.getText().toString().trim();
			// 为空
			if (content == null || "".equals(content) || content.length() == 0) {
				ToastUtil.showShortToastText(this, "你还没有输入任何内容哦~");
				break;
			}

			int len = content.length();

			// Length is counted in chars after trimming: 140 is accepted, 141 is refused with the
			// count shown.
			if (len > 140) {
				ToastUtil.showShortToastText(this, "最多输入140字，当前字数：" + len);
				break;
			}

			// Starts with an empty id. While the id stays empty, requestDelete removes the message
			// only locally.
			XmppMessage msg = new XmppMessage();
			String xmppId = "";
			msg.setMsgId(xmppId);
			msg.setTimestamp(Clock.currentTimeSeconds());
			msg.setMsg(content);
			msg.setIsSelf(1);
			msg.setState(1); // 表示正在发送
			// Shown before the request so the user sees it at once. sendMessage switches it to
			// state 2 straight away when there is no network.
			messages.add(msg);
			showList();
			if (adapter == null) {
				adapter = new SecretMsgAdapter2(this, messages, userId, userIcon, new MessageItemListener());
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// Selecting size, one past the last index, scrolls the list to the bottom.
			listView.setSelection(messages.size());

			// The input is cleared before sending. The text already lives in msg.
			commentEdit.setText("");

			sendMessage(msg);

			break;

		default:
			break;
		}

	}

	@Override
	protected final void initViews() {
		super.initViews();

		TextView title = (TextView) findViewById(R.id.banner_title_text);
		// Names longer than 13 chars keep their first 13 plus "...". For example, a 20-char name
		// shows as 16 chars.
		if (userName.length() > 13) {
			userName = userName.substring(0, 13) + "...";
		}
		title.setText(userName);
		ImageButton button = (ImageButton) findViewById(R.id.banner_title_btn_left);
		button.setOnClickListener(this);
		button.setImageResource(R.drawable.title_icon_back);
		findViewById(R.id.banner_title_btn_right).setVisibility(View.INVISIBLE);
	}

	@Override
	protected final void initData() {
		super.initData();
	}

	@Override
	protected final void initListeners() {
		super.initListeners();

		commentEdit = (EditText) findViewById(R.id.homeinfo_album_comment_edt);
		commentEdit.setOnClickListener(this);

		submitButton = (ImageButton) findViewById(R.id.homeinfo_album_comment_submit);
		submitButton.setOnClickListener(this);

		noDataTips = (TextView) findViewById(R.id.homeinfo_secret_msg_nodata_tips);
		noDataTips.setText("暂无消息，和Ta打个招呼吧");

		refreshListView = (PullToRefreshListView) findViewById(R.id.homeinfo_secret_msg_listview);
		refreshListView.setPullLabel("下拉可以加载更多");
		refreshListView.setReleaseLabel("松开可以加载更多");
		listView = refreshListView.getRefreshableView();

		refreshListView.setOnRefreshListener(new RefreshListener());
		// Only pulling at the top loads older messages. Pulling at the bottom is turned off.
		refreshListView.setPullToGetMoreEnabled(false);
		listView.setOnTouchListener(new SecretMsgTouchListener(this));
		commentEdit.setHint("");

		// Runs the first load here, after every view it touches has been found.
		onRelease();

	}

	@Override
	protected final void onReady() {
		super.onReady();
	}

	@Override
	protected final void onRefresh() {
		super.onRefresh();

		// Runs in onCreate before the views exist, so it only fills the user fields.
		intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("userId");
			userIcon = intent.getStringExtra("userIcon");
			userName = intent.getStringExtra("userName");
			userSex = intent.getIntExtra("userSex", -1);
		}

	}

	@Override
	protected final void onRelease() {
		super.onRelease();

		// 没有网络
		if (!NetworkUtil.isNetworkAvailable(this)) {
			refreshListView.onRefreshComplete();

			if (offset == 0) {
				// 首次加载失败，显示加载失败界面
				showRetryView();

			} else {
				ToastUtil.showShortToast(this, R.string.no_network);
			}
		} else {
			// Normal transcript mode while paging, so inserting older messages above does not
			// force the list to the bottom.
			setAutoScroll(false);
			// 网络正常，加载数据
			if (offset == 0) {
				ProgressDialogHelper.showWithMessageRes(this, R.string.loading);
			}
			loadMessageList();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Caches the newest message only when something is held and onRefresh has set userSex. The
		// message in the list is changed in place: it is stamped with the other user's id, icon,
		// name and sex.
		if (messages != null && messages.size() != 0 && userSex != -2) {
			// 缓存最后一条消息
			XmppMessage msg = (XmppMessage) messages.get(messages.size() - 1);

			msg.setUserId(userId);
			msg.setUserIcon(userIcon);
			msg.setUserName(userName);
			msg.setUserSex(userSex);
			homeManager.cacheFriendRecord(msg);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 清除提示计数
		homeManager.removePref("msg_total_cnt");

		// 标记为已读
		SecretMsgEmptyCallback callback = new SecretMsgEmptyCallback(this);
		Map params = new HashMap();
		params.put("userid", userId);
		ApiRequest.request(this, "/mobile/direct_msg/read.ngi", params, callback);

		isVisible = false;
		// Any exception from unregisterReceiver is caught and ignored, so destruction goes on.
		try {
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The positive button hands the position and action code to SecretMsgItemClickListener.
	 * onTipsClick passes action 0 with the resend question.
	 */
	static void showConfirmDialog(HomInfoSecretMsgActivity activity, int position, String message, int action) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.sure,
						new SecretMsgItemClickListener(activity, position, action))
				.setNegativeButton(R.string.cancel,
						new SecretMsgEmptyDialogListener(activity)).show();
	}

	static void resendMessage(HomInfoSecretMsgActivity activity, XmppMessage msg) {
		// The same message object is set back to sending and redrawn before it is posted again, so
		// it keeps its place in the list.
		msg.setState(1);
		activity.adapter.notifyDataSetChanged();
		activity.sendMessage(msg);
	}

	static void showMessageOptions(HomInfoSecretMsgActivity activity, XmppMessage msg, int position) {
		// 0:复制 1:删除 2:重发
		String[] options = null;

		// Only a message in state 2 (failed) gets the third, resend option. The first two indices
		// mean the same in both arrays.
		if (msg.getState() == 2) {
			options = new String[] { "复制信息", "删除信息", "重发信息" };
		} else {
			options = new String[] { "复制信息", "删除信息" };
		}

		new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setItems(
						options,
						new SecretMsgOptionsListener(activity,
								msg, position)).show();
	}

	@SuppressWarnings("deprecation")
	static void copyToClipboard(HomInfoSecretMsgActivity activity, String text) {
		// Below API 11 the older android.text.ClipboardManager setText is used. From 11 on the
		// content ClipboardManager gets a plain-text ClipData labelled "cgw".
		if (Build.VERSION.SDK_INT < 11) {
			((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
		} else {
			((android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
					.setPrimaryClip(ClipData.newPlainText("cgw", text));
		}
		ToastUtil.showShortToast(activity, R.string.about_tips_copy);
	}

	static void onMessagesLoaded(HomInfoSecretMsgActivity activity, List list) {
		// A null list leaves the messages, the adapter and offset untouched.
		if (list == null) {
			return;
		}
		// 首次加载替换列表，之后的加载插到最前面
		if (activity.offset == 0) {
			activity.messages.clear();
			activity.messages.addAll(list);
		} else {
			activity.messages.addAll(0, list);
		}
		if (activity.messages != null && activity.messages.size() != 0) {
			activity.showList();
		} else {
			activity.showEmptyView();
		}
		if (activity.adapter == null) {
			activity.adapter = new SecretMsgAdapter2(activity, activity.messages, activity.userId,
					activity.userIcon, activity.new MessageItemListener());
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		// The first load jumps to the newest message. Later loads select list.size(), which is the
		// message that was first before the insert. For example, 20 older messages inserted above
		// 20 held ones select index 20, so the view stays put.
		if (activity.offset == 0) {
			activity.listView.setSelection(activity.messages.size() - 1);
		} else {
			activity.listView.setSelection(list.size());
		}
		// An empty page after the first load means there is nothing older: a toast is shown and
		// pulling is disabled. An empty first page keeps pulling enabled and shows the empty view.
		if (list.size() == 0 && activity.offset != 0) {
			ToastUtil.showShortToastText(activity, "已经加载完了");
			activity.refreshListView.setPullToRefreshEnabled(false);
		} else {
			activity.refreshListView.setPullToRefreshEnabled(true);
		}
		// offset becomes the total held, for example 20 after the first page and 40 after the
		// next. Messages sent or received since the last load count too.
		activity.offset = activity.messages.size();
	}

	static void onMessageDeleted(HomInfoSecretMsgActivity activity, int position) {
		activity.deleteMessage(position);
	}

	static void requestDelete(HomInfoSecretMsgActivity activity, XmppMessage msg, int position) {
		String msgId = msg.getMsgId();
		// 尚未发送成功的消息只在本地删除
		if (msgId != null && !"".equals(msgId)) {
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.showShortToast(activity, R.string.no_network);
			} else {
				// The callback is given the position captured now, not the message itself.
				SecretMsgDeleteCallback callback = new SecretMsgDeleteCallback(activity, position);
				Map params = new HashMap();
				params.put("userid", activity.userId);
				params.put("msgid", msgId);
				ApiRequest.request(activity, "/mobile/direct_msg/del_single.ngi", params, callback);
			}
		} else {
			activity.deleteMessage(position);
		}
	}

	final void markSendFailed(XmppMessage xmppMessage) {
		// State 2 is what showMessageOptions checks to offer the resend option.
		xmppMessage.setState(2);
		adapter.notifyDataSetChanged();
	}

	final void showRetryView() {
		LoadFailDialog.LoadFailCallback callback = new RetryListener();
		new LoadFailDialog(this, getString(R.string.secret_msg), callback)
				.show();
	}

	private void loadMessageList() {
		SecretMsgLoadCallback callback = new SecretMsgLoadCallback(this);
		Map params = new HashMap();
		params.put("userid", userId);
		// Requests 20 messages starting after the offset already held. For example, offset 20 asks
		// for messages 21 to 40 counted back from the newest.
		params.put("offset", String.valueOf(offset));
		params.put("num", "20");
		ApiRequest.request(this, "/mobile/direct_msg/batch.ngi", params, callback);
	}

	final void showList() {
		noDataTips.setVisibility(View.GONE);
		refreshListView.setVisibility(View.VISIBLE);
	}

	final void showEmptyView() {
		noDataTips.setVisibility(View.VISIBLE);
		refreshListView.setVisibility(View.GONE);
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
	}

	private void sendMessage(XmppMessage msg) {
		// 没有网络
		if (!NetworkUtil.isNetworkAvailable(this)) {
			markSendFailed(msg);
			ToastUtil.showShortToast(this, R.string.no_network);
			return;
		}

		SecretMsgSendCallback callback = new SecretMsgSendCallback(this, msg);
		Map params = new HashMap();
		params.put("userid", userId);
		params.put("msg", msg.getMsg());
		ApiRequest.request(this, "/mobile/direct_msg/send.ngi", params, callback);
	}

	private void deleteMessage(int which) {
		ToastUtil.showShortToast(this, R.string.del_succ);
		// An out-of-range position removes nothing, but the success toast above is still shown.
		// Removing the last message switches to the empty view.
		if (messages.size() > which) {
			messages.remove(which);
			adapter.notifyDataSetChanged();

			if (messages.size() == 0) {
				showEmptyView();
			}
		}
	}

	private void setAutoScroll(boolean scroll) {
		if (scroll) {
			// ALWAYS_SCROLL keeps the list at the bottom as items are added. It is used while
			// typing and on incoming messages. NORMAL is used while paging.
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		} else {
			listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		}
	}

	private final class RetryListener
			implements LoadFailDialog.LoadFailCallback {
		@Override
		public final void onRetry() {
			// onRetry leaves the screen through onBackKey, while onClose runs onRelease and tries
			// the load again.
			HomInfoSecretMsgActivity.this.onBackKey();
		}

		@Override
		public final void onClose() {
			HomInfoSecretMsgActivity.this.onRelease();
		}
	}

	private final class MessageItemListener
			implements SecretMsgAdapter2.SecretMsgListener {
		@Override
		public final void onMessageLongPress(int position) {
			// A long press opens the copy, delete and resend options for the message at that
			// position in the shared list.
			HomInfoSecretMsgActivity.showMessageOptions(HomInfoSecretMsgActivity.this,
					(XmppMessage) messages.get(position), position);
		}

		@Override
		public final void onTipsClick(int position) {
			HomInfoSecretMsgActivity.showConfirmDialog(HomInfoSecretMsgActivity.this, position,
					"确认重发该消息吗？", 0);
		}
	}

	private final class MessageReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent == null
					|| !"air.GSMobile.xmpp".equals(intent.getAction())) {
				return;
			}

			Bundle extras = intent.getExtras();
			// The extras are expected to hold a serialized XmppMessage under "xmpp_msg".
			XmppMessage msg = (XmppMessage) extras
					.getSerializable("xmpp_msg");
			new StringBuilder("time:").append(msg.getTimestamp());

			// Only messages whose user id matches this conversation, ignoring case, are shown, and
			// only once the adapter exists. For those, the user's unread count is cleared too.
			if (userId.equalsIgnoreCase(msg.getUserId()) && messages != null
					&& adapter != null) {
				showList();
				messages.add(msg);

				adapter.notifyDataSetChanged();

				setAutoScroll(true);

				// 消息计数置为0
				homeManager.clearMessageCount(userId);
			}
		}
	}

	private final class RefreshListener implements
			PullToRefreshBase.OnRefreshListener {
		@Override
		public final void onRefresh() {
			// Pulling at the top re-checks the network, then runs onRelease. Because offset is now
			// non-zero, that fetches the next older page.
			if (!NetworkUtil.isNetworkAvailable(HomInfoSecretMsgActivity.this)) {
				ToastUtil.showShortToast(HomInfoSecretMsgActivity.this, R.string.no_network);
			} else {
				HomInfoSecretMsgActivity.this.onRelease();
			}
		}

		@Override
		public final void onLoadMore() {
		}
	}
}
