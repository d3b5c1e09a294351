/*
 * Shows a weekly leaderboard for one playlist in one of two match modes. The constructors seed
 * rank, score, award flag and top players from the application's GameRule, and the four-argument
 * form then overrides the rank and score. onActivityCreated draws the header and the first list
 * from those values. Tapping "load more" or the award button sends an ApiRequest with the playlist
 * to an endpoint chosen by mode, through ExtremelyErrorCallback or ExtremelyAwardCallback.
 * handleBoardResult and handleAwardResult are static, take the fragment explicitly, and apply a
 * board or award response to its views and preferences.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.activity.CgwApplication;
import air.GSMobile.adapter.ExtremelyBoardAdapter;
import air.GSMobile.core.ContestManager;
import air.GSMobile.model.GameRule;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.freegift.ApiRequest;
import air.GSMobile.parse.ExtremelyBoardParser;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ExtremelyBoardPaperFragment extends Fragment implements View.OnClickListener{
	private TextView rankView;
	private TextView nameView;
	private ImageView avatarView;
	private ImageView sexView;
	TextView scoreView;
	Button awardButton;
	TextView loadMoreView;
	ListView resultList;
	
	ExtremelyBoardAdapter rankAdapter = null;
	ContestManager contestManager = null;
	
	private int myRank = 0;
	private int myScore = 0;	
	/**
	 * 1 means an award can be collected, and onActivityCreated shows the award button only then.
	 */
	private int awardFlag = 0;
	/**
	 * Stays null when the application has no GameRule; it is passed to the adapter unchanged.
	 */
	private List topPlayers = null;

	/**
	 * Sent as the "playlist" query on both the board and the award requests.
	 */
	private String playlist = "";
	/**
	 * 1 selects the speed-match endpoints, and any other value selects the extremely-match ones.
	 */
	private int mode;
	
	/**
	 * Runs the two-argument constructor first, so the GameRule's position and weekly score are
	 * then replaced, while its award flag and top players are kept.
	 */
	public ExtremelyBoardPaperFragment(int mode, String playlist, int rank,int score){
		this(mode, playlist);
		myRank = rank;
		myScore = score;
	}
	
	public ExtremelyBoardPaperFragment(int mode, String playlist){
		this.playlist = playlist;
		this.mode = mode;
		// The GameRule gives the starting rank, weekly score, award flag and top players until the
		// board is loaded.
		GameRule info = CgwApplication.getInstance().getExtremelyInfo();
		if(info!=null){
			myRank = info.getPosition();
			myScore = info.getScoreWeekly();
			awardFlag = info.getAward();			
			topPlayers = info.getBoards();
		}

	}

	
	/**
	 * Unlike the ranking board, the digits are set after the switch for every positive rank,
	 * including the top three: rank 2 shows "02" on the second-place background, and rank 15 shows
	 * "15" on a transparent one.
	 */
	final void showRank(int rank){
		rankView.setTextColor(getActivity().getResources().getColor(R.color.white));
		
		
		if (rank<=0){
			rankView.setText("");
			rankView.setBackgroundResource(R.drawable.extremely_board_bg_no_reach);
		}
		else{
			rankView.setTextSize(18);
			rankView.setTextColor(this.getActivity().getResources().getColor(R.color.white));
			
			switch(rank){
				case 1:{
					rankView.setBackgroundResource(R.drawable.extremely_board_bg_no1);
					break;
				}	
				case 2:{
					rankView.setBackgroundResource(R.drawable.extremely_board_bg_no2);
					break;
				}
				case 3:{
					rankView.setBackgroundResource(R.drawable.extremely_board_bg_no3);		
					break;
				}	
				default:{
					rankView.setBackgroundResource(android.R.color.transparent);
					rankView.setTextColor(this.getActivity().getResources().getColor(R.color.extremelyBoardTxt));
				}					
			}
			
			if(rank<10){
				rankView.setText("0"+rank);
			}
			else{
				rankView.setText(String.valueOf(rank));
			}
		}
	}
	
	//领奖结果，status不为0表示请求失败
	static void handleAwardResult(ExtremelyBoardPaperFragment fragment, int status, JSONObject object){
		// Any nonzero status shows the same message as the fallback codes below.
		if(status != 0){
			ToastUtil.showShortToast(fragment.getActivity(), R.string.extremely_getawarded);
		}
		else{
			try{
				// Missing keys make getJSONObject and getInt throw, and a null object throws too;
				// the catch below turns either case into the fallback message.
				JSONObject data = object.getJSONObject("data");
				int code = data.getInt("code");
				if(code == 0){
					// The gold amount is the "num" of the first prize entry; it is added to the
					// "GOLD" preference, and the button is hidden so it cannot be pressed again in
					// this view.
					int gold = data.getJSONArray("prize").getJSONObject(0).getInt("num");
					fragment.contestManager.addToPref("GOLD", gold);
					ToastUtil.showShortToastText(fragment.getActivity(),
							String.format(fragment.getString(R.string.extremely_award), Integer.valueOf(gold)));
					fragment.awardButton.setVisibility(View.GONE);
				}
				else{
					// Code 1 and code 2 each have their own message; every other nonzero code gets
					// the fallback message.
					switch(code){
						case 1:{
							ToastUtil.showShortToast(fragment.getActivity(), R.string.getReward_lessTenTimes);
							break;
						}
						case 2:{
							ToastUtil.showShortToast(fragment.getActivity(), R.string.has_collected);
							break;
						}
						default:{
							ToastUtil.showShortToast(fragment.getActivity(), R.string.extremely_getawarded);
						}
					}
				}
			}
			catch(Exception e){
				ToastUtil.showShortToast(fragment.getActivity(), R.string.extremely_getawarded);
			}
		}
	}
	
	/**
	 * The object must be non-null, because optJSONObject is called on it directly.
	 */
	static void handleBoardResult(ExtremelyBoardPaperFragment fragment, JSONObject object){
		if(object.optJSONObject("data") == null){
			ToastUtil.showShortToast(fragment.getActivity(), R.string.error);
		}
		else{
			JSONObject myInfo = object.optJSONObject("data").optJSONObject("myInfo");
			List list = ExtremelyBoardParser.parseTopPlayers(object.optJSONObject("data").optJSONArray("topPlayers"));
			// The views change only when both the player info and the parsed list are present;
			// otherwise just an error toast is shown.
			if(myInfo != null && list != null){
				fragment.showRank(myInfo.optInt("rank"));
				fragment.scoreView.setText(String.valueOf(myInfo.optInt("score")));
				if(myInfo.optInt("getAward") == 1){
					fragment.awardButton.setVisibility(View.VISIBLE);
					fragment.awardButton.setText(R.string.award);
				}
				else{
					fragment.awardButton.setVisibility(View.GONE);
				}
				// onActivityCreated always sets an adapter, so after it runs the list is refilled
				// in place instead of being rebound.
				if(fragment.rankAdapter == null){
					fragment.rankAdapter = new ExtremelyBoardAdapter(fragment.getActivity(), list);
					fragment.resultList.setAdapter(fragment.rankAdapter);
				}
				else{
					fragment.rankAdapter.setData(list);
					fragment.rankAdapter.notifyDataSetChanged();
				}
				GeneralUtils.setListViewHeight(fragment.resultList);
				// Hidden after a successful load, so the full board is fetched only once per view.
				fragment.loadMoreView.setVisibility(View.GONE);
			}
			else{
				ToastUtil.showShortToast(fragment.getActivity(), R.string.error);
			}
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);
		
		// Uses the rank from the constructor, so a rank of 0 or less is drawn as "not reached"
		// until the board loads.
		showRank(myRank);
		
		nameView.setText(contestManager.getStringPref("info_name", ""));
		ImageHelper.loadPortrait(getActivity(), avatarView, contestManager.getStringPref("info_icon", ""));	
		
		avatarView.setOnClickListener(this);
		
		
		scoreView.setText(String.valueOf(myScore));
		
		if(awardFlag == 1){
			awardButton.setVisibility(View.VISIBLE);
			awardButton.setText(R.string.award);
		}
		else{
			awardButton.setVisibility(View.GONE);
		}
		
		switch (contestManager.getIntPref("info_sex",-1)) {
			case 0:{
				sexView.setVisibility(View.VISIBLE);
				sexView.setImageResource(R.drawable.icon_personal_female);
				break;
			}
			case 1:{
				sexView.setVisibility(View.VISIBLE);
				sexView.setImageResource(R.drawable.icon_personal_man);
				break;
			}
			default:{
				sexView.setVisibility(View.GONE);
			}
		}
		
		
		// Built from the constructor's top players, which may be null when there was no GameRule.
		rankAdapter = new ExtremelyBoardAdapter(getActivity(), topPlayers);
		resultList.setAdapter(rankAdapter);
		
		GeneralUtils.setListViewHeight(resultList);	
		// Shown only now, because onCreateView hid it; the click listeners are attached only at
		// this point as well.
		loadMoreView.setVisibility(View.VISIBLE);
		loadMoreView.setOnClickListener(this);
		awardButton.setOnClickListener(this);

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.item_listview_extremely_board_icon:{
				// The avatar opens the player's own home page, using the "info_id" preference.
				Navigator.openHomeInfo(getActivity(),
						contestManager.getStringPref("info_id",""));
				break;					
			}
			case R.id.extremely_board_load_more:{
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					ToastUtil.showShortToast(getActivity(), R.string.nw_exception);
					return;
				}
				Map queries = new HashMap();
				queries.put("playlist", playlist);
				
				ProgressDialogHelper.showWithMessageRes(getActivity(), R.string.loading_board);
				
				ExtremelyErrorCallback callback = new ExtremelyErrorCallback(ExtremelyBoardPaperFragment.this);
				String url = null;
				// Mode 1 uses the speed-match board; any other mode uses the extremely-match
				// board.
				if(mode == 1)
					url = "/activities/playlist_speed_match/mobile/get_leader_board.ngi";
				else
					url = "/activities/playlist_extremely_match/mobile/get_leader_board.ngi";
				ApiRequest.request(getActivity(),
						url, queries, callback);
				break;
			}
			// The award button's id; the request goes to the collect-reward endpoint for the
			// current mode.
			case R.id.item_listview_extremely_board_focus:{
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					ToastUtil.showShortToast(getActivity(), R.string.nw_exception);
					return;
				}
				Map queries = new HashMap();
				queries.put("playlist", playlist);
				
				ProgressDialogHelper.showWithMessageRes(getActivity(), R.string.loading_reward);
				
				ExtremelyAwardCallback callback = new ExtremelyAwardCallback(ExtremelyBoardPaperFragment.this);
				String url = null;
				if(mode == 1)
					url = "/activities/playlist_speed_match/collect_reward.ngi";
				else{
					url = "/activities/playlist_extremely_match/collect_reward.ngi";
				}
				ApiRequest.request(getActivity(),
						url, queries, callback);
				break;
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onActivityCreated and both static handlers read preferences through
		// it.
		contestManager = new ContestManager(getActivity());
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_extremely_board,null);
		rankView = (TextView)view.findViewById(R.id.item_listview_extremely_board_rank);
		nameView = (TextView)view.findViewById(R.id.item_listview_extremely_board_name);
		avatarView = (ImageView)view.findViewById(R.id.item_listview_extremely_board_icon);
		sexView = (ImageView)view.findViewById(R.id.item_listview_extremely_board_sex);
		scoreView = (TextView) view.findViewById(R.id.item_listview_extremely_board_score);		
		awardButton = (Button)view.findViewById(R.id.item_listview_extremely_board_focus);
		// Only the look is set here; onActivityCreated and handleBoardResult decide whether the
		// button is visible.
		awardButton.setBackgroundResource(R.drawable.btn_bg_red_selector);
		awardButton.setText(R.string.award);
		resultList = (ListView)view.findViewById(R.id.extremely_board_listview);
		loadMoreView = (TextView)view.findViewById(R.id.extremely_board_load_more);
		// Hidden until onActivityCreated has drawn the first list and attached its click listener.
		loadMoreView.setVisibility(View.GONE);
		
		return view;	
	}


	

	@Override
	public void onPause() {	
		super.onPause();	
	}


	@Override
	public void onResume() {
		super.onResume();
	}

}
