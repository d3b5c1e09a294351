/*
 * Fills a three-column grid of discovery options, drawing each as a radio button sized from the
 * screen width, with a badge count on two of them. Each bound cell gets an OptionClickListener
 * that stores its position in selectedIndex and refreshes the grid so only that cell is checked.
 * The listener then logs two events and either opens a page or posts a message code to the
 * supplied Handler. Badge counts come from a map keyed by option tag.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.GSMobile.ads.MtaStats;
import air.GSMobile.freegift.EventLogger;
import air.GSMobile.share.Navigator;
import air.GSMobile.slidingview.entity.FindOption;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 发现页面选项的适配器
 * <p>
 * 选项的点击事件监听器
 */
public final class FindOptionAdapter extends BaseAdapter {
	/** 存放选项 */
	private ArrayList						items	= null;

	/** 当前被选中的位置 */
	private int								selectedIndex			= -1;

	/** 选项的提示数字 */
	private Map	                          badgeCounts				= null;

	/** 持有的Activity的引用 */
	private Activity						activity;

	/** 持有的消息处理器 */
	private Handler							handler;

	/**
	 * 构造函数，传入Activity和数据引用，以及消息处理器的引用
	 * 
	 * @param activity
	 *            Activity引用
	 * @param options
	 *            数据
	 * @param handler
	 *            消息处理器
	 */
	public FindOptionAdapter(Activity activity, ArrayList options, Handler handler) {
		this.activity = activity;
		this.items = options;
		// 初始化为0
		this.badgeCounts = new HashMap();
		// Both badge tags start at 0 so getView finds an Integer for either one before
		// setBadgeCounts supplies real counts.
		this.badgeCounts.put("announce", 0);
		this.badgeCounts.put("challenge_friend", 0);
		this.handler = handler;
	}

	/**
	 * 根据位置得到一个位置选项
	 * 
	 * @param position
	 *            位置
	 * @return 位置选项
	 */
	private FindOption getOption(int position) {
		// Items are stored untyped, so each one is cast here; an element that is not a FindOption
		// throws ClassCastException.
		return (FindOption) items.get(position);
	}

	/**
	 * 设置提示数字
	 * 
	 * @param badgeCounts
	 *            提示数字字典
	 */
	public final void setBadgeCounts(Map badgeCounts) {
		// The whole map is replaced, seeded zeros included; a null map hides every badge because
		// getView checks for null. No redraw happens here, so new counts appear on the next
		// getView.
		this.badgeCounts = badgeCounts;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getOption(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		OptionViewHolder viewHolder = null;
		// A new cell is inflated only when there is none to reuse; its child views are cached in
		// the tag so recycled cells skip findViewById.
		if (null == convertView) {
			viewHolder = new OptionViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_find_option, null);
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.item_gridview_find_option_text);
			viewHolder.countView = (TextView) convertView.findViewById(R.id.item_gridview_find_option_num);
			viewHolder.dividerView = (ImageView) convertView.findViewById(R.id.item_gridview_find_option_line_right);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (OptionViewHolder) convertView.getTag();
		}

		// 每行的最后一个item不显示分割线
		if ((position + 1) % 3 == 0) {
			viewHolder.dividerView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}

		// 根据ListView的滚动，来保持被选中的item
		if (position == selectedIndex) {
			viewHolder.radioButton.setChecked(true);
		} else {
			viewHolder.radioButton.setChecked(false);
		}

		FindOption option = getOption(position);
		viewHolder.radioButton.setText(option.getText());
		Drawable topDrawable = activity.getResources().getDrawable(option.getDrawableTop());
		viewHolder.radioButton.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);

		// 设置高宽
		int screenWidth = DeviceInfo.getScreenWidth(activity);
		int width = (int)(screenWidth / 3.0f);
		int height = width;
		if (screenWidth <= 480) {
			height = (int) (width * 0.87);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		viewHolder.radioButton.setLayoutParams(params);

		// The vertical padding is half of what the cell width exceeds 75 dp by: at density 1.5
		// adjust is 112, so a 240 px cell gets (240 − 112) / 2 = 64, and a 160 px cell gets 24,
		// halved below to 12. Cells no wider than adjust get 0.
		int adjust = (int) (75 * DeviceInfo.getDensity(activity));
		int padding = 0;
		if (width > adjust) {
			// 将上下留下空白
			padding = (int)((width - adjust) / 2.0f);
		}

		if (screenWidth <= 480) {
			padding = (int) (padding * 0.5);
		}
		viewHolder.radioButton.setPadding(0, padding, 0, padding);

		// 默认隐藏
		viewHolder.countView.setVisibility(View.GONE);
		/*
		 * 给某些选项设置未处理的占位符(数量和N)
		 * 1.是否是各Item的标志，"announce"或"challenge_friend"
		 * 2. badgeCounts字典是否有值
		 * 3.未处理的占位符是否大于0
		 */
		if (("announce".equals(option.getTag()) || "challenge_friend".equals(option.getTag())) && badgeCounts != null
				&& (Integer) badgeCounts.get(option.getTag()) > 0) {
			viewHolder.countView.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.countView.getLayoutParams();
			// The badge is inset from the button's top by the same padding and from its right by
			// that padding plus 10 px.
			layoutParams.topMargin = padding;
			layoutParams.rightMargin = padding + 10;
			viewHolder.countView.setLayoutParams(layoutParams);

			// For example 7 shows as "7", while 100 or 250 show as "N".
			int num = (Integer) badgeCounts.get(option.getTag());
			// 超过限定数量，现实为N
			if (num < 100) {
				viewHolder.countView.setText(String.valueOf(num));
			} else {
				viewHolder.countView.setText("N");
			}
		}
		// A fresh listener per bind captures this cell's tag and position, so a recycled cell
		// never acts for its old option.
		viewHolder.radioButton.setOnClickListener(new OptionClickListener(option.getTag(), position));
		return convertView;
	}

	/**
	 * ViewHolder减少重建ItemView开销
	 */
	private final static class OptionViewHolder {
		RadioButton	radioButton;
		TextView	countView;
		private ImageView	dividerView;
	}

	/**
	 * 选项点击事件监听器
	 */
	private final class OptionClickListener implements View.OnClickListener {

		private String	text		= "";
		private int		position	= -1;

		/**
		 * 构造函数，传入点击项的标志和位置
		 * 
		 * @param text
		 *            标志
		 * @param position
		 *            位置
		 */
		public OptionClickListener(String text, int position) {
			this.text = text;
			this.position = position;
		}

		@Override
		public final void onClick(View v) {
			// 选中 选中的位置，并且刷新每项
			selectedIndex = position;
			// The redraw is what moves the checked state, since getView checks only the cell at
			// selectedIndex.
			notifyDataSetChanged();

			/*
			 * 根据item标志进行操作：埋点，埋点，然后跳转页面或发送消息到Handler
			 */
			if ("announce".equals(text)) {
				MtaStats.trackEvent(activity, "btn_find_announce");
				EventLogger.reportNewbie(activity, "btn_announce");
				Navigator.openAnnouncement(activity);
			} else if ("speed".equals(text)) {
				MtaStats.trackEvent(activity, "btn_find_speed");
				EventLogger.reportNewbie(activity, "btn_speed");
				// Speed, challenge-friend and extremely are handed to the Handler's owner by
				// message code, while the other three tags open their pages here; a tag matching
				// none of the six only updates the selection.
				handler.sendEmptyMessage(HandlerCode.START_FIND_SPEED);
			} else if ("fm".equals(text)) {
				MtaStats.trackEvent(activity, "btn_find_radio");
				EventLogger.reportNewbie(activity, "btn_radio");
				Navigator.openRadio(activity);
			} else if ("challenge_friend".equals(text)) {
				MtaStats.trackEvent(activity, "btn_find_chlg_friend");
				EventLogger.reportNewbie(activity, "btn_challenge");
				handler.sendEmptyMessage(HandlerCode.FIND_CHALLENGE_FRIEND);
			} else if ("crazy".equals(text)) {
				MtaStats.trackEvent(activity, "btn_find_crazy");
				EventLogger.reportNewbie(activity, "btn_crazy");
				Navigator.openCrazyStart(activity);
			} else if ("extremely".equals(text)) {
				MtaStats.trackEvent(activity, "btn_find_extremely");
				EventLogger.reportNewbie(activity, "btn_extremely");
				handler.sendEmptyMessage(HandlerCode.START_FIND_EXTREMELY);
			}
		}
	}
}
