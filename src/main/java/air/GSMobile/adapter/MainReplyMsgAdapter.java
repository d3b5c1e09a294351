/*
 * Renders each MainReplyMsg as a list row showing the replier's icon, name, converted time and
 * reply text, a sex image, and a line saying what was replied to. getFindViewByIDs names the row
 * views, getLayout inflates the row, and renderData fills those views for a position. Taps go
 * through ClickListener, which switches on the tapped view's id: the row opens the album comment
 * screen and the icon opens the replier's home page.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.DataAdapter;
import air.GSMobile.base.DataViewHolder;
import air.GSMobile.business.CgwBusiness;
import air.GSMobile.entity.MainReplyMsg;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.CgwUtil;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class MainReplyMsgAdapter extends DataAdapter<MainReplyMsg> {
    private Activity activity;
    /**
     * Used only to turn each message's time into display text through convertTime.
     */
    private CgwBusiness business = null;
    
    public MainReplyMsgAdapter(Activity activity, List<MainReplyMsg> lst) {
        super(activity, lst);
        this.activity = activity;   
        business = new CgwBusiness(activity);
    }
    
    @Override
    public int[] getFindViewByIDs() {        
        // Ids of every row view that renderData later fetches from the view holder.
        return new int[]{R.id.item_main_reply_msg_layout, R.id.item_main_reply_msg_icon, R.id.item_main_reply_msg_name, R.id.item_main_reply_msg_time, R.id.item_main_reply_msg_detail, R.id.item_main_reply_msg_txt, R.id.item_main_reply_msg_photo, R.id.item_main_reply_msg_sex};
    }

    @Override
    public View getLayout(int position, DataViewHolder vh) {
        // Inflated with a null parent, so the root element's layout attributes are not resolved
        // against a parent.
        return inflater.inflate(R.layout.item_list_main_reply_msg, null);
    }
    
    @Override
    public void renderData(int position, DataViewHolder vh)
    {
    	MainReplyMsg mainReplyMsg = getItemT(position);
    	// A null item leaves the row's views as they were.
    	if(mainReplyMsg != null)
    	{
    		RelativeLayout layout = vh.getView(RelativeLayout.class, R.id.item_main_reply_msg_layout);
    		ImageView icon = vh.getView(ImageView.class, R.id.item_main_reply_msg_icon);
    		ImageView photo = vh.getView(ImageView.class, R.id.item_main_reply_msg_photo);
    		TextView nameTxt = vh.getView(TextView.class, R.id.item_main_reply_msg_name);
    		TextView timeTxt = vh.getView(TextView.class, R.id.item_main_reply_msg_time);
    		TextView detailTxt = vh.getView(TextView.class, R.id.item_main_reply_msg_detail);
    		TextView originMsgTxt = vh.getView(TextView.class, R.id.item_main_reply_msg_txt);
    		ImageView sex = vh.getView(ImageView.class, R.id.item_main_reply_msg_sex);
    		
    		// The row and the icon each get their own listener bound to the same message; onClick
    		// tells them apart by view id.
    		layout.setOnClickListener(new ClickListener(mainReplyMsg));
    		ImgUtil.AsyncSetUserIcon(activity, icon, mainReplyMsg.getUserIcon());
    		icon.setOnClickListener(new ClickListener(mainReplyMsg));
        	nameTxt.setText(mainReplyMsg.getUserName());
        	timeTxt.setText(business.convertTime(mainReplyMsg.getTime()));
        	detailTxt.setText(mainReplyMsg.getMsg());
        	
        	// An empty originMsg marks a comment on the user's uploaded photo; anything else is a
        	// reply to the user's comment, shown after a fixed prefix. equals is called directly,
        	// so getOriginMsg and getAlbumIcon must not return null.
        	if(mainReplyMsg.getOriginMsg().equals("")){
        		originMsgTxt.setText("评论了我上传的照片");
        		// Photo visibility is set on every branch because rows are reused and would
        		// otherwise keep the previous row's thumbnail state.
        		if(!mainReplyMsg.getAlbumIcon().equals("")){
    				photo.setVisibility(View.VISIBLE);
            		ImgUtil.AsyncSetAlbumImg(activity, photo, mainReplyMsg.getAlbumIcon());
    			}else{
    				photo.setVisibility(View.GONE);
    			}
        	}else{
        		photo.setVisibility(View.GONE);
        		originMsgTxt.setText(new StringBuilder("回复我的评论:").append(mainReplyMsg.getOriginMsg()).toString());
        	}
        	
        	CgwUtil.setSexImage(mainReplyMsg.getSex(), sex);
    	}
    }
    
    /**
     * Holds the message the row showed when it was bound, so a click acts on that message.
     */
    private class ClickListener implements View.OnClickListener{
    	private MainReplyMsg mainReplyMsg = null;
    	public ClickListener(MainReplyMsg mainReplyMsg){
    		this.mainReplyMsg = mainReplyMsg;
    	}
		@Override
		public void onClick(View v) {
			// Ids other than the row and the icon are ignored.
			switch(v.getId()){
			case R.id.item_main_reply_msg_layout:
				ActivityJump.homeInfoAlbumComment(activity, mainReplyMsg.getOwnerId(), mainReplyMsg.getAlbumId());
				break;
			case R.id.item_main_reply_msg_icon:
				ActivityJump.homeInfo(activity, mainReplyMsg.getUserId());
				break;
			}
		}
    	
    }
}
