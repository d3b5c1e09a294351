/*
 * Shows a friend list where each row has an avatar, a sex icon, a name and one action button whose
 * role depends on the from mode given at construction. setList sorts the incoming list, and
 * getView binds rows through a ViewHolder kept on the row's tag. In mode 0 the button reflects the
 * friend's challenge status, and a press either starts a contest or asks to abort one; in mode 1
 * it opens the secret-message screen. A successful abort reloads friends from the database through
 * FriendsBusiness and refreshes the list.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.ChallengeBusiness;
import air.GSMobile.business.FriendsBusiness;
import air.GSMobile.entity.Opponent;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;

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

public class FriendAdapter extends BaseAdapter{
	private Activity activity;
	private List<Opponent> friendlList;
	private LayoutInflater inflater;
	private FriendsBusiness business;
	private int from = 0;        // 0 => contest button
								// 1 => secret message button
	public FriendAdapter(Activity activity,List<Opponent> list,FriendsBusiness business,int from){
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		this.business = business;
		this.from = from;
		setList(list);
	}
	
	public void setList(List<Opponent> list){
		friendlList = list;
		// Sorts the passed list in place by Opponent's natural order, so the caller's list is
		// reordered too; a null list throws NullPointerException here.
		Collections.sort(friendlList);
	}

	@Override
	public int getCount() {
		return friendlList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(null == convertView){
			ViewHolder view = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_listview_friend,null);
			view.iconImg = (ImageView)convertView.findViewById(R.id.item_listview_friend_img_icon);
			view.sexImg = (ImageView)convertView.findViewById(R.id.item_listview_friend_rdo_sex);
			view.nameTxt = (TextView)convertView.findViewById(R.id.item_listview_friend_txt_name);
			view.inviteBtn = (ImageButton)convertView.findViewById(R.id.item_listview_friend_btn_invite);
			convertView.setTag(view);
		}else{
			ViewHolder view = (ViewHolder) convertView.getTag();
		}
		// initView reads the ViewHolder back from the tag, so on the inflate path the tag must be
		// set before this call.
		initView(position,convertView);
		return convertView;
	}
	
	private class ViewHolder{
		public ImageView iconImg;
		public ImageView sexImg;
		public TextView nameTxt;
		public ImageButton inviteBtn;
	}
	
	
	private void initView(int position,View convertView){
		ViewHolder view = (ViewHolder)convertView.getTag();
		
		//设置信息
		Opponent friends = (Opponent)getItem(position);
		CgwUtil.setSexImage(friends.getSex(),view.sexImg);
		view.nameTxt.setText(friends.getName());
		// The avatar and the invite button get separate listeners that hold the same position;
		// onClick picks the action from the clicked view's id.
		view.iconImg.setOnClickListener(new ClickListener(position));
		ImgUtil.AsyncSetUserIcon(activity, view.iconImg, friends.getIcon());
		
		//设置按钮状态
		switch (from) {
		case 0:
			// 对战状态 
			initContestStatus(friends, convertView);
			break;
		// Mode 1 gives the button a fixed look; a from value other than 0 or 1 leaves its look as
		// it was, and a press on it does nothing.
		case 1:
			view.inviteBtn.setBackgroundResource(R.drawable.btn_bg_green_selector);
			view.inviteBtn.setImageResource(R.drawable.txt_write_secret);
			break;
		}
		view.inviteBtn.setOnClickListener(new ClickListener(position));
	}
	
	private void initContestStatus(Opponent friends ,View convertView){
		//初始化值
		ViewHolder view = (ViewHolder)convertView.getTag();
		ChallengeBusiness.setChallengeButtonStatus(view.inviteBtn, friends.getStatus());
	}
	
	private class ClickListener implements View.OnClickListener{
		private int position = 0;
		public ClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Opponent opponent = (Opponent)getItem(position);
			switch (v.getId()) {
			case R.id.item_listview_friend_img_icon:
				ActivityJump.homeInfoWithForceRefresh(activity, opponent.getId());
				break;
			case R.id.item_listview_friend_btn_invite:
				if (from == 0)
				{
					dealBtn(position);
				}
				else if (from == 1)
				{
					ActivityJump.homeInfoSecretMsg(activity, opponent.getId(), opponent.getIcon(), opponent.getName(),opponent.getSex());
				}
				break;
			default:
				break;
			}
		}	
	}
	
	private void dealBtn(int position)
	{
		//判断状态
		Opponent opponent = (Opponent)getItem(position);

		//MTA
		ChallengeBusiness.mtaReport(activity, opponent.getStatus());
		
		// Every press is reported first; status 4 takes the abort path below, and any other status
		// goes to startContest with the whole Opponent.
		if(opponent.getStatus()!=4){
			ChallengeBusiness.startContest(activity, opponent);
		}
		else
		{
			//终止对战
			ChallengeBusiness.AbortCallback abortCallback = new ChallengeBusiness.AbortCallback() {
				@Override
				public void onAbortResult(String openid, int rst) {
					// Only a result of 0 counts as success; any other value just shows the
					// abort_fail toast and leaves the list as it is.
					if(0 == rst){
						abortContestSucc(openid);
					}else{
						Toast.makeText(activity, 
								R.string.abort_fail, 
								Toast.LENGTH_SHORT).show();  
					}
				}
			};
			ChallengeBusiness.abortContest(activity,opponent.getId(),opponent.isRobot(),abortCallback);
		}
	}
	
	// 终止对战 成功
	private void abortContestSucc(String openid) {
		// The opponent is marked aborted through the business layer first, so the database reload
		// that follows already reflects it; setList then re-sorts, and notifyDataSetChanged
		// redraws.
		business.abortOpponent(openid);
		List<Opponent> friendList = business.getMineFriendsFromDb();
		setList(friendList);
		notifyDataSetChanged();
	}
	
}
