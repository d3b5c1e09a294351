/*
 * Shows the result of one contest held in the AppState given to the constructor: a list built by
 * ContestInfoAdapter, the player's saved name, and a score for each side. onCreate makes the
 * BaseManager, onCreateView inflates the layout and finds the views, and onActivityCreated fills
 * them, so it relies on both earlier callbacks having run. With the no-argument constructor the
 * result stays null and every view is left as inflated.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.adapter.ContestInfoAdapter;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.AppState;
import air.GSMobile.share.GeneralUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class ContestResultPageInfoFragment extends Fragment{
	private ListView resultList;
	private BaseManager infoStore;
	private BaseAdapter adapter;
	
	private TextView mineNameView;
	private TextView opponentNameView;	
	private TextView mineScoreView;	
	private TextView opponentScoreView;			
	
	/**
	 * Set only by the one-argument constructor; null means there is nothing to show.
	 */
	private AppState result;

	public ContestResultPageInfoFragment(){
	}

	public ContestResultPageInfoFragment(AppState result){		
		this.result = result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With no result the adapter is never created, so the list stays empty and the texts keep
		// their layout values.
		if(result == null){
			return;
		}
		adapter = new ContestInfoAdapter(getActivity(),result);
		resultList.setAdapter(adapter);
		
		// Called once the adapter is attached, so it sees the rows that were just bound.
		GeneralUtils.setListViewHeight(resultList);
		mineNameView.setText(infoStore.getStringPref("info_name", ""));
		// The player's score shown is the result's launch count, while the opponent's score below
		// is its error count.
		mineScoreView.setText(String.valueOf(result.getLaunchCount()));
		
		// Mode 1 has no opponent, so both opponent fields are cleared rather than reading the
		// opponent, which may be absent in that mode.
		if(result.getMode() == 1){
			opponentNameView.setText("");
			opponentScoreView.setText("");
		}
		else{
			opponentNameView.setText(result.getOpponent().name);	
			opponentScoreView.setText(String.valueOf(result.getErrorCount()));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onActivityCreated reads the player name from it, and that callback
		// runs later.
		infoStore = new BaseManager(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contest_resultpage_info, null);		
		resultList = (ListView)view.findViewById(R.id.fragment_contest_resultpage_info_list);
		mineNameView = (TextView)view.findViewById(R.id.fragment_contest_resultpage_info_name_mine);
		opponentNameView = (TextView)view.findViewById(R.id.fragment_contest_resultpage_info_name_opponent);
		mineScoreView = (TextView)view.findViewById(R.id.fragment_contest_resultpage_info_score_mine);
		opponentScoreView = (TextView)view.findViewById(R.id.fragment_contest_resultpage_info_score_opponent);
		return view;
	}


}
