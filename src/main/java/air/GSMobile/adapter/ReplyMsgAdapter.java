/*
 * List adapter for reply messages built on ListItemAdapter. createView inflates a row, getViewIds
 * names the child views a holder looks up, and bindView fills them from a FileEntry. An entry with
 * an empty originMsg is shown as a comment on the user's photo with its album image; otherwise it
 * is shown as a reply quoting the earlier comment, with the photo hidden. A tap on the row opens
 * the album's comment screen and a tap on the avatar opens the sender's home page, both through
 * one listener that branches on view id.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.FileEntry;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public final class ReplyMsgAdapter extends ListItemAdapter
{   
    private Activity activity;
    /**
     * Used here only to format each entry's time.
     */
    private BaseManager timeFormatter;

    public ReplyMsgAdapter(Activity activity, List<FileEntry> data)
    {
        super(activity, data);
        this.activity = activity;
   
        timeFormatter = new BaseManager(activity);
    }
    
    @Override
    public void bindView(int position, ViewHolder holder)
    {
        // A null item returns early and leaves the recycled row showing its old content.
        FileEntry item = (FileEntry) this.getItemAt(position);
        if (item == null)
        {
            return;
        }
        
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.item_main_reply_msg_layout);
        ImageView icon = (ImageView) holder.findView(R.id.item_main_reply_msg_icon);
        ImageView photo = (ImageView) holder.findView(R.id.item_main_reply_msg_photo);
        TextView name = (TextView) holder.findView(R.id.item_main_reply_msg_name);
        TextView time = (TextView) holder.findView(R.id.item_main_reply_msg_time);
        TextView detail = (TextView) holder.findView(R.id.item_main_reply_msg_detail);
        TextView txt = (TextView) holder.findView(R.id.item_main_reply_msg_txt);
        ImageView sex = (ImageView) holder.findView(R.id.item_main_reply_msg_sex);

        // Row and avatar each get their own listener for the same item; the clicked view's id
        // picks the action.
        layout.setOnClickListener(new ReplyMsgClickListener(item));
       
        ImageHelper.loadPortrait(this.activity, icon, item.getUserIcon());
        icon.setOnClickListener(new ReplyMsgClickListener(item));
        name.setText(item.getUserName());
        time.setText(timeFormatter.formatDate(item.getTime()));
        // detail shows the new message itself, while txt below describes what it answers.
        detail.setText(item.getMsg());
        // An empty originMsg marks a comment on a photo; otherwise it holds the replied-to text
        // and the photo is hidden.
        if (item.getOriginMsg().equals("")) {
        	txt.setText("评论了我上传的照片");
        	// The photo is shown only when there is an album icon, and hidden otherwise, so a
        	// recycled row never keeps a stale image visible.
        	if (!item.getAlbumIcon().equals("")){
        		photo.setVisibility(View.VISIBLE);
        		ImageHelper.loadImageToView(activity, photo, item.getAlbumIcon());
        	} else {
        		photo.setVisibility(View.GONE);
        	}
        } else {
        	// Reply rows always hide the photo.
        	photo.setVisibility(View.GONE);
        	// An originMsg of "hi" gives the text "回复我的评论:hi".
        	txt.setText("回复我的评论:"+item.getOriginMsg()); 
        }
        
        GeneralUtils.setGenderIcon(item.getSex(), sex);
    }

    @Override
    public int[] getViewIds()
    {
        // Lists the eight child ids that bindView reads through holder.findView.
        return new int[]{R.id.item_main_reply_msg_layout, R.id.item_main_reply_msg_icon, R.id.item_main_reply_msg_name, R.id.item_main_reply_msg_time, R.id.item_main_reply_msg_detail, R.id.item_main_reply_msg_txt, R.id.item_main_reply_msg_photo, R.id.item_main_reply_msg_sex};
    }

    @Override
    public View createView()
    {
        // Uses the inflater provided by ListItemAdapter, with no parent view.
        return inflater.inflate(R.layout.item_list_main_reply_msg, null);
    }
    
    private final class ReplyMsgClickListener implements View.OnClickListener {
    	private FileEntry item = null;
    	
    	public ReplyMsgClickListener(FileEntry item) {
    		this.item = item;
    	}
    	
		@Override
		public void onClick(View v) {
			// Only the row layout and the avatar ids act; any other id does nothing.
			switch(v.getId()) {
			case R.id.item_main_reply_msg_layout:
				Navigator.openAlbumComment(activity, this.item.getOwnerId(), this.item.getAlbumId());
				break;
			case R.id.item_main_reply_msg_icon:
				Navigator.openHomeInfo(activity, this.item.getUserId());
				break;
			}
		}
    	
    }
}
