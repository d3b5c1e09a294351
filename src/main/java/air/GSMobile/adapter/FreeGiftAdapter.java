/*
 * Lists free gifts from PushInfo entries, showing each gift's image, name and description with
 * request and send buttons. Both buttons of a row share one FreeGiftClickListener, which forwards
 * that row's PushInfo to the caller's FreeGiftListener as onRequest or onSend; the adapter itself
 * only shows and forwards.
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

import air.GSMobile.model.PushInfo;
import air.GSMobile.share.ImageHelper;

import java.util.List;

/**
 * 礼物墙列表适配器
 * <p>
 * 发送接收礼物的监听器
 */
public final class FreeGiftAdapter extends BaseAdapter {

	/** 持有的Activity引用 */
	private Activity		activity;

	/** 发送接收礼物的监听器 */
	private FreeGiftListener	listener;

	/** 持有的数据列表 */
	private List items = null;

	/**
	 * 构造函数，传入Activity和数据及监听器
	 * 
	 * @param activity
	 *            Activity
	 * @param pushInfoList
	 *            数据列表
	 * @param listener
	 *            监听器
	 */
	public FreeGiftAdapter(Activity activity, List pushInfoList, FreeGiftListener listener) {
		super();
		this.activity = activity;
		this.listener = listener;
		this.items = pushInfoList;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FreeGiftViewHolder viewHolder = null;
		// Views are inflated and looked up only for a new row; reused rows get them back from the
		// tag.
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_freegift, null);

			viewHolder = new FreeGiftViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_listview_freegift_img_icon);
			viewHolder.description = (TextView) convertView.findViewById(R.id.item_listview_freegift_txt_desc);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_listview_freegift_txt_item);
			viewHolder.requestButton = (ImageButton) convertView.findViewById(R.id.item_listview_freegift_igb_request);
			viewHolder.sendButton = (ImageButton) convertView.findViewById(R.id.item_listview_freegift_igb_send);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FreeGiftViewHolder) convertView.getTag();
		}

		PushInfo pushInfo = (PushInfo) getItem(position);
		// Only a non-null entry is bound; for null, the row is returned with whatever it already
		// shows.
		if (pushInfo != null) {
			final int SIZE = 100;
			// The icon is requested at 100 by 100.
			ImageHelper.loadSizedImage(activity, viewHolder.icon, pushInfo.getIcon(), R.drawable.default_icon_sqare, SIZE, SIZE);
			viewHolder.name.setText(pushInfo.getName());
			viewHolder.description.setText(pushInfo.getDesc());

			// One listener serves both buttons; onClick tells them apart by view id and passes
			// this row's PushInfo on.
			FreeGiftClickListener listener = new FreeGiftClickListener(pushInfo);
			viewHolder.requestButton.setOnClickListener(listener);
			viewHolder.sendButton.setOnClickListener(listener);
		}
		return convertView;
	}

	/**
	 * 免费礼物项列表的监听器
	 */
	private final class FreeGiftClickListener implements View.OnClickListener {

		private PushInfo	item;

		/**
		 * 构造函数，传入礼物对象引用
		 * 
		 * @param item
		 *            礼物对象引用
		 */
		public FreeGiftClickListener(PushInfo item) {
			this.item = item;
		}

		@Override
		public final void onClick(View v) {
			switch (v.getId()) {
			/*
			 * 发送礼物 申请礼物点击事件
			 */
			case R.id.item_listview_freegift_igb_send:
				// This is the adapter's listener field, not the local of the same name in getView.
				listener.onSend(item);
				break;
			case R.id.item_listview_freegift_igb_request:
				listener.onRequest(item);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 免费礼物申请发送监听器
	 */
	public interface FreeGiftListener {

		/**
		 * 发送礼物回调函数，传入礼物对象
		 * 
		 * @param item
		 *            礼物对象
		 */
		void onSend(PushInfo item);

		/**
		 * 申请礼物回调函数，传入礼物对象
		 * 
		 * @param item
		 *            礼物对象
		 */
		void onRequest(PushInfo item);
	}

	/**
	 * Viewholder减少重复创建View的开销
	 */
	private final class FreeGiftViewHolder {
		public ImageView	icon;		// 礼物图片
		public TextView		name;		// 礼物标题
		public TextView		description; // 礼物描述
		public ImageButton	requestButton; // 申请
		public ImageButton	sendButton; // 发送
	}
}
