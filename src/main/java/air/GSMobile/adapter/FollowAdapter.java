/*
 * Binds followed users, each a HashMap with "id", "name", "icon", "sex" and "sign" entries, into
 * rows that ListItemAdapter builds through createView and getViewIds. Tapping a row opens that
 * user's home info page and, when BaseManager reports the limit exceeded, lowers its page counter
 * and finishes the current activity.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.core.BaseManager;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import java.util.HashMap;
import java.util.List;

/**
 * 关注人列表的适配器
 * <p>
 * 关注人列表点击关注人的事件监听器
 */
public final class FollowAdapter extends ListItemAdapter {

	/** 持有的Activity引用 */
	private Activity				activity;

	/** 持有的数据存取器 */
	private BaseManager				prefs;

	/**
	 * 构造函数，传入持有的Activity及数据方便使用
	 * 
	 * @param activity
	 *            Activity 所持有的Activity
	 * @param items
	 *            List 所持有的数据
	 */
	public FollowAdapter(Activity activity, List items) {
		super(activity, items);
		this.activity = activity;
		// The BaseManager is kept for the click listener's page-limit check.
		this.prefs = new BaseManager(activity);
	}

	@Override
	public final void bindView(int index, ViewHolder holder) {
		// 数据有如下hashmap构成
		HashMap item = (HashMap) getItemAt(index);

		LinearLayout layout = (LinearLayout) holder.findView(R.id.list_follow_item_layout);
		// The id is captured at bind time, so a recycled row gets a new listener for its new user.
		layout.setOnClickListener(new FollowClickListener((String) item.get("id")));

		TextView nameView = (TextView) holder.findView(R.id.list_follow_name);
		nameView.setText((CharSequence) item.get("name"));

		ImageView headIcon = (ImageView) holder.findView(R.id.list_follow_icon);
		ImageHelper.loadPortrait(activity, headIcon, (String) item.get("icon"));

		ImageView sexIcon = (ImageView) holder.findView(R.id.list_follow_sex);
		// "sex" is stored as a string; Integer.parseInt throws NumberFormatException unless it
		// holds a decimal integer.
		GeneralUtils.setGenderIcon(Integer.parseInt((String) item.get("sex")), sexIcon);

		TextView signatureView = (TextView) holder.findView(R.id.list_follow_signature);
		// A missing or empty signature sets empty text so a recycled row does not keep the
		// previous user's signature.
		if (item.get("sign") != null && !"".equals(item.get("sign"))) {
			signatureView.setText((CharSequence) item.get("sign"));
		} else {
			signatureView.setText("");
		}
	}

	/**
	 * 更新适配器的数据源
	 * 
	 * @param items
	 *            List 新的数据源
	 */
	public final void setItems(List items) {
		// Only the reference changes; the list is not redrawn until notifyDataSetChanged is
		// called.
		this.items = items;
	}

	@Override
	public final int[] getViewIds() {
		return new int[] { R.id.list_follow_item_layout, R.id.list_follow_icon, R.id.list_follow_name, R.id.list_follow_sex, R.id.list_follow_signature, R.id.list_follow_button, };
	}

	@Override
	public final View createView() {
		return inflateView(R.layout.item_listview_follow);
	}

	/**
	 * 点击监听器
	 * <p>
	 * 进入关注人的个人信息页面
	 */
	private final class FollowClickListener implements View.OnClickListener {

		/** 关注人的ID */
		private String	id	= "";

		/**
		 * 构造函数，传入关注人的ID
		 * 
		 * @param id
		 *            关注人的ID
		 */
		public FollowClickListener(String id) {
			this.id = id;
		}

		@Override
		public final void onClick(View v) {
			Navigator.openHomeInfo(activity, id);
			// The home info page is opened before the check, so when the limit is exceeded the
			// counter is lowered and this activity is finished behind the new page.
			if (prefs.hasExceededLimit()) {
				prefs.decHomeInfoPagerNum();
				activity.finish();
			}
		}
	}
}
