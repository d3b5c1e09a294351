/*
 * Binds a private chat with one other user: each XmppMessage fills either the other side's text
 * and portrait or the own side's, chosen by getIsSelf. A time header shows on the first message
 * and wherever more than 180 timestamp units separate a message from the previous one. Own
 * messages show a progress bar while sending and a tips icon after failure; tapping that icon or
 * long-pressing message text calls the SecretMsgListener with the position, and tapping a portrait
 * opens that user's home info page.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.XmppMessage;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import java.util.List;

/**
 * 私信聊天适配器
 * <p>
 * 信息长点，头像点，提示点击
 */
public final class SecretMsgAdapter2 extends ListItemAdapter {

	/** 持有的Activity引用 */
	private Activity activity;

	/** 持有的数据管理器 */
	private BaseManager prefs;

	/** 持有的监听器引用 */
	private SecretMsgListener listener;

	/** 对方的id */
	private String otherId = "";

	/** 自己的头像url */
	private String selfIcon = "";

	/** 对方的头像url */
	private String otherIcon = "";

	/**
	 * 消息显示监听器回调接口
	 * <p>
	 * 信息长点，提示点击
	 */
	public interface SecretMsgListener {

		/**
		 * 信息长点
		 * 
		 * @param position
		 *            点击信息的位置
		 */
		void onMessageLongPress(int position);

		/**
		 * 提示点击
		 * 
		 * @param position
		 *            点击提示的位置
		 */
		void onTipsClick(int position);
	}

	/**
	 * 构造函数，依赖于Activity，对方id，对方头像，监听器引用
	 * 
	 * @param activity
	 *            Activity
	 * @param items
	 *            数据列表
	 * @param otherId
	 *            对方id
	 * @param otherIcon
	 *            对方头像
	 * @param listener
	 *            监听器
	 */
	public SecretMsgAdapter2(Activity activity, List items, String otherId, String otherIcon, SecretMsgListener listener) {
		super(activity, items);
		this.activity = activity;
		this.prefs = new BaseManager(activity);
		// The own portrait URL is read once here, so a later change to the stored value is not
		// seen by this adapter.
		this.selfIcon = prefs.getStringPref("info_icon", "");
		this.otherIcon = otherIcon;
		this.otherId = otherId;
		this.listener = listener;
	}

	@Override
	public final void bindView(int index, ViewHolder holder) {

		XmppMessage entity = (XmppMessage) getItemAt(index);

		// A null entry leaves the row exactly as it was.
		if (null != entity) {
			TextView timeTextView = (TextView) holder.findView(R.id.item_secret_msg_time);
			TextView otherTextView = (TextView) holder.findView(R.id.item_secret_msg_other);
			TextView ownTextView = (TextView) holder.findView(R.id.item_secret_msg_own);
			ImageView otherPhotoView = (ImageView) holder.findView(R.id.item_secret_msg_photo_other);
			// Portraits and the tips icon share one listener class that tells them apart by view
			// id.
			otherPhotoView.setOnClickListener(new SecretMsgClickListener(index));
			ImageView ownPhotoView = (ImageView) holder.findView(R.id.item_secret_msg_photo_own);
			ownPhotoView.setOnClickListener(new SecretMsgClickListener(index));
			ImageView tipsView = (ImageView) holder.findView(R.id.item_secret_msg_tips);
			tipsView.setOnClickListener(new SecretMsgClickListener(index));
			ProgressBar progressBar = (ProgressBar) holder.findView(R.id.item_secret_msg_progress);

			// For example, previous 1000 and current 1181 shows the header, while 1180 hides it;
			// the first row always shows it.
			if (index == 0 || (index > 0 && entity.getTimestamp() - ((XmppMessage) getItemAt(index - 1)).getTimestamp() > 180)) {
				timeTextView.setVisibility(View.VISIBLE);
				timeTextView.setText(this.prefs.formatDate(entity.getTimestamp()));
			} else {
				timeTextView.setVisibility(View.GONE);
			}

			timeTextView.setText(this.prefs.formatDate(entity.getTimestamp()));

			// Values of getIsSelf other than 0 and 1 leave every view as the recycled row had it.
			if (entity.getIsSelf() == 0) {
				// 别人发送过来的消息
				otherTextView.setVisibility(View.VISIBLE);
				ownTextView.setVisibility(View.GONE);
				otherTextView.setText(entity.getMsg());
				otherPhotoView.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the unused portrait's space in the row.
				ownPhotoView.setVisibility(View.INVISIBLE);
				ImageHelper.loadPortrait(activity, otherPhotoView, otherIcon);
				tipsView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
			} else if (entity.getIsSelf() == 1) {
				// 个人发送出去的消息
				otherTextView.setVisibility(View.GONE);
				ownTextView.setVisibility(View.VISIBLE);
				ownTextView.setText(entity.getMsg());
				otherPhotoView.setVisibility(View.INVISIBLE);
				ownPhotoView.setVisibility(View.VISIBLE);
				ImageHelper.loadPortrait(activity, ownPhotoView, selfIcon);
				switch (entity.getState()) {
				// 已经成功送达
				case 0:
					tipsView.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);
					break;
				// 正在发送的消息
				case 1:
					tipsView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					break;
				// 发送失败
				case 2:
					tipsView.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					break;
				// Any other state leaves the tips icon and progress bar as the recycled row had
				// them.
				default:
					break;
				}
			}
			
			// Both text views get the long-press listener, since which one is visible depends on
			// the sender.
			otherTextView.setOnLongClickListener(new SecretMsgLongClickListener(index));
			ownTextView.setOnLongClickListener(new SecretMsgLongClickListener(index));
		}
	}


	@Override
	public final int[] getViewIds() {
		return new int[] { R.id.item_secret_msg_photo_other, R.id.item_secret_msg_photo_own, R.id.item_secret_msg_time, R.id.item_secret_msg_other, R.id.item_secret_msg_own,
				R.id.item_secret_msg_tips, R.id.item_secret_msg_progress, };

	}

	@Override
	public final View createView() {
		return inflateView(R.layout.item_listview_secret_msg);
	}

	/**
	 * 头像点击事件
	 */
	private final class SecretMsgClickListener implements View.OnClickListener {

		private int position = 0;

		public SecretMsgClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			/*
			 * 自己发的信息头像点击事件
			 */
			case R.id.item_secret_msg_photo_own:
				// The own portrait opens the page for the id stored under "info_id", then applies
				// the same limit check as the other portrait.
				Navigator.openHomeInfo(activity, prefs.getStringPref("info_id", ""));
				if (prefs.hasExceededLimit()) {
					prefs.decHomeInfoPagerNum();
					activity.finish();
				}
				break;
				/*
				 * 对方发的信息头像点击事件
				 */
			case R.id.item_secret_msg_photo_other:
				Navigator.openHomeInfo(activity, otherId);
				if (prefs.hasExceededLimit()) {
					prefs.decHomeInfoPagerNum();
					activity.finish();
				}
				break;
				/*
				 * 提示点击事件
				 */
			case R.id.item_secret_msg_tips:
				// The tips icon is made visible only for failed own messages, so this callback
				// reports a failed send at this position.
				listener.onTipsClick(position);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 消息自己的信息长按事件
	 */
	private final class SecretMsgLongClickListener implements View.OnLongClickListener {
		
		private int position = 0;
		
		
		public SecretMsgLongClickListener(int position) {
			this.position = position;
		}

		@Override
		public final boolean onLongClick(View v) {
			if (listener != null) {
				listener.onMessageLongPress(position);
			}
			// Returning true marks the long press as handled, so no click is delivered after it.
			return true;
		}
	}
}
