/*
 * Shows a sorted friend list in mode 0, for inviting to contests, or mode 1, for writing secret
 * messages. Each row shows gender icon, name and portrait; tapping the portrait opens the friend's
 * home page, while the button opens a contest, asks through ContestNavigator.abortContest when
 * status is 4, or opens the secret message page. The activity and friendManager fields are
 * package-visible so AbortResultCallback can remove an opponent and reload this list.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import air.GSMobile.core.ContestNavigator;
import air.GSMobile.core.FriendGiftManager;
import air.GSMobile.model.DeviceInfo2;
import air.GSMobile.model.OrderItem;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import java.util.Collections;
import java.util.List;

/**
 * 对战好友列表的适配器
 * <p>
 * 好友点击，好友邀请，积怨消除事件监听
 */
public final class FriendListAdapter extends BaseAdapter {

	/** 持有的Activity引用 */
	Activity				activity;
	/** 加载item的LayoutInflater */
	private LayoutInflater	inflater;
	/** 持有的数据源 */
	private List items;
	/** 持有的对战好友缓存管理 */
	FriendGiftManager		friendManager;
	/** 列表模式，默认为对战模式 */
	private int				mode	= 0;

	/**
	 * 构造函数，传入依赖的对象引用
	 * 
	 * @param activity
	 *            Activity引用
	 * @param friends
	 *            数据源
	 * @param manager
	 *            好友缓存管理引用
	 * @param mode
	 *            列表模式
	 */
	public FriendListAdapter(Activity activity, List friends, FriendGiftManager manager, final int mode) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		friendManager = manager;
		this.mode = mode;
		// Going through setItems sorts the initial list too.
		setItems(friends);
	}

	/**
	 * 外部更新数据源
	 * 
	 * @param friends
	 *            数据源
	 */
	final void setItems(List friends) {
		// Collections.sort reorders the given list in place, so the caller's list changes as well,
		// and it throws ClassCastException unless every element is mutually Comparable.
		items = friends;
		/*
		 * 排序
		 */
		Collections.sort(items);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_friend, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_listview_friend_img_icon);
			viewHolder.sex = (ImageView) convertView.findViewById(R.id.item_listview_friend_rdo_sex);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_listview_friend_txt_name);
			viewHolder.inviteButton = (ImageButton) convertView.findViewById(R.id.item_listview_friend_btn_invite);
			convertView.setTag(viewHolder);
		} else {
			convertView.getTag();
		}

		// The holder is read from the tag after both branches, covering new and recycled rows
		// alike.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The OrderItem is read through its DeviceInfo2 type for the sex, name, icon and status
		// fields used below.
		DeviceInfo2 friend = (OrderItem) getItem(position);
		// 设置性别，昵称
		GeneralUtils.setGenderIcon(friend.sex, holder.sex);
		holder.name.setText(friend.name);
		// The portrait and the invite button get separate FriendClickListener instances that tell
		// the two apart by view id.
		holder.icon.setOnClickListener(new FriendClickListener(position));
		ImageHelper.loadPortrait(activity, holder.icon, friend.icon);

		/**
		 * 根据列表模式，设置按钮的样式
		 * 1.对战模式，根据好友状态设置按钮样式
		 * 2.写积怨模式，设置按钮样式
		 */
		switch (mode) {
		// Status drives the button style only in mode 0; mode 1 uses a fixed green write-message
		// look, and any other mode leaves a recycled button as it was.
		case 0:
			ContestNavigator.setButtonStyle(((ViewHolder) convertView.getTag()).inviteButton, friend.status);
			break;
		case 1:
			holder.inviteButton.setBackgroundResource(R.drawable.btn_bg_green_selector);
			holder.inviteButton.setImageResource(R.drawable.txt_write_secret);
			break;
		default:
			break;
		}

		holder.inviteButton.setOnClickListener(new FriendClickListener(position));
		return convertView;
	}

	/**
	 * 按钮点击事件监听器
	 * <p>
	 * 邀请好友对战事件
	 * 积怨消除事件
	 */
	private final class FriendClickListener implements View.OnClickListener {

		/** 点击按钮在ListView中的位置 */
		private int	position	= 0;

		/**
		 * 构造函数，传入点击项目的位置
		 * 
		 * @param position
		 *            点击项目的位置
		 */
		public FriendClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View v) {

			// The position is looked up again at click time, so if the list has changed since
			// binding it yields whatever item now sits there.
			DeviceInfo2 friend = (OrderItem) getItem(position);

			switch (v.getId()) {
			// 点击好友头像
			case R.id.item_listview_friend_img_icon:
				Navigator.openHomeInfoRefresh(activity, friend.id);
				break;
			// 邀请好友对战或者写积怨
			case R.id.item_listview_friend_btn_invite:
				/**
				 * 1.当前页面为对战模式时，邀请好友对战
				 * 2.当前页面为写积怨模式时，写积怨
				 */
				if (mode == 0) {
					OrderItem item = (OrderItem) getItem(position);
					/*
					 * 1.埋点
					 * 2.类型不为4时直接打开对战 3.否则弹出询问，结果通过回调返回
					 */
					ContestNavigator.trackOpponentButton(activity, item.status);
					// Type 4 first asks through abortContest, and the answer comes back in
					// AbortResultCallback; every other type opens the contest at once.
					if (item.status != 4) {
						ContestNavigator.openContest(activity, item);
					} else {
						AbortResultCallback callback = new AbortResultCallback(FriendListAdapter.this);
						// The callback is tied to this adapter so a successful result reloads this
						// very list.
						ContestNavigator.abortContest(activity, item.id, item.isRobot, callback);
					}
				} else if (mode == 1) {
					// Mode 1 passes the friend's id, icon, name and sex to the secret message
					// page.
					Navigator.openSecretMsgWithFlag(activity, friend.id, friend.icon, friend.name, friend.sex);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * viewholder减少重复创建view开销对象
	 */
	private final class ViewHolder {
		public ImageView	icon;		// 好友头像
		public ImageView	sex;		// 性别符号
		public TextView		name;		// 昵称
		public ImageButton	inviteButton;	// 邀请按钮
	}
}
