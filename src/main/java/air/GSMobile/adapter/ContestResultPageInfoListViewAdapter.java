/*
 * Shows a contest's results question by question. Each row is one question, numbered from 1, with
 * the user's combos, score and time on the right and the opponent's on the left. The row count
 * comes from the user's result list, and the same index is read from the opponent's list, so that
 * list must be at least as long. Times are stored in tenths of a second and shown with one decimal
 * followed by "秒". setList swaps in a new contest and both lists, and rows are recycled through a
 * ViewHolder.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.entity.Contest;
import air.GSMobile.entity.ContestResult;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class ContestResultPageInfoListViewAdapter extends BaseAdapter {
	private Activity activity;
	

	private List<ContestResult> opptResults;
	private List<ContestResult> mineResults;
	private Contest contest;
	private LinearLayout.LayoutParams continueDefaultParams;
	private LinearLayout.LayoutParams scoreDefaultParams;
	private LinearLayout.LayoutParams timeDefaultParams;
	
	public ContestResultPageInfoListViewAdapter(Activity activity,Contest contest){
		this.activity = activity;
		
		setList(contest);
	}
	
	
	public void setList(Contest contest){
		this.contest = contest;
		// Both lists are read once here, so the contest must not be null; later changes to the
		// contest's lists are seen only if the same list objects are changed in place.
		opptResults = contest.getOppResults();
		mineResults = contest.getMineResults();
	}
	
	@Override
	public int getCount() {
		return mineResults.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		// getItem always returns null; rows read their results through getOpptItem and
		// getMineItem.
		return null;
	}
	
	private ContestResult getOpptItem(int position){
		return opptResults.get(position);
	}
	
	private ContestResult getMineItem(int position){
		return mineResults.get(position);
	}
	
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, 
			ViewGroup parent) {

		if(convertView==null){
			convertView= LayoutInflater.from(activity).inflate(R.layout.item_listview_contest_resultpage_info, null);
			ViewHolder holder=new ViewHolder();
			holder.centerTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_centor);
			holder.leftContinueTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_left_continue);
			holder.leftScoreTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_left_score);
			holder.leftTimeTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_left_time);
			holder.rightContinueTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_right_continue);
			holder.rightScoreTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_right_score);
			holder.rightTimeTxt = (TextView) convertView.findViewById(R.id.item_listview_contest_resultpage_info_right_time);
			convertView.setTag(holder);
		}
		initView(convertView,position);
		
		return convertView;
	}
	
	private void initView(View view,int position){
		ViewHolder holder = (ViewHolder)view.getTag();
		setDefaultParams(holder);
		
		// The normal background is set on every bind, so a recycled row always starts from the
		// same look.
		view.setBackgroundResource(R.drawable.item_listview_contest_result_info_num_normal);
		
		ContestResult opptResult = getOpptItem(position);
		ContestResult mineResult = getMineItem(position);
		
		// The label is "第N题" with N = position + 1, so position 0 shows "第1题".
		holder.centerTxt.setText("第"+(position+1)+"题");
		
		initMineView(mineResult, holder);
		initOpptView(opptResult, holder);
	}


	private void setDefaultParams(ViewHolder holder) {
		// Unless all three default params are set, this returns without changes and the rows keep
		// the layout params from the XML.
		if(continueDefaultParams==null || scoreDefaultParams==null || timeDefaultParams==null){
			return ;
		}
		
		holder.leftContinueTxt.setLayoutParams(continueDefaultParams);
		holder.leftScoreTxt.setLayoutParams(scoreDefaultParams);
		holder.leftTimeTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.leftTimeTxt.setLayoutParams(timeDefaultParams);
		
		holder.rightContinueTxt.setLayoutParams(continueDefaultParams);
		holder.rightScoreTxt.setLayoutParams(scoreDefaultParams);
		holder.rightTimeTxt.setGravity(Gravity.CENTER_HORIZONTAL);
		holder.rightTimeTxt.setLayoutParams(timeDefaultParams);
	}


	private void initMineView(ContestResult mineResult, ViewHolder holder) {
		holder.rightContinueTxt.setText(mineResult.getCombos()+"");
		holder.rightScoreTxt.setText(mineResult.getScore()+"");
		// A negative time of the user's own is clamped to 0 before it is shown: -1 shows "0.0秒"
		// and 53 shows "5.3秒".
		int time = judgeNum(mineResult.getTime());
		holder.rightTimeTxt.setText(time/10f+"秒");
		holder.rightScoreTxt.setTextColor(activity.getResources().getColor(R.color.black));
	}


	/**
	 * Any value below zero becomes 0; zero and positive values pass through unchanged.
	 */
	private int judgeNum(int num) {
		return num<0 ? 0 : num;
	}


	private void initOpptView(ContestResult opptResult, ViewHolder holder) {
		
		// A negative opponent time blanks the left side only when the contest status is 1.
		// Otherwise the opponent's values are shown unclamped, so a time of -1 under any other
		// status shows "-0.1秒".
		if(opptResult.getTime()<0 && contest.getStatus()==1){
			
			holder.leftContinueTxt.setText("");
			holder.leftScoreTxt.setText("");
			holder.leftTimeTxt.setText("");
			holder.leftScoreTxt.setTextColor(activity.getResources().getColor(R.color.black));
			
			

		}else{
		
			holder.leftContinueTxt.setText(opptResult.getCombos()+"");
			holder.leftScoreTxt.setText(opptResult.getScore()+"");
			holder.leftTimeTxt.setText(opptResult.getTime()/10f+"秒");
			holder.leftScoreTxt.setTextColor(activity.getResources().getColor(R.color.black));
		
		}
		
	}
	
	
	
	private class ViewHolder{
		public TextView leftContinueTxt;
		public TextView leftScoreTxt;
		public TextView leftTimeTxt;
		public TextView rightContinueTxt;
		public TextView rightScoreTxt;
		public TextView rightTimeTxt;
		public TextView centerTxt;
	}
}
