/*
 * Shows recent search keys from an array in reverse order, so the last element is drawn at the
 * top. Rows reuse a ViewHolder kept in each view's tag, and getView takes its text through
 * getItem.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class PlaylistSearchRecentAdapter extends BaseAdapter {
	
	private Activity activity = null;
	private String[] recents = null;
	
	private class ViewHolder {
        
        public TextView keyTxt;
        
    }
	
	public PlaylistSearchRecentAdapter(Activity activity, String[] recents) {
		
		this.activity = activity;
		this.recents = recents;
		
	}
	
	/**
	 * Replacing the array does not refresh the list; the caller must call notifyDataSetChanged.
	 */
	public void setRecents(String[] recents) {
		
		this.recents = recents;
		
	}
	
	@Override
    public int getCount() {
        
        return recents.length;
    
    }
    
    @Override
    public String getItem(int position) {
    	
    	// The index is mirrored: with three recents, position 0 returns recents[2] and position 2
    	// returns recents[0].
    	return recents[recents.length - position - 1];
    
    }
    
    @Override
    public long getItemId(int position) {
        
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder viewHolder = null;
        
        if (null == convertView) {
            
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
            		R.layout.item_listview_playlist_search_recent, null);
            
            viewHolder.keyTxt = (TextView) convertView.findViewById(R.id.item_listview_playlist_search_recent_key);
            
            convertView.setTag(viewHolder);
            
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        viewHolder.keyTxt.setText(getItem(position));
        
        return convertView;
        
    }

}
