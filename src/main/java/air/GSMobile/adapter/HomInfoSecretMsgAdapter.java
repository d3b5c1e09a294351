/*
 * Renders a one-to-one private message thread on top of the DataAdapter base: getFindViewByIDs
 * lists the row's view ids, getLayout inflates the row, and renderData fetches those ids from the
 * DataViewHolder and fills them. Each message is drawn on the contact's side or on the user's own
 * side depending on who sent it, and own messages carry a send-state indicator. A tap on an avatar
 * opens a home info screen, a tap on the failure icon asks the ActionCallback to resend, and a
 * long press on a message asks it to delete; both callbacks receive the row position.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.HomeInfoSecretMsg;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class HomInfoSecretMsgAdapter extends DataAdapter<HomeInfoSecretMsg>{

	private Activity activity;
	private CgwBusiness business;
	private String userId = "";   						//发送的ID
	private String ownPhotoUrl = "";
	private String otherPhotoUrl = "";   			//发送者的图片
	private ActionCallback actionCallback;

	public interface ActionCallback{
		void sendMsg(int position);
		void delMsg(int position);
	}
	public HomInfoSecretMsgAdapter(Activity activity, List<HomeInfoSecretMsg> list,String userId,String photoUrl,ActionCallback actionCallback) {
		super(activity, list);
		this.activity = activity;
		this.business = new CgwBusiness(activity);
		// The user's own avatar URL is read from preferences once here, so later changes to that
		// preference do not reach this adapter.
		ownPhotoUrl = business.getPrefString("info_icon", "");
		this.otherPhotoUrl = photoUrl;
		this.userId = userId;
		this.actionCallback = actionCallback;
	}

	
	//联系人和自己的照片的时间，状态
	@Override
	public int[] getFindViewByIDs() {
		return new int[]{
				R.id.item_secret_msg_photo_other,
				R.id.item_secret_msg_photo_own,
				R.id.item_secret_msg_time,
				R.id.item_secret_msg_other,
				R.id.item_secret_msg_own,
				R.id.item_secret_msg_tips,
				R.id.item_secret_msg_progress,
		};
	}

	@Override
	public View getLayout(int position, DataViewHolder vh) {
		return this.getResourceView(R.layout.item_listview_secret_msg);
	}

	@Override
	public void renderData(int position, DataViewHolder vh) {

		HomeInfoSecretMsg msg = getItemT(position);

		if (msg == null) {
			return;
		}

		TextView timeTxt = vh.getView(TextView.class,R.id.item_secret_msg_time);
		TextView otherMsg = vh.getView(TextView.class,R.id.item_secret_msg_other);
		TextView ownMsg = vh.getView(TextView.class,R.id.item_secret_msg_own);
		ImageView otherIcon = vh.getView(ImageView.class,R.id.item_secret_msg_photo_other);
		otherIcon.setOnClickListener(new ItemClickListener(position));
		ImageView ownIcon = vh.getView(ImageView.class,R.id.item_secret_msg_photo_own);
		ownIcon.setOnClickListener(new ItemClickListener(position));
		ImageView failTips = vh.getView(ImageView.class,R.id.item_secret_msg_tips);
		failTips.setOnClickListener(new ItemClickListener(position));
		ProgressBar loading = vh.getView(ProgressBar.class,R.id.item_secret_msg_progress);


		//时间
		if(position!=0){
			// A time label shows on the first row and wherever a message is more than 180 later
			// than the one before it; for example, times 1000 then 1200 differ by 200 and show it,
			// while 1000 then 1100 differ by 100 and hide it.
			if(position>0&&msg.getTime()-getItemT(position-1).getTime()>180){
				timeTxt.setVisibility(View.VISIBLE);
				timeTxt.setText(business.convertTime(msg.getTime()));
			}else{
				timeTxt.setVisibility(View.GONE);
			}
		}else{
			timeTxt.setVisibility(View.VISIBLE);
			timeTxt.setText(business.convertTime(msg.getTime()));
		}

		timeTxt.setText(business.convertTime(msg.getTime()));
		// isSelf 0 draws the message on the contact's side with the contact's avatar, and 1 draws
		// it on the own side with the user's avatar; the unused avatar is made INVISIBLE, so it
		// keeps its space. Any other isSelf value leaves these views as the recycled row had them.
		if(msg.getIsSelf() == 0){//别人发的
			otherMsg.setVisibility(View.VISIBLE);
			ownMsg.setVisibility(View.GONE);
			otherMsg.setText(msg.getMsg());
			otherIcon.setVisibility(View.VISIBLE);
			ownIcon.setVisibility(View.INVISIBLE);
			ImgUtil.AsyncSetUserIcon(activity,  otherIcon,otherPhotoUrl);
			failTips.setVisibility(View.GONE);//不显示
			loading.setVisibility(View.GONE);//不显示
		}else if(msg.getIsSelf() == 1){//自己发的
			otherMsg.setVisibility(View.GONE);
			ownMsg.setVisibility(View.VISIBLE);
			ownMsg.setText(msg.getMsg());
			otherIcon.setVisibility(View.INVISIBLE);
			ownIcon.setVisibility(View.VISIBLE);
			ImgUtil.AsyncSetUserIcon(activity, ownIcon, ownPhotoUrl);
			// State 0 shows neither indicator, 1 shows the progress bar and 2 shows the failure
			// icon that can be tapped to resend; other values leave both indicators as they were.
			switch(msg.getState()){
				case 0:
					failTips.setVisibility(View.GONE);//不显示
					loading.setVisibility(View.GONE);//不显示
					break;
				case 1:
					failTips.setVisibility(View.GONE);//不显示
					loading.setVisibility(View.VISIBLE);//显示
					break;
				case 2:
					failTips.setVisibility(View.VISIBLE);//显示
					loading.setVisibility(View.GONE);//不显示
					break;
				default:
					break;
			}
		}
		ownMsg.setOnLongClickListener(new LongClickListener(position));
		otherMsg.setOnLongClickListener(new LongClickListener(position));
	}
	
	private class LongClickListener implements View.OnLongClickListener{
		private int position = 0;
		public LongClickListener(int position){
			this.position = position;
		}
		@Override
		public boolean onLongClick(View v) {
			if(actionCallback != null){
				actionCallback.delMsg(position);
			}
			// Returning true consumes the long press, so it is not also handled as a click.
			return true;
		} 
	}
	
	private class ItemClickListener implements android.view.View.OnClickListener{
		private int position = 0;
		public ItemClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_secret_msg_photo_other:
					ActivityJump.homeInfo(activity, userId);
					// The home info screen is started first; this screen then closes only when the
					// business layer says so, after delHomInfoPagerNum is called.
					if (business.isNeedFinishActivity())
					{
						business.delHomInfoPagerNum();					
						activity.finish();
					}
				break;
				
				case R.id.item_secret_msg_photo_own:
					// The own id is read from preferences at click time, unlike the avatar URL
					// cached in the constructor.
					ActivityJump.homeInfo(activity, business.getPrefString("info_id", ""));
					
					if (business.isNeedFinishActivity())
					{
						business.delHomInfoPagerNum();					
						activity.finish();
					}
					
				break;
				
				case R.id.item_secret_msg_tips:
					//重发
					actionCallback.sendMsg(position);
				break;
			}
		}
	}
}
