/*
 * Lists the sign-in gift milestones that have not been claimed yet. reload() rebuilds a sorted day
 * list and a parallel prize-name list from prizeMap, after deleting day 1 and every received day
 * from the caller's map. Each row shows a milestone label and icon, the day count, prize names,
 * and a claim button that is enabled only once currentDay has reached the day and the day is not
 * yet received. A click asks SignInController for the prize; GiftResultHandler then updates
 * receivedDays, reloads, and signals the outer handler when the list is empty.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class SignInGiftAdapter extends BaseAdapter{
		/**
		 * Milestone days; indices line up with prizeIcons, so both arrays must keep four matching
		 * entries.
		 */
		private int	[] signInDays	= {7,14,21,28};				// 获取礼物日期数组
		private int[] prizeIcons	= {R.drawable.signin_icon_pize7,
								   R.drawable.signin_icon_pize14,
								   R.drawable.signin_icon_pize21,
								   R.drawable.signin_icon_prize28};
		private List 	days 			= null;						// 日期数组
		List  prizeNames 		= null;						// 礼物名称数组
		HashMap    receivedDays = null;						// 已领取礼物日期
		Activity   activity		= null;				// 当前视图
		private	int 	   currentDay	= 0; 				// 当前日期
		SignInController   helper		= null; 			// 签到业务处理类
		private	HashMap 	prizeMap	= null; 			// 礼物HashMap
		HashMap    prizeCodes 			= null;				// 礼物码
		Handler    handler 				= null;				// 数据刷新handler
		//	礼物处理handler
		private	Handler 	prizeHandler = new GiftResultHandler(this);
		/**
		 * 构造方法
		 * @param activity 		当前视图
		 * @param prizeHandler  数据刷新handler
		 * @param currentDay 	当前日期
		 * @param prizeMap	 	礼物HashMap
		 * @param prizeCodes   	礼物码
		 * @param receivedDays 	已领取礼物
		 */
		public SignInGiftAdapter(Activity 			       activity,
								 Handler 	   prizeHandler,
								 int 				currentDay,
								 HashMap 			prizeMap,
								 HashMap 			prizeCodes,
								 HashMap 		  receivedDays){
			this.activity		 = activity;
			this.handler		 = prizeHandler;
			this.currentDay		 = currentDay;
			this.prizeMap		 = prizeMap;
			this.prizeCodes		 = prizeCodes;
			this.receivedDays	 = receivedDays;
			helper				 = new SignInController(activity,this.prizeHandler);

			// Lists are built here so that getCount works before any claim.
			reload();
		}
		/**
		 * 重新加载日期和礼物名称
		 */
		final  void reload() {
			SignInController helper = this.helper;
			HashMap prizeMap = this.prizeMap;
			HashMap receivedDays = this.receivedDays;
			Object[] items = new Object[2];
			List dayList = new ArrayList();
			List nameList = new ArrayList();
			// 去掉第一天及已领取的日期
			prizeMap.remove(Integer.valueOf(1));
			for (Object received : receivedDays.keySet()) {
				prizeMap.remove(received);
			}
			for (Integer day : (Set<Integer>) prizeMap.keySet()) {
				dayList.add(day);
			}
			// Sorted ascending so that rows are listed in day order.
			Collections.sort(dayList);
			for (Integer day : (List<Integer>) dayList) {
				// Each name comes from describePrizes on that day's prize list, so nameList index
				// i matches dayList index i.
				nameList.add(helper.describePrizes((List) prizeMap.get(Integer.valueOf(day.intValue()))));
			}
			items[0] = dayList;
			items[1] = nameList;
			// days and prizeNames are replaced together, so both lists always have the same size.
			days 		   = (List) items[0];
			prizeNames 	   = (List) items[1];
		}

		@Override
		public final int getCount() {
			return prizeNames.size();
		}

		@Override
		public final Object getItem(int position) {
			return prizeNames.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		/**
		 * 获取礼物列表项，发放礼物时按照对应日期进行显示
		 * @param position  列表项索引
		 * @param convView  列表项
		 * @param parent    父窗口
		 */
		@Override
		public final View getView(int position, View convView, ViewGroup parent) {
			GiftViewHolder holder = null;
			if (convView == null) {
				holder 		= new GiftViewHolder();
				convView 	= LayoutInflater.from(activity).inflate(
								  R.layout.list_dialog_signin,null);
				holder.iconText	   = (TextView) convView.findViewById(R.id.list_icon_signin_gift);
				holder.dayNumText  = (TextView) convView.findViewById(R.id.list_txt_sign_daynum);
				holder.giftText	   = (TextView) convView.findViewById(R.id.list_txt_sign_gift);
				holder.getButton   = (ImageButton) convView.findViewById(R.id.list_btn_getgift);
				convView.setTag(holder);
			} else {
				holder = (GiftViewHolder) convView.getTag();
			}

			// Matches the row's own day to its milestone, whichever gifts were already claimed.
			int milestone = milestoneIndex((Integer) days.get(position));
			// For a row on day 20, milestoneIndex gives 1, so the label uses 14 and the icon for
			// the 14-day prize.
			String fin =  String.format(activity.getResources().getString(R.string.signin_gift), signInDays
					[milestone]);
			holder.iconText.setText(fin);
			Drawable icon_gift = activity.getResources().getDrawable(prizeIcons
					[milestone]);
			holder.iconText.setCompoundDrawablesWithIntrinsicBounds(null, icon_gift, null, null);
			// Shows the row's actual day number, which can differ from the milestone day used in
			// the label.
			holder.dayNumText.setText(helper.formatResource(R.string.signdaynum,
					(Integer)days.get(position)));
			holder.giftText.setText((CharSequence) prizeNames.get(position));

			int day = (Integer) days.get(position);
			// 按日历限制礼物领取
			if(currentDay >= day && !receivedDays.containsKey(Integer.valueOf(day))){
				holder.getButton.setBackgroundResource(R.drawable.btn_bg_green_selector);
				holder.getButton.setClickable(true);
				// The listener stores the position; the day is read from days when clicked, not
				// when bound.
				holder.getButton.setOnClickListener(new GiftClickListener(position));
			} else {
				// 设置礼物按钮为禁用状态
				holder.getButton.setBackgroundResource(R.drawable.btn_bg_disable);
				// setClickable(false) is what stops a listener left on a recycled button from
				// firing.
				holder.getButton.setClickable(false);
			}
			return convView;
		}
		/**
		 * Returns the index of the last milestone not later than the given day, or 0.
		 */
		private int milestoneIndex(int day) {
			// Keeps the last index whose day is not after the given day: day 5 gives 0, day 14
			// gives 1, day 30 gives 3.
			int index = 0;
			for (int i = 0; i < signInDays.length; i++) {
				if (signInDays[i] <= day) {
					index = i;
				}
			}
			return index;
		}
		/**
		 * 礼物点击响应监听
		 */
		private final class GiftClickListener  implements View.OnClickListener{
			private int dayIndex;

			public GiftClickListener(int dayIndex) {
				this.dayIndex = dayIndex;
			}

			@Override
			public final void onClick(View v) {
				// Only a request; the outcome arrives later as message 2049 or 2050 on
				// GiftResultHandler.
				helper.getPrize((Integer)days.get(dayIndex));
			}

		}
		/**
		 * 礼物列表项ViewHolder类
		 */
		public final static class GiftViewHolder {
			TextView 	iconText;
			TextView 	dayNumText;
			TextView 	giftText;
			ImageButton getButton;
		}
}
