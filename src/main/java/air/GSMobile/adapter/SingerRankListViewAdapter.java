/*
 * Binds a list of singers to ranking rows that show a rank badge, an avatar, a name and a score,
 * choosing overall or per-tag rank and score by the adapter's tag. Each row has three vote buttons
 * that record a stats event and pass the row's singer to the business object. Each row also has an
 * expandable panel. The currentDrop and currentDropView fields keep at most one panel open across
 * rows, and expansion is turned on or off on every bind by business.isFristPeroid().
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.SingerRankBusiness;
import air.GSMobile.entity.Singer;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class SingerRankListViewAdapter extends BaseAdapter {
	
	private SingerRankBusiness business;

	private Activity activity;
	
	private List<Singer> singerList;

	private String tag;
	
	/**
	 * Position of the row whose panel is open, or -1 when none is. It starts at 0, so the first
	 * row is expanded on the first bind.
	 */
	private int currentDrop = 0;
	
	/**
	 * Holder of the row last expanded; since rows are recycled, it may by now be showing a
	 * different position.
	 */
	private ViewHolder currentDropView;
	
	/**
	 * Rewritten by initDropView on every bind, so clicks follow whatever the most recent bind
	 * decided.
	 */
	private boolean isDropEnable = true;
	
	public SingerRankListViewAdapter(Activity activity, SingerRankBusiness business, List<Singer> singerRankList, String tag) {
		this.activity = activity;
		this.tag = tag;
		this.business = business;
		setSingerRankList(singerRankList);
	}

	public void setSingerRankList(List<Singer> singerRankList) {
		this.singerList = singerRankList;
	}

	public List<Singer> getSingerRankList() {
		return singerList;
	}

	@Override
	public int getCount() {
		return singerList.size();
	}

	@Override
	public Object getItem(int position) {
		return singerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so the list cannot tell items apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views and the holder are built only for a freshly inflated row; recycled rows already
		// carry their holder in the tag, which initView reads.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_singer_rank,null);
			ViewHolder view = new ViewHolder();
			view.showView = convertView.findViewById(R.id.item_listview_singer_rank_layout_show);
			
			view.rankTxt = (TextView) convertView.findViewById(R.id.item_listview_singer_rank_rk);
			view.iconImg = (ImageView) convertView.findViewById(R.id.item_listview_singer_rank_icon);
			view.nameTxt = (TextView) convertView.findViewById(R.id.item_listview_singer_rank_name);
			view.scoreTxt = (TextView) convertView.findViewById(R.id.item_listview_singer_rank_desc);
			view.dropBtn = (RadioButton) convertView.findViewById(R.id.item_listview_singer_rank_btn_drop);

			view.dropView = convertView.findViewById(R.id.item_listview_singer_rank_drop);
			
			view.qvoteBtn = (Button) convertView.findViewById(R.id.item_listview_singer_rank_btn_qvote);
			view.wvoteBtn = (Button) convertView.findViewById(R.id.item_listview_singer_rank_btn_wvote);
			view.voteBtn = (Button) convertView.findViewById(R.id.item_listview_singer_rank_btn_vote);
			
			convertView.setTag(view);
		}
		
		initView(position, convertView);
		
		return convertView;
	}

	private void initView(final int position,final View convertView) {
		Singer singer = (Singer) getItem(position);
		
		ViewHolder view = (ViewHolder) convertView.getTag();

		// The exact string "all" selects overall rank and score; any other tag uses the per-tag
		// values.
		if(tag.equals("all")){
			setRankEffect(singer.getRank(),view.rankTxt);	
		}else{
			setRankEffect(singer.getTagRank(),view.rankTxt);	
		}
		
		ImgUtil.AsyncSetUserIcon(activity, view.iconImg, singer.getIcon());
		view.nameTxt.setText(singer.getName());
		
		if(tag.equals("all")){
			view.scoreTxt.setText(singer.getScore()+"");
		}else{
			view.scoreTxt.setText(singer.getTagScore()+"");
		}
		
		// A new listener is made on each bind so a recycled row's vote buttons act on the singer
		// now shown, not the one bound before.
		OnClickListener l = new SingerRankOprationListener(business,singer);
			
		view.qvoteBtn.setOnClickListener(l);
		view.wvoteBtn.setOnClickListener(l);
		view.voteBtn.setOnClickListener(l);
		
		OnClickListener listener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				itemClickToDrop(position, convertView);
			}
		};
		
		view.showView.setOnClickListener(listener);
		view.dropBtn.setOnClickListener(listener);
		
		initDropView(position,view);
		
	}
	
	/**
	 * Toggles the clicked row: it collapses if it is the open row, otherwise it opens and the
	 * previously open row collapses. It does nothing while expansion is disabled.
	 */
	public void itemClickToDrop(int position,View itemIView) {
		ViewHolder view = (ViewHolder) itemIView.getTag();
		if(isDropEnable){
			if(isCurrentDrop(position)){
				hideDrop(position,view);
			}else{
				showDrop(position,view);
			}
		}
	}
	
	/**
	 * Runs on every bind so a recycled row's panel matches currentDrop rather than the state of
	 * the row it last showed. When expansion is off, the toggle is hidden and every row is
	 * collapsed.
	 */
	private void initDropView(int position, ViewHolder view) {
		
		if(business.isFristPeroid()){
			view.dropBtn.setVisibility(View.VISIBLE);
			isDropEnable = true;
			
			if(position == currentDrop){
				showDrop(position,view);
			}else{
				hideDrop(position,view);
			}
			
		}else{
			view.dropBtn.setVisibility(View.GONE);
			hideDrop(position,view);
			isDropEnable = false;
		}
		
	}

	private boolean isCurrentDrop(int position) {
		return position == currentDrop ;
	}

	private void showDrop(int position, ViewHolder view) {
		
		// Closes the other open row first so only one panel stays visible; with currentDrop at -1
		// there is nothing to close.
		if(position != currentDrop && currentDrop >=0 && currentDropView != null){
			hideDrop(currentDrop,currentDropView);
		}
		
		currentDrop = position;
		currentDropView = view;
		view.dropView.setVisibility(View.VISIBLE);
		view.dropBtn.setChecked(true);
	}

	private void hideDrop(int position, ViewHolder view) {
		
		// Only collapsing the open row resets currentDrop; collapsing any other row during binding
		// leaves it unchanged.
		if(position == currentDrop){
			currentDrop = -1;
		}
		
		view.dropView.setVisibility(View.GONE);
		view.dropBtn.setChecked(false);
	}

	private void setRankEffect(int rank, TextView rankTxt) {
		
		String rankS = getRankToString(rank);
		
		rankTxt.setText(rankS);
		
		// Ranks 1, 2 and 3 get coloured circle backgrounds with white text; every other rank gets
		// a transparent background and black text.
		switch (rank) {
		case 1:
			rankTxt.setBackgroundResource(R.drawable.singer_rank_reb_circle_bg);
			rankTxt.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		case 2:
			rankTxt.setBackgroundResource(R.drawable.singer_rank_yellow_circle_bg);
			rankTxt.setTextColor(activity.getResources().getColor(R.color.white));
			break;
		case 3:
			rankTxt.setBackgroundResource(R.drawable.singer_rank_blue_circle_bg);
			rankTxt.setTextColor(activity.getResources().getColor(R.color.white));
			break;

		default:
			rankTxt.setBackgroundColor(Color.TRANSPARENT);
			rankTxt.setTextColor(activity.getResources().getColor(R.color.black));
			break;
		}
		
	}

	private String getRankToString(int rank) {
		String result;
		// Pads single digits and caps the display at two digits: 7 gives "07", 42 gives "42", and
		// 150 gives "N".
		if (rank<10) {
			result = "0"+rank;
		}else if(rank<100){
			result = ""+rank;
		}else{
			result = "N";
		}
		return result;
	}

	private class SingerRankOprationListener implements OnClickListener{
		
		private SingerRankBusiness business;
		
		private Singer singer;
		
		public SingerRankOprationListener(SingerRankBusiness business,Singer singer) {
			this.business = business;
			this.singer = singer;
		}

		@Override
		public void onClick(View v) {
			// The three vote buttons share this one listener, so the view id picks the stats event
			// name and the business call.
			switch (v.getId()) {
			case R.id.item_listview_singer_rank_btn_qvote:
				MtaStats.trackEvent(activity, "btn_rank_qzone");
				business.qvote(singer);
				break;
			case R.id.item_listview_singer_rank_btn_vote:
				MtaStats.trackEvent(activity, "btn_rank_vote");
				business.vote(singer);
				break;
			case R.id.item_listview_singer_rank_btn_wvote:
				MtaStats.trackEvent(activity, "btn_rank_weixin");
				business.wvote(singer);
				break;

			default:
				break;
			}
		}
		
	}
	
	private class ViewHolder{
		View showView;
		TextView rankTxt;
		ImageView iconImg;
		TextView nameTxt;
		TextView scoreTxt;
		RadioButton dropBtn;
		View dropView;
		
		Button qvoteBtn;
		Button wvoteBtn;
		Button voteBtn;
		
	}

}
