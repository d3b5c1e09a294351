/*
 * Shows stored search keywords newest first by reading the array back to front, so the last
 * keyword appears at the top. Rows reuse a holder for their single keyword text view.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SearchHistoryAdapter extends BaseAdapter {
    private Activity    activity;
    private String[]    keywords;
    
    public SearchHistoryAdapter(Activity activity, String[] keywords){
        this.activity = activity;
        this.keywords = keywords;
    }
    
    public final String getKeyword(int position){
        // Reverses the index: for {"a", "b", "c"}, position 0 gives "c" and position 2 gives "a".
        return keywords[keywords.length - position - 1];
    }
    
    /**
     * Only swaps the array; the list redraws after notifyDataSetChanged.
     */
    public final void setKeywords(String[] keywords){
        this.keywords = keywords;
    }
    
    @Override
    public final int getCount() {
        return keywords.length;
    }

    @Override
    public final Object getItem(int position) {
        return getKeyword(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder holder = null;
        // Inflates once per new row and keeps the text view in the tag for reuse.
        if(convertView == null){
            holder = new KeywordViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_playlist_search_recent, null);
            holder.keywordView = (TextView)convertView.findViewById(R.id.item_listview_playlist_search_recent_key);
            convertView.setTag(holder);
        } else {
            holder = (KeywordViewHolder)convertView.getTag();
        }
        holder.keywordView.setText(getKeyword(position));
        
        return convertView;
    }
    
    private final class KeywordViewHolder {
        public TextView keywordView;
    }

}
