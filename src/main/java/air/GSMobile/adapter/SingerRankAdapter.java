/*
 * Displays singer rank rows, each with an expandable vote panel; select collapses the previously
 * open row, so at most one row is expanded. selectedPos and selectedHolder track the open row, and
 * toggleItem, reached through RankItemClickListener, opens or closes it. getView rebinds rank,
 * portrait, name, score, and listeners, then reapplies the expansion state. When the controller
 * reports a past period, drop buttons are hidden, rows are collapsed, and toggling is disabled.
 * Vote buttons route to the controller's share and vote methods.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.SingerRankController;
import air.GSMobile.model.SingerInfo;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public final class SingerRankAdapter extends BaseAdapter {
	/**
	 * Holders are recycled, so this can end up pointing at a view now bound to another position.
	 */
	private RankViewHolder selectedHolder;		// 选候item
	/**
	 * -1 means no row is open; starting at 0 makes the first row open when it is bound during the
	 * current period.
	 */
	private int selectedPos = 0;				// 选候位置
	private boolean enabled = true;				// 是否激活
	private Activity activity;					// 当前视图
	private String type;						// 排行榜周期类型
	private SingerRankController voteListener;	// 投票监听者
	private List items;							// 显示单元列表
	
	/**
	 * 构造方法
	 * @param activity  当前视图
	 * @param listener  投票监听者
	 * @param items		排行榜数据列表
	 * @param type		排行榜周期类型
	 */
	public SingerRankAdapter(Activity 				   activity,
							 final SingerRankController listener,
							 List						items,
							 String						type) {
		this.activity 	  = activity;
		this.type 	  	  = type;
		this.voteListener = listener;
		this.items		  = items;
	}
	
	/**
	 * 处理展开动作
	 * @param position 展开项
	 * @param holder   展开项ViewHolder
	 */
	private void select(int position, RankViewHolder holder) {
		// The checks skip collapsing when nothing is open or before any holder has been stored.
		if (position != selectedPos && selectedPos >= 0
				&& selectedHolder != null) {
			deselect(selectedPos, selectedHolder);
		}
		selectedPos 	   = position;
		selectedHolder 	   = holder;
		holder.dropLayout.setVisibility(View.VISIBLE);
		holder.dropButton.setChecked(true);
	}
	/**
	 * 设置排名数字列表项<br>
	 * 排名识别方式：1、2、3，带背景颜色；
	 *             	  小于10，前面补0；
	 *               10-99，原样显示；
	 *               100以上，显示N
	 * @param rank   排名
	 * @param rkText 需要变化的文本  
	 */
	private void setRankText(int rank, TextView rkText) {
		// For example, 7 shows "07", 42 shows "42", and 150 shows "N".
		String rankStr = rank<10 ? "0"+rank : 
				(rank<100 ? String.valueOf(rank) : "N");
		rkText.setText(rankStr);
		
		// The default branch resets both background and colour so that a recycled row does not
		// keep top-three styling.
		switch(rank){
		case 1:
			rkText.setBackgroundResource(R.drawable.singer_rank_reb_circle_bg);
			rkText.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		case 2:
			rkText.setBackgroundResource(R.drawable.singer_rank_yellow_circle_bg);
			rkText.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		case 3:
			rkText.setBackgroundResource(R.drawable.singer_rank_blue_circle_bg);
			rkText.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		default:
			rkText.setBackgroundColor(Color.TRANSPARENT);
			rkText.setTextColor(activity.getResources().getColor(R.color.black));
			break;
		}
	}
	/**
	 * 处理收起动作
	 * @param position 收起项
	 * @param holder 收起项ViewHolder
	 */
	private void deselect(int position, RankViewHolder holder) {
		// selectedPos is cleared only for the open position; collapsing any other view leaves the
		// selection intact.
		if (position == selectedPos)
			selectedPos = -1;
		holder.dropLayout.setVisibility(View.GONE);
		holder.dropButton.setChecked(false);
	}

	public final List getItems() {
		return items;
	}

	/**
	 * 处理展开和收起列表项条件
	 * @param position 当前事件点击位置
	 * @param container 当前列表项
	 */
	public final void toggleItem(int position, View container) {
		// The tag is the holder set in getView, so container must be a row view from this adapter.
		RankViewHolder holder = (RankViewHolder) container.getTag();
		// While enabled is false a click changes nothing.
		if (enabled) {
			boolean slt = (position == selectedPos);
			if (slt) {
				deselect(position, holder);
			} else {
				select(position, holder);
			}
		}
	}

	/**
	 * No notification is sent, so the caller must refresh the view.
	 */
	public final void setItems(List items) {
		this.items = items;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convView, ViewGroup parent) {
		// 缓存视图
		if (convView == null) {
			convView = LayoutInflater.from(activity).inflate(
					R.layout.item_listview_singer_rank, null);
			RankViewHolder holder  = new RankViewHolder();
			holder.rankContainer   = convView.findViewById(R.id.item_listview_singer_rank_layout_show);
			holder.rankText 	   = (TextView) convView.findViewById(R.id.item_listview_singer_rank_rk);
			holder.icon 		   = (ImageView) convView.findViewById(R.id.item_listview_singer_rank_icon);
			holder.name 	 	   = (TextView) convView.findViewById(R.id.item_listview_singer_rank_name);
			holder.desc 		   = (TextView) convView.findViewById(R.id.item_listview_singer_rank_desc);
			holder.dropButton 	   = (RadioButton) convView.findViewById(R.id.item_listview_singer_rank_btn_drop);
			holder.dropLayout 	   = convView.findViewById(R.id.item_listview_singer_rank_drop);
			holder.qqVoteButton    = (Button) convView.findViewById(R.id.item_listview_singer_rank_btn_qvote);
			holder.waitVoteButton  = (Button) convView.findViewById(R.id.item_listview_singer_rank_btn_wvote);
			holder.voteButton 	   = (Button) convView.findViewById(R.id.item_listview_singer_rank_btn_vote);
			convView.setTag(holder);
		}
		// 取得数据
		SingerInfo info 		= (SingerInfo) getItem(position);
		// Any type other than "all" shows the period tag rank and tag score, while "all" shows
		// overall rank and score; type must be non-null.
		RankViewHolder holder   = (RankViewHolder) convView.getTag();
		// 排名列表项赋值
		if(!type.equals("all"))
			setRankText(info.getTagRank(), holder.rankText);
		else
			setRankText(info.getRank(), holder.rankText);
		
		ImageHelper.loadPortrait(activity, holder.icon,  info.getImageUrl());
		holder.name.setText(info.getName());
		
		if(!type.equals("all"))
			holder.desc.setText(info.getTagScore()+"");
		else
			holder.desc.setText(info.getScore()+"");
		
		// 赋予监听器
		VoteClickListener  		listener = new VoteClickListener(voteListener, info);
		holder.qqVoteButton.setOnClickListener(listener);
		holder.waitVoteButton.setOnClickListener(listener);
		holder.voteButton.setOnClickListener(listener);
		
		RankItemClickListener  itemListener = new RankItemClickListener(this, position, convView);
		holder.rankContainer.setOnClickListener(itemListener);
		holder.dropButton.setOnClickListener(itemListener);
		
		// enabled is shared across the whole adapter and is set by whichever row was bound last.
		boolean available = voteListener.isCurrentPeriod();
		if (!available) {
			holder.dropButton.setVisibility(View.GONE);
			// If this row was the open one, selectedPos becomes -1, so it stays collapsed once the
			// period ends.
			deselect(position, holder);
			enabled = false;
		} else {
			holder.dropButton.setVisibility(View.VISIBLE);
			enabled = true;
			// Reapplied on every bind because a recycled view may still show another row's
			// expanded state; select also moves selectedHolder to this holder.
			if (position == selectedPos) {
				select(position, holder);
			} else {
				deselect(position, holder);
			}
		}
		return convView;
	}
	
	/**
	 * 投票按钮监听器类
	 */
	private final class VoteClickListener implements View.OnClickListener{
		private SingerRankController listener;
		private SingerInfo info;
		
		/**
		 * 构造方法
		 * @param listener 监听者控制器
		 * @param info	   歌手数据
		 */
		public VoteClickListener(SingerRankController listener, SingerInfo info) {
			this.listener = listener;
			this.info 	  = info;
		}
		
		@Override
		public final void onClick(View v) {
			// One listener serves all three buttons and picks the action by view id.
			switch (v.getId()) {
			case R.id.item_listview_singer_rank_btn_qvote:
				// Each action records its statistics event before calling the controller.
				MtaStats.trackEvent(activity,"btn_rank_qzone");
				listener.shareRankToWeb(info);
				break;
			case R.id.item_listview_singer_rank_btn_vote:
				MtaStats.trackEvent(activity,"btn_rank_vote");
				listener.showVoteDialog(info);
				break;
			case R.id.item_listview_singer_rank_btn_wvote:
				MtaStats.trackEvent(activity,"btn_rank_weixin");
				listener.shareRankCard(info);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 排行榜列表项ViewHolder类
	 */
	private final class RankViewHolder {
		View		   rankContainer;	// 排行榜项容器
		TextView 	   rankText;        // 排名显示
		ImageView 	   icon;            // 歌手头像
		TextView 	   name;            // 歌手名称
		TextView 	   desc;            // 歌手描述
		RadioButton    dropButton;      //展开收起开关
		View 	       dropLayout;      // 扩展布局
		Button 	       waitVoteButton;  // 微信投票按钮
		Button 	       qqVoteButton;    // qq空间投票按钮
		Button 	       voteButton;      // 投票按钮
	}
}
