/*
 * Binds a list of Playlist entries to list rows, reusing each row's views through a ViewHolder
 * kept in the view's tag. When the category equals the "mine" string resource, setPlaylists sorts
 * the list in place so the most recently bought playlists come first. Because that check reads the
 * category, the constructors set category before they call setPlaylists. For each row, getView
 * decides whether the icon is shown from the screen width, picks a badge with getTagResId, and
 * shows either a "selected" label or a price button; the flag then decides whether the button is
 * hidden on owned playlists.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.entity.Playlist;
import air.GSMobile.util.ImgUtil;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaylistListViewAdapter extends BaseAdapter {
	
	/**
	 * With FLAG_NOT_USE, getView hides the button on playlists the user already owns; with
	 * FLAG_USE that button stays visible.
	 */
	public static final int FLAG_USE = 0;
	public static final int FLAG_NOT_USE = 1;
    
    private Activity activity = null;
    private List<Playlist> playlists = null;
    private String category = null;
    private int flag = FLAG_USE;
    
    private static class ViewHolder {
        
        public ImageView img;
        public ImageView tag;
        public TextView name;
        public TextView desc;
        public TextView button;
        
    }
    
    /**
     * The category stays null here, so a later setPlaylists never sorts, because the "mine" string
     * is never equal to null.
     */
    public PlaylistListViewAdapter(Activity activity) {
        
        this.activity = activity;
        this.playlists = new ArrayList<Playlist>();
        
    }
    
    public PlaylistListViewAdapter(Activity activity, String category, List<Playlist> playlist) {
        
        this.activity = activity;
        this.category = category;
        this.setPlaylists(playlist);
        
    }
    
    /**
     * setFlag runs after setPlaylists, and the sort does not depend on the flag.
     */
    public PlaylistListViewAdapter(Activity activity, String category, List<Playlist> playlist, int flag) {
    	
    	this.activity = activity;
        this.category = category;
        this.setPlaylists(playlist);
        this.setFlag(flag);
        
    }
    
    /**
     * The caller's list is kept and sorted in place rather than copied. This method does not call
     * notifyDataSetChanged, so a caller that swaps the list on a live adapter must refresh it.
     */
    public void setPlaylists(List<Playlist> playlists) {
        
        this.playlists = playlists;
        
        if (activity.getString(R.string.mine).equals(category)) {
            Collections.sort(playlists, new PlaylistMineComparator());
        }
        
    }
    
    public void setFlag(int flag) {
    	
    	this.flag = flag;
    	
    }
    
    @Override
    public int getCount() {
        
        // A null list counts as empty, so the list view draws no rows instead of failing.
        return (playlists == null) ? 0 : playlists.size();
    
    }
    
    @Override
    public Playlist getItem(int position) {
        
        return (playlists == null) ? null : playlists.get(position);
    
    }
    
    @Override
    public long getItemId(int position) {
        
        return position;
    
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder = null;
        
        if (null == convertView) {
            
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_playlist, null);
            
            viewHolder.img = (ImageView) convertView.findViewById(R.id.item_listview_playlist_icon);
            viewHolder.tag = (ImageView) convertView.findViewById(R.id.item_listview_playlist_tag);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_listview_playlist_name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.item_listview_playlist_desc);
            viewHolder.button = (TextView) convertView.findViewById(R.id.item_listview_playlist_button);
            
            convertView.setTag(viewHolder);
            
        } else {
            
            viewHolder = (ViewHolder) convertView.getTag();
        
        }
        
        Playlist playlist = getItem(position);
        
        // On screens 320 or fewer pixels wide the icon is removed with GONE, so its space goes to
        // the text; otherwise it loads asynchronously with a placeholder.
        int screenWidth = DeviceInfo.getScreenWidth(activity);
        //when width <= 320, we will not show it
        if (screenWidth <= 320) {
            viewHolder.img.setVisibility(View.GONE);
        } else {
            viewHolder.img.setVisibility(View.VISIBLE);
            ImgUtil.AsyncSetImg(activity, viewHolder.img, playlist.getIcon(), 
                    R.drawable.default_playlist_small, 250, 250);
        }
        
        int tagId = getTagResId(playlist.getPromotion(), playlist.getTag(), playlist.getVip());
        // getTagResId returns -1 when no badge applies; INVISIBLE keeps the badge's space so row
        // layouts stay aligned.
        if (-1 == tagId) {
            viewHolder.tag.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.tag.setVisibility(View.VISIBLE);
            viewHolder.tag.setImageResource(tagId);
        }
        
        viewHolder.name.setText(playlist.getName());
        viewHolder.desc.setText(playlist.getDesc());
        
        // An isMine value of 1 means the playlist is owned, so the button becomes a centred
        // "selected" label with no currency icon.
        if (playlist.getIsMine() == 1) {
            viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.button.setText(activity.getString(R.string.selected));
            viewHolder.button.setGravity(Gravity.CENTER);
        } else {
            
    	    Drawable priceImg = activity.getResources().getDrawable(R.drawable.icon_gold);
    	    
    	    // An exchange_medium of 2 swaps the gold icon for sapphire; every other value keeps
    	    // gold.
    	    if (playlist.getExchange_medium() == 2) {
    	    	priceImg = activity.getResources().getDrawable(R.drawable.icon_sapphire);
    	    }

            viewHolder.button.setCompoundDrawablesWithIntrinsicBounds(priceImg, null, null, null);
            // The shown price is the price scaled by the promotion percentage with integer
            // division; for example, price 30 at promotion 80 gives 30*80/100 = 24, and promotion
            // 0 shows 0.
            viewHolder.button.setText(String.valueOf(playlist.getPrice() * 
                    playlist.getPromotion() / 100));
            viewHolder.button.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        }
        
        // The button is hidden in two cases: an owned playlist when the flag is FLAG_NOT_USE, or
        // an unowned playlist tagged "notBuy"; otherwise it is shown again, because recycled rows
        // may carry GONE.
        if ((flag == FLAG_NOT_USE && playlist.getIsMine() == 1) || 
        		(playlist.getIsMine() != 1 && "notBuy".equals(playlist.getTag()))) {
        	viewHolder.button.setVisibility(View.GONE);
        } else {
        	viewHolder.button.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    
    }
    
    /**
     * Badges are chosen in order of precedence: VIP comes first, then "notBuy", then any promotion
     * below 100. Promotion 50, 80 and 0 have their own badges, and any other value below 100 gets
     * the generic discount badge. At 100 or above, only the "new" and "hot" tags give a badge;
     * anything else returns -1.
     */
    private int getTagResId(int promotion, String tag, int vip) {
        int tagId = -1;
        if (1 == vip) {
            tagId = R.drawable.tag_vip;
        } else if ("notBuy".equals(tag)) {
            tagId = R.drawable.tag_not_sale;
        } else if (promotion < 100) {
            switch(promotion) {
            case 50:
                tagId = R.drawable.tag_discount_50;
                break;
            case 80:
                tagId = R.drawable.tag_discount_80;
                break;
            case 0:
                tagId = R.drawable.tag_free;
                break;
            default:
                tagId = R.drawable.tag_discount;
                break;
            }
        } else {
            if ("new".equals(tag)) {
                tagId = R.drawable.tag_new;
            } else if ("hot".equals(tag)) {
                tagId = R.drawable.tag_hot;
            }
        }
        return tagId;
    }
    
    /**
     * A larger bought time sorts earlier, so the newest purchases head the list.
     */
    private class PlaylistMineComparator implements Comparator<Playlist> {
        @Override
        public int compare(Playlist p1, Playlist p2) {
            // The times are compared directly rather than subtracted, so large gaps keep their order.
            return (p2.getBoughtTime() < p1.getBoughtTime()) ? -1
                    : ((p2.getBoughtTime() > p1.getBoughtTime()) ? 1 : 0);
        }
    }
}
