/*
 * Fills a grid with the user's friends, each cell a square portrait a quarter of the screen wide,
 * with the name beside a gender icon. Tapping a portrait opens that friend's home info page; the
 * listener holds only the position and looks the friend up when clicked.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import air.GSMobile.core.FriendGiftManager;
import air.GSMobile.model.DeviceInfo2;
import air.GSMobile.model.OrderItem;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import java.util.List;

/**
 * 好友数据的适配器
 * <p>
 * 好友点击事件监听器
 */
public final class MineFriendsAdapter extends BaseAdapter {
	/** 持有的Activity引用 */
	private Activity				activity;

	/** 缓存的本地好友信息 */
	private List items;

	/** 好友缓存管理器 */
	private FriendGiftManager	friendManager;

	/**
	 * 构造函数，依赖于Activity和缓存好友数据
	 * 
	 * @param activity
	 *            Activity引用
	 * @param showingFriends
	 *            缓存好友数据
	 */
	public MineFriendsAdapter(Activity activity, List showingFriends) {
		this.activity = activity;
		items = showingFriends;
		this.friendManager = new FriendGiftManager(activity);
	}

	/**
	 * 根据下标返回好友对象
	 * 
	 * @param position
	 *            好友在列表中的下标
	 * @return 好友对象
	 */
	public final OrderItem getFriend(int position) {
		// Items are stored untyped; each is cast to OrderItem, so any other element throws
		// ClassCastException.
		return (OrderItem) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getFriend(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		MineFriendViewHolder viewHolder = null;
		// A cell is inflated only when none is offered for reuse; its views are cached in the tag.
		if (null == convertView) {
			viewHolder = new MineFriendViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_friends_mine, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_gridview_friends_mine_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_gridview_friends_mine_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (MineFriendViewHolder) convertView.getTag();
		}

		// 设置好友昵称和头像
		DeviceInfo2 friend = getFriend(position);
		// Setting the default image first clears a recycled cell of the previous friend's portrait
		// before loadPortrait runs.
		viewHolder.icon.setImageResource(R.drawable.default_person_icon);
		ImageHelper.loadPortrait(activity, viewHolder.icon, friend.icon);
		viewHolder.name.setText(friend.name);

		/**
		 * 为不同性别的好友标注不同的符号
		 * 1. 1为男,0为女
		 * 2. 其他值不设置任何图标
		 */
		Drawable leftDrawable = null;
		// Any sex value other than 1 or 0 leaves leftDrawable null, which removes any icon a
		// recycled cell carried.
		if (friend.sex == 1) {
			leftDrawable = activity.getResources().getDrawable(R.drawable.icon_personal_man);
		} else if (friend.sex == 0) {
			leftDrawable = activity.getResources().getDrawable(R.drawable.icon_personal_female);
		}
		viewHolder.name.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);

		// 设置高，宽
		int screenWidth = DeviceInfo.getScreenWidth(activity);
		// Each portrait is a square a quarter of the screen wide: 720 px gives 180 by 180, 1080 px
		// gives 270 by 270.
		int side = (int) (screenWidth / 4.0f);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(side, side);
		viewHolder.icon.setLayoutParams(params);

		viewHolder.icon.setOnClickListener(new MineFriendClickListener(position));
		return convertView;
	}

	/**
	 * 点击好友事件监听器
	 */
	private final class MineFriendClickListener implements View.OnClickListener {
		
		/** 点击按钮在ListView中的位置 */
		private int	position	= 0;

		/**
		 * 构造函数
		 * 
		 * @param position
		 *            点击按钮在ListView中的位置
		 */
		public MineFriendClickListener(int position) {
			this.position = position;
		}

		@Override
		public final void onClick(View v) {

			DeviceInfo2 friend = getFriend(position);
			// Only the portrait's id is handled, as it is the only view this listener is attached
			// to.
			switch (v.getId()) {
			// 点击好友头像，进入好友详情页面
			case R.id.item_gridview_friends_mine_icon:
				Navigator.openHomeInfo(activity, friend.id);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * ViewHolder减少重复创建ItemView开销
	 */
	private final class MineFriendViewHolder {
		private ImageView	icon;		// 头像
		private TextView	name;		// 昵称
	}
}
