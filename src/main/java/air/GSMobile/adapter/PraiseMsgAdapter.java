/*
 * List adapter for praise messages built on ListItemAdapter. createView inflates a row, getViewIds
 * names the child views a holder looks up, and bindView fills them from a FileEntry. A tap on the
 * row opens the album's comment screen, and a tap on the avatar opens the praiser's home page.
 * Both taps go through one listener class that branches on the clicked view's id.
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

public final class PraiseMsgAdapter extends ListItemAdapter
{   
    private Activity activity;
    /**
     * Used here only to format each entry's time.
     */
    private BaseManager timeFormatter;

    public PraiseMsgAdapter(Activity activity, List<FileEntry> data)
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
        
        RelativeLayout layout = (RelativeLayout) holder.findView(R.id.item_main_praise_msg_layout);
        ImageView icon = (ImageView) holder.findView(R.id.item_main_praise_msg_icon);
        ImageView photo = (ImageView) holder.findView(R.id.item_main_praise_msg_photo);
        TextView name = (TextView) holder.findView(R.id.item_main_praise_msg_name);
        TextView time = (TextView) holder.findView(R.id.item_main_praise_msg_time);
        ImageView sex = (ImageView) holder.findView(R.id.item_main_praise_msg_sex);

        // Row and avatar each get their own listener for the same item; the clicked view's id
        // picks the action.
        layout.setOnClickListener(new PraiseMsgClickListener(item));
        ImageHelper.loadPortrait(activity, icon, item.getUserIcon());
        icon.setOnClickListener(new PraiseMsgClickListener(item));
        name.setText(item.getUserName());
        time.setText(timeFormatter.formatDate(item.getTime()));
        // With an empty albumIcon no image load is started, so the recycled view's old photo is
        // cleared.
        if (!item.getAlbumIcon().equals("")) {
        	ImageHelper.loadRoundedImage(this.activity, photo, item.getAlbumIcon(), 250);
        } else {
        	photo.setImageDrawable(null);
        }
        
        // The sex value picks the gender icon through the shared helper.
        GeneralUtils.setGenderIcon(item.getSex(), sex);
    }

    @Override
    public int[] getViewIds()
    {
        // Lists the six child ids that bindView reads through holder.findView.
        return new int[]{R.id.item_main_praise_msg_layout, R.id.item_main_praise_msg_icon, R.id.item_main_praise_msg_name, R.id.item_main_praise_msg_time, R.id.item_main_praise_msg_photo, R.id.item_main_praise_msg_sex};
    }

    @Override
    public View createView()
    {
        // Uses the inflater provided by ListItemAdapter, with no parent view.
        return inflater.inflate(R.layout.item_list_main_praise_msg, null);
    }
    
    private final class PraiseMsgClickListener implements View.OnClickListener {
    	private FileEntry item = null;
    	
    	public PraiseMsgClickListener(FileEntry item) {
    		this.item = item;
    	}
    	
		@Override
		public void onClick(View v) {
			// Only the row layout and the avatar ids act; any other id does nothing.
			switch(v.getId()) {
			case R.id.item_main_praise_msg_layout:
				Navigator.openAlbumComment(activity, this.item.getOwnerId(), this.item.getAlbumId());
				break;
			case R.id.item_main_praise_msg_icon:
				Navigator.openHomeInfo(activity, this.item.getUserId());
				break;
			}
		}
    	
    }
}
