/*
 * Lists comments on an album through the DataAdapter base. Each row shows the commenter's avatar,
 * name, time and text and, when present, the name of the person replied to. renderData fetches the
 * views named in getFindViewByIDs from the DataViewHolder and fills them from the HomeinfoMsg at
 * that position. Tapping a name or an avatar opens that user's home info.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.HomeinfoMsg;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class HomeInfoAlbumCommentListAdapter extends DataAdapter<HomeinfoMsg> {
	private Activity activity;
	private CgwBusiness business;

	public HomeInfoAlbumCommentListAdapter(Activity activity, List<HomeinfoMsg> list) {
		super(activity, list);
		this.activity = activity;
		this.business = new CgwBusiness(activity);
	}

	@Override
	public int[] getFindViewByIDs() {
		return new int[] { 
			R.id.item_homeinfo_album_comment_time,
			R.id.item_homeinfo_album_comment_name, 
			R.id.item_homeinfo_album_comment_replay_name,
			R.id.item_homeinfo_album_comment_replay,
			R.id.item_homeinfo_album_comment_detail, 
			R.id.item_homeinfo_album_comment_photo 
		};
	}

	@Override
	public View getLayout(int position, DataViewHolder vh) {
		return this.getResourceView(R.layout.item_list_homeinfo_album_comment); 
	}

	@Override
	public void renderData(int position, DataViewHolder vh) {
		HomeinfoMsg msg = getItemT(position);
		if (msg == null) {
			return;
		}

		TextView nameText = vh.getView(TextView.class,R.id.item_homeinfo_album_comment_name);
		TextView replayNameTxt = vh.getView(TextView.class, R.id.item_homeinfo_album_comment_replay_name);
		TextView replayText = vh.getView(TextView.class, R.id.item_homeinfo_album_comment_replay);
		TextView timeText = vh.getView(TextView.class, R.id.item_homeinfo_album_comment_time);
		TextView detailText = vh.getView(TextView.class,R.id.item_homeinfo_album_comment_detail);
		
		ImageView photoImg = vh.getView(ImageView.class,R.id.item_homeinfo_album_comment_photo);
		// The commenter's name and avatar both carry the commenter's open id, while the reply name
		// carries the reply id, so each tap opens a different person's page.
		nameText.setOnClickListener(new ClickListener(msg.getOpenId()));
		replayNameTxt.setOnClickListener(new ClickListener(msg.getReplyId()));
		photoImg.setOnClickListener(new ClickListener(msg.getOpenId()));
		ImgUtil.AsyncSetUserIcon(activity, photoImg, msg.getIcon());
		nameText.setText(msg.getName());
		timeText.setText(business.convertTime(msg.getTime()));
		detailText.setText(msg.getDesc());
		// The reply part shows only when the reply name is non-null and non-empty and the reply id
		// is not empty; a null reply id still passes, since comparing the empty string with null
		// gives false.
		if(null != msg.getReplyName()  && !"".equals(msg.getReplyName()) && !"".equals(msg.getReplyId())){
			replayText.setVisibility(View.VISIBLE);
			replayNameTxt.setVisibility(View.VISIBLE);
			replayNameTxt.setText(msg.getReplyName());
		}else{
			replayText.setVisibility(View.GONE);
			replayNameTxt.setVisibility(View.GONE);
		}
	}

	private class ClickListener implements View.OnClickListener{
		private String userId = "";
		
		public ClickListener(String userId){
			this.userId = userId;
		}
		
		@Override
		public void onClick(View v) {
			// The id is fixed when the row is rendered, so a tap opens the user that row showed at
			// that time.
			ActivityJump.homeInfo(activity, userId);
		}
	}
	
}
