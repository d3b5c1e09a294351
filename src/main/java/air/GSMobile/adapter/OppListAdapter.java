/*
 * Lists Opponent entries with icon, name, an "other : mine" score, a challenge button and a sex
 * image, caching child views in a ViewHolder. The icon and the button share OnButtonClickListener,
 * which first checks the network and then opens the opponent's home page or runs dealBtn. dealBtn
 * starts a contest unless the status is 4, in which case it requests an abort. A successful abort
 * reloads the opponents from the database, sorts them and refreshes the list.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.business.ChallengeBusiness;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

public class OppListAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Used after a successful abort, both to record it and to reload the opponent list.
	 */
	private CgwBusiness business = null; 

	public OppListAdapter(Activity activity,List<Opponent> opponents) {
		this.activity = activity;
		business = new CgwBusiness(activity);
		setOpponents(opponents);
	}

	private List<Opponent> opponents = null;
	/**
	 * Replaces the list without redrawing; abortContestSucc calls notifyDataSetChanged itself
	 * after using it.
	 */
	public void setOpponents(List<Opponent> opponents){
		this.opponents = opponents;
	}
	@Override
	public int getCount() {
		// The list must be set to a non-null value before the view asks for the count.
		return opponents.size();
	}

	@Override
	public Opponent getItem(int position) {
		return opponents.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		// The first bind inflates the row and stores its child views in the tag; reused rows take
		// them from the tag and skip findViewById.
		if(convertView == null){
			view = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_opponent, null);
			view.oppIconImgv = (ImageView)convertView.findViewById(R.id.list_opp_icon);
			view.oppNameTxt = (TextView)convertView.findViewById(R.id.list_opp_name);
			view.scoreTxt = (TextView)convertView.findViewById(R.id.list_opp_score);
			view.button = (ImageButton)convertView.findViewById(R.id.list_opp_button);
			// A focusable button inside a ListView row would take focus and block the row's own
			// item clicks.
			view.button.setFocusable(false);
			view.sexImgv = (ImageView)convertView.findViewById(R.id.list_opp_sex);
			convertView.setTag(view);
		}else{
			view = (ViewHolder)convertView.getTag();
		}
		
		Opponent opp = getItem(position);
		ImgUtil.AsyncSetUserIcon(activity, view.oppIconImgv, opp.getIcon());
		view.oppIconImgv.setOnClickListener(new OnButtonClickListener(position));
		// A null or empty name shows as empty text; otherwise surrounding whitespace is trimmed.
		if(opp.getName() == null || "".equals(opp.getName())){
			view.oppNameTxt.setText("");
		}else {
			view.oppNameTxt.setText(opp.getName().trim());
		}
		// The opponent's score comes first; for example, other 3 and mine 5 gives "3 : 5".
		view.scoreTxt.setText(new StringBuilder().append(opp.getScoreOther()).append(" : ").append(opp.getScoreMine()).toString());
		ChallengeBusiness.setChallengeButtonStatus(view.button, opp.getStatus());
		view.button.setOnClickListener(new OnButtonClickListener(position));
		CgwUtil.setSexImage(opp.getSex(), view.sexImgv);		
		return convertView;
	}
	
	private void dealBtn(int position){
		Opponent opponent = getItem(position);
		ChallengeBusiness.mtaReport(activity, opponent.getStatus());
		// The report is sent before branching. Status 4 takes the abort path, and every other
		// status starts a contest.
		if(opponent.getStatus() != 4){
			ChallengeBusiness.startContest(activity, opponent);
		}else{
			ChallengeBusiness.AbortCallback abortCallback = new ChallengeBusiness.AbortCallback() {
				@Override
				public void onAbortResult(String openId,int ret) {
					// ret 0 means the abort succeeded; any other value only shows a failure toast.
					if(ret == 0){
						abortContestSucc(openId);
					}else{
						Toast.makeText(activity, R.string.abort_fail, Toast.LENGTH_SHORT).show();
					}
				}
			};
			ChallengeBusiness.abortContest(activity, opponent.getId(), opponent.isRobot(), abortCallback);
		}
		
	}
	
	/**
	 * Records the abort, then rebuilds the list from the database with argument 3 and sorts it by
	 * Opponent's natural order, which Collections.sort requires to be Comparable.
	 */
	private void abortContestSucc(String openId) {
		business.abortOpponent(openId);
		List<Opponent> opponents2 = business.getOpponentsFromDb(3);
        Collections.sort(opponents2);
        setOpponents(opponents2);
        notifyDataSetChanged();
	}
	
	private static class ViewHolder{
		ImageView oppIconImgv;
		TextView  oppNameTxt;
		TextView  scoreTxt;
		ImageButton button;
		ImageView sexImgv;
	}
	
	public class OnButtonClickListener implements View.OnClickListener{
		private int position = 0;
		
		public OnButtonClickListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// With no network a toast is shown and neither the icon nor the button action runs.
			if(!HttpHelper.isNwAvailable(activity)){
				ToastUtil.showTxt(activity, R.string.nw_exception);
			}else{
				Opponent opponent = getItem(position);
				switch(v.getId()){
					case R.id.list_opp_icon:
						ActivityJump.homeInfoWithForceRefresh(activity, opponent.getId());
						break;
					case R.id.list_opp_button:
						dealBtn(position);
						break;
				}
			}
		}
	}


}
