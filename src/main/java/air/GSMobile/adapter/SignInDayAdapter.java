/*
 * Renders a calendar grid of sign-in days from a map of day number to status code. The row at
 * position p shows day p+1. Status 0 is a future day, 1 is already signed, 2 is today, 3 is past,
 * and 4 is a blank cell. A SignInController is created with the caller's status handler.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.SignInController;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;

public final class SignInDayAdapter extends BaseAdapter {

	private HashMap	dayStatus		= null; // 日期数组
	private Activity activity		= null; // 当前视图
	private SignInController helper	= null;	// 签到业务处理类

    /**
     * 构造方法
     * @param activity      当前视图
     * @param statusHandler 状态更改handler
     * @param dayStatus	    日期状态
     */
	public SignInDayAdapter(Activity activity,Handler statusHandler, HashMap dayStatus) {
		this.activity 	= activity;
		this.dayStatus	= dayStatus;
		helper 			= new SignInController(activity,statusHandler);
	}

	/**
	 * 取得日期状态，包含未来，已签到，当前，过去日期
	 * @param day 日期
	 * @return	  状态值
	 */
	private Integer getStatus(int day) {
		// The int autoboxes to Integer, so the map keys must be Integer day numbers; a missing key
		// returns null.
		return (Integer) dayStatus.get(day);
	}

	@Override
	public final int getCount() {
		// The count is the map size, so every row resolves only if the keys run from 1 to size.
		return dayStatus.size();
	}

	@Override
	public final Object getItem(int position) {
		// getItem(p) looks up key p, whereas getView shows key p+1.
		return getStatus(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 加载对应的日历列表项
	 * @param pos	   日期数组索引
	 * @param convView 列表项
	 * @param parent   父布局
	 */
	@Override
	public final View getView(int pos, View convView, ViewGroup parent) {
		DayViewHolder holder = null;

		if (convView == null) {
			holder = new DayViewHolder();
			convView = LayoutInflater.from(activity).inflate(
					R.layout.list_dialog_sigin_day, null);
			holder.dayText 	 = (TextView) convView.findViewById(R.id.list_signin_daytxt);
			convView.setTag(holder);
		} else {
			holder = (DayViewHolder) convView.getTag();
		}
		TextView dayText = holder.dayText;
		int day = pos + 1;
		// Position 0 reads key 1. Unboxing a missing key throws NullPointerException.
		switch (getStatus(pos + 1)) {
		case 0:	// 未来日期
			dayText.setText(String.valueOf(day));
			dayText.setBackgroundResource(R.drawable.bg_signin_future);
			SignInController.applyDayTextStyle(dayText, dayText.getText().toString());
			break;
		case 1:	// 已签到
			// A signed day shows only the signed icon, with no number.
			dayText.setText("");
			dayText.setBackgroundResource(R.drawable.icon_had_signin);
			break;
		case 2:	// 当天
			dayText.setText(String.valueOf(day));
			dayText.setBackgroundResource(R.drawable.bg_signin_today);
			SignInController.applyDayTextStyle(dayText, dayText.getText().toString());
			break;
		case 3:	// 过去日期
			dayText.setText(String.valueOf(day));
			dayText.setBackgroundResource(R.drawable.bg_signin_pass);
			SignInController.applyDayTextStyle(dayText, dayText.getText().toString());
			break;
		case 4:	// 无日期文字
			// Blank cells use the future background with no text.
			dayText.setBackgroundResource(R.drawable.bg_signin_future);
			dayText.setText("");
			break;
		// Unknown codes leave whatever text and background the recycled cell last had.
		default:
			break;
		}
		return convView;
	}

    /**
     * 日历显示ViewHolder类，包含日期文本框
     */
	private static final class DayViewHolder {
		TextView dayText;
	}
}
