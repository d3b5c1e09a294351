/*
 * Shows a ranking board: the player's own rank, name, avatar, sex and score in a header, and the
 * other players in a list. On view creation it checks the network and a login preference, then
 * either shows a tip or enters the loading state and asks GuessSongController to load the board
 * with this fragment's handler. onRankingsLoaded and setRankings both deliver a result: each
 * stores rankings, rank and score and calls showMyRank, which fills the header and then calls
 * showRankList. Failures are sent as CRAZY_BOARD_LOAD_FAIL messages to the handler. dispatchState
 * switches the LoadingBannerController and sets reloadEnabled, which decides whether a tap on the
 * loading layout retries.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.adapter.CrazyBoardAdapter;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.GuessSongController;
import air.GSMobile.model.MenuItem;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.LoadingBannerController;
import air.GSMobile.share.Navigator;
import air.GSMobile.share.ToastUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class CrazyBoardFragment extends Fragment implements View.OnClickListener{
	private RelativeLayout loadLayout;
	private TextView rankView;
	private TextView nameView;
	private ImageView avatarView;
	private ImageView sexView;
	private TextView scoreView;
	private ListView boardList;
	
	/**
	 * Raw list that showRankList casts element by element to MenuItem; null until a result has
	 * been stored.
	 */
	List rankings = null;
	private CrazyBoardAdapter rankAdapter = null;
	
	GuessSongController rankLoader = null;
	
	/**
	 * Both start at 0, and a rank of 0 or less is drawn as "not reached".
	 */
	int myRank = 0;
	int myScore = 0;	
	/**
	 * Written by dispatchState for the loading, failed and tip states only, so showing content
	 * keeps the previous value.
	 */
	private boolean reloadEnabled = false;
	
	private LoadingBannerController loadingHelper;
	
	/**
	 * Built at field initialisation so it already exists when onCreate passes it to
	 * GuessSongController.
	 */
	Handler handler = new CrazyBoardHandler(this);
	
	//4097:加载中 4098:加载失败 4099:提示 4100:加载成功
	final void dispatchState(int state, boolean reloadable){
		// Any state other than these four does nothing.
		switch(state){
			case 4097:{
				loadingHelper.showLoading();
				reloadEnabled = reloadable;
				break;
			}
			case 4098:{
				loadingHelper.showLoadFailed();
				reloadEnabled = reloadable;
				break;
			}
			case 4099:{
				loadingHelper.showTips();
				reloadEnabled = reloadable;
				break;
			}
			case 4100:{
				loadingHelper.showContent();			
				break;
			}
		}
	}
	
	/**
	 * Nothing happens, not even a failure message, when the response is null, the fragment is
	 * detached or its views are missing. Rankings are replaced before "myself" is checked, so a
	 * response without "myself" still overwrites the list, then reports failure.
	 */
	static void onRankingsLoaded(CrazyBoardFragment fragment, JSONObject object){
		if(object != null && fragment.getActivity() != null && !fragment.isViewsMissing()){
			JSONObject myself = object.optJSONObject("myself");
			fragment.rankings = fragment.rankLoader.parseRankings(object.optJSONArray("list"));
			if(myself != null && fragment.rankings != null){
				fragment.myRank = myself.optInt("rank");
				fragment.myScore = myself.optInt("score");
				fragment.showMyRank();
			}
			else{
				fragment.handler.sendEmptyMessage(HandlerCode.CRAZY_BOARD_LOAD_FAIL);
			}
		}
	}
	
	/**
	 * Needs rankings to be non-null, because showRankList calls size() on it; both callers check
	 * this first. For example, rank 1 gets the first-place background and "01", rank 7 gets a
	 * transparent background, the board text colour and "07", and rank 12 shows "12".
	 */
	final void showMyRank(){
		int rank = myRank;

		// Reset to white on each call so a colour set by an earlier rank of four or more does not
		// carry over.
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
					rankView.setText("01");
					break;
				}	
				case 2:{
					rankView.setBackgroundResource(R.drawable.extremely_board_bg_no2);
					rankView.setText("02");
					break;
				}
				case 3:{
					rankView.setBackgroundResource(R.drawable.extremely_board_bg_no3);		
					rankView.setText("03");
					break;
				}	
				default:{
					rankView.setBackgroundResource(android.R.color.transparent);
					rankView.setTextColor(this.getActivity().getResources().getColor(R.color.extremelyBoardTxt));
					if(rank<10){
						rankView.setText("0"+rank);
					}
					else{
						rankView.setText(String.valueOf(rank));
					}
				}					
			}
		}
		nameView.setText(rankLoader.getStringPref("info_name", ""));
		ImageHelper.loadPortrait(getActivity(), avatarView, rankLoader.getStringPref("info_icon", ""));
		
		scoreView.setText(String.valueOf(myScore));
		
		// 0 shows the female icon and 1 the male icon; any other value, including the default -1
		// when unset, hides the icon.
		switch (rankLoader.getIntPref("info_sex",-1)) {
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
		showRankList();

	}

	/**
	 * Copies each MenuItem into a string map for the adapter under the "sex", "rank" and "score"
	 * keys.
	 */
	private void showRankList() {
		List list = new ArrayList();
		
		Map item;
		MenuItem rankItem;
		int size = rankings.size();
		for (int j=0; j<size; j++) {
				item = new HashMap();
				rankItem = (MenuItem) rankings.get(j);
				item.put("id", rankItem.getId());
				item.put("name", rankItem.getName());	
				item.put("sex", String.valueOf(rankItem.getSex()));
				item.put("icon", rankItem.getIcon());
				item.put("rank", String.valueOf(rankItem.getRank()));		
				item.put("score", String.valueOf(rankItem.getScore()));				
				list.add(item);
		}
		// The adapter is created once per view and refilled later, so reloads keep the same list binding.
		if( rankAdapter==null ) {
			rankAdapter = new CrazyBoardAdapter(getActivity(), list);
			boardList.setAdapter(rankAdapter);
		}else{
			rankAdapter.setData(list);
			rankAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Checks run in order: no network sends the failure message, and not being logged in opens
	 * login while leaving the banner as it was. Only after both checks pass does it show loading
	 * and start the request.
	 */
	public final void loadRankings(){
		//检测网络
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			handler.sendEmptyMessage(HandlerCode.CRAZY_BOARD_LOAD_FAIL);
			return;
		}
		if(!rankLoader.getBoolPref("login_flag", false)){
			Navigator.startLogin(getActivity());
			return;
		}
		dispatchState(4097, false);
		rankLoader.loadBoard(handler);
	}
	
	/**
	 * Lets a caller hand over an already loaded board instead of going through the handler; a null
	 * list is reported as a failure.
	 */
	public final void setRankings(List rankings , int rank,int score)	{
		this.rankings = rankings;
		myRank = rank;
		myScore = score;
		if(rankings == null){
			handler.sendEmptyMessage(HandlerCode.CRAZY_BOARD_LOAD_FAIL);
		}
		else
			showMyRank();
	}
	final public List getRankings(){
		return rankings;
	}
	
	/**
	 * Returns a new two-element array each call, holding the rank first and the score second.
	 */
	final public int[] getMyRankAndScore(){
		return new int[]{myRank,myScore};
	}
	
	/**
	 * True until onCreateView and onCreate have set these four fields; the avatar, sex and list
	 * views are not checked.
	 */
	final public boolean isViewsMissing(){
		return (rankView == null) || (nameView == null) || (scoreView == null) || (rankLoader == null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);			
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.crazy_load_layout:	{
				// Retries only when the last state allowed it, for example after the not-logged-in
				// tip, and not while loading.
				if(reloadEnabled){
					loadRankings();
				}
				break;
			}
			case R.id.item_footer_view_crazystart_layout:{
				// The footer button tracks an event with position "crazy", then opens friend
				// challenges, but only when the network is available.
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					ToastUtil.showShortToast(getActivity(),
							R.string.nw_exception);
					return;
				}	
				Properties props = new Properties();
				props.put("position", "crazy");
				MtaStats.trackEvent(getActivity(),
						"btn_chlg_friend_sex_dialog", props);	
				Navigator.openChlgFriends(getActivity());
			}
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreateView calls this loader straight away, so onCreate must have run before it.
		rankLoader = new GuessSongController(getActivity(),handler);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_crazy_board,null);
		loadLayout = (RelativeLayout)view.findViewById(R.id.crazy_load_layout);
		loadingHelper = new LoadingBannerController(view.findViewById(R.id.crazy_board_linear_layout), loadLayout, this);
		rankView = (TextView)view.findViewById(R.id.item_listview_crazy_board_rank);
		nameView = (TextView)view.findViewById(R.id.item_listview_crazy_board_name);
		avatarView = (ImageView)view.findViewById(R.id.item_listview_crazy_board_icon);
		sexView = (ImageView)view.findViewById(R.id.item_listview_crazy_board_sex);
		scoreView = (TextView) view.findViewById(R.id.item_listview_crazy_board_score);		
		boardList = (ListView) view.findViewById(R.id.crazy_board_listview);
		// Cleared so the new view's list gets its own adapter instead of refilling one bound to a
		// previous view's list.
		rankAdapter = null;

		//加载尾部
		View footerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_footer_view_crazystart, null);
		footerView.findViewById(R.id.item_footer_view_crazystart_layout).setOnClickListener(this);
		// Added before showRankList first sets an adapter on this list.
		boardList.addFooterView(footerView);
		
		//检测网络
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			handler.sendEmptyMessage(HandlerCode.CRAZY_BOARD_LOAD_FAIL);
		}
		else{
			//如果没有登录，提示登录
			if(!rankLoader.getBoolPref("login_flag", false)){
				// Reload is enabled so a tap on the tip calls loadRankings, which then opens
				// login.
				dispatchState(4099,true);
				loadingHelper.showTipsText("点击登录，才可显示好友排行榜");
			}
			else{
				dispatchState(4097, false);
				rankLoader.loadBoard(handler);
			}
		}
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
