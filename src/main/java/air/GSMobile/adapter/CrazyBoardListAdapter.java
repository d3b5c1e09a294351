/*
 * Renders a leaderboard from string maps through the DataAdapter base class. getFindViewByIDs
 * lists the view ids the holder looks up, getLayout supplies the row layout and renderData fills
 * one row. Each map must hold "id", "name", "icon", "sex", "rank" and "score". Sex and rank are
 * parsed as integers, so a missing or non-numeric value throws NumberFormatException. Tapping a
 * row opens the home info of that row's user id.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class CrazyBoardListAdapter extends DataAdapter<HashMap<String, String>>{

	private Activity activity;
	public CrazyBoardListAdapter(Activity activity,
			List<HashMap<String, String>> lst) {
		super(activity, lst);
		this.activity = activity;
	}

	@Override
	public int[] getFindViewByIDs() {
		// renderData looks up each of these ids through the holder, so every view it reads must
		// appear in this array.
		return new int[] {R.id.item_listview_crazy_board_parent_layout,
				R.id.item_listview_crazy_board_icon,R.id.item_listview_crazy_board_name,
				R.id.item_listview_crazy_board_rank,R.id.item_listview_crazy_board_sex
						,R.id.item_listview_crazy_board_score};
	}

	@Override
	public View getLayout(int position, DataViewHolder vh) {
		return getResourceView(R.layout.item_listview_crazy_board);
	}
	
	/**
	 * Replaces the inherited list without notifying the list view.
	 */
	public void setFollowList(List<HashMap<String, String>> lst){
		this.lst=lst;
	}
	
	@Override
	public void renderData(int position, DataViewHolder vh) {
		HashMap<String, String> map=getItemT(position);
		RelativeLayout parentlayout=vh.getView(RelativeLayout.class, R.id.item_listview_crazy_board_parent_layout);
		// A new listener is attached on every bind, so a recycled row opens the id of the entry it
		// now shows.
		parentlayout.setOnClickListener(new ItemClickedListener(map.get("id")));
		
		TextView tvName=vh.getView(TextView.class, R.id.item_listview_crazy_board_name);
		tvName.setText(map.get("name"));
		
		ImgUtil.AsyncSetUserIcon(activity, 
				vh.getView(ImageView.class, R.id.item_listview_crazy_board_icon), map.get("icon"));
		
		CgwUtil.setSexImage(Integer.parseInt(map.get("sex")), 
				vh.getView(ImageView.class, R.id.item_listview_crazy_board_sex));
		
		TextView rank = vh.getView(TextView.class, R.id.item_listview_crazy_board_rank);
		setRank(rank, Integer.parseInt(map.get("rank")));
		
		TextView score = vh.getView(TextView.class, R.id.item_listview_crazy_board_score);
		score.setText(map.get("score"));
	}


	/**
	 * Ranks 1 to 3 get medal backgrounds and stay white. Every other rank gets a transparent
	 * background and the board text color, and is zero-padded below 10: 7 shows "07" and 12 shows
	 * "12".
	 */
	private void setRank(TextView view,int rank) {
		// White is set first for the medal cases; the default branch overrides it.
		view.setTextColor(activity.getResources().getColor(R.color.white));
		switch(rank) {
		case 1:
			view.setBackgroundResource(R.drawable.extremely_board_bg_no1);
			view.setText("01");
			break;
			
		case 2:
			view.setBackgroundResource(R.drawable.extremely_board_bg_no2);
			view.setText("02");
			break;
			
		case 3:
			view.setBackgroundResource(R.drawable.extremely_board_bg_no3);
			view.setText("03");
			break;
			
		default:
			view.setBackgroundResource(android.R.color.transparent);
			view.setTextColor(activity.getResources().getColor(R.color.extremelyBoardTxt));
			if (rank < 10) {
				view.setText("0" + rank);
			} else {
				view.setText(String.valueOf(rank));
			}
			break;
		}
	}

	private class ItemClickedListener implements View.OnClickListener{
		private String id;
		
		public ItemClickedListener(String id){
			this.id=id;
		}
		@Override
		public void onClick(View v) {
			ActivityJump.homeInfo(activity, id);
		}
		
	}

}
