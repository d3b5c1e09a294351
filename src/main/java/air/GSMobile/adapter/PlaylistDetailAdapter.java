/*
 * Fills a grid of playlist options, each a radio button sized from the screen width with the
 * playlist name beneath it. A single selection is held in selectedId, and getView checks only the
 * radio whose playlist id equals it. A tap stores the tapped id, rebinds every cell through
 * notifyDataSetChanged, and posts the id to the handler with what set to
 * SELECTED_PLAYLIST_PLUS_TYPE.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.PlayListPlus;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

public final class PlaylistDetailAdapter extends BaseAdapter {
    private Context         context;
    private Handler         handler;
    private List            items = null;
    private String          selectedId = "";
    private int             itemWidth = 0;
    private int             itemHeight = 0;
    
    public PlaylistDetailAdapter(Context context, Handler handler, List list){
        this.context = context;
        this.handler = handler;
        this.items = list;
        // Two cells share 0.786 of the screen width minus 45, and the int cast truncates before
        // halving. For a width of 720: 720 * 0.786 - 45 = 520.92, cast to 520, halved to 260; the
        // height is then 260 * 0.783 = 203.58, truncated to 203.
        itemWidth = (int)(DeviceInfo.getScreenWidth(this.context) * 0.786 - 45) / 2;
        itemHeight = (int)(itemWidth * 0.783);
    }
    
    public final PlayListPlus itemAt(int position){
        return (PlayListPlus)items.get(position);
    }
    
    /**
     * Does not rebind; the checked radio moves only after notifyDataSetChanged.
     */
    public final void setSelectedId(String playlistId){
        this.selectedId = playlistId;
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return itemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_gridview_playlist_detail_option, null);
            holder.radio = (RadioButton)convertView.findViewById(R.id.item_gridview_playlist_detail_option_text);
            holder.name = (TextView)convertView.findViewById(R.id.item_playlist_detail_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        PlayListPlus playlist = this.itemAt(position);
        // Both branches set the checked state, so a recycled cell never keeps the previous row's
        // check.
        if(playlist.getPlaylistId().equals(this.selectedId)){
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        holder.name.setText(playlist.getName());
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        holder.radio.setLayoutParams(para);
        // A fresh listener on each bind ties the radio to the position it now shows.
        holder.radio.setOnClickListener(new OptionClickListener(position));
        
        return convertView;
    }
    
    private final class ViewHolder{
        RadioButton radio;
        TextView name;
    }
    
    private final class OptionClickListener implements View.OnClickListener {
        private int position = 0;
        public OptionClickListener(int position){
            this.position = position;
        }
        
        @Override
        public final void onClick(View arg0) {
            // The selection is stored before rebinding so that getView checks only the tapped
            // option; the same id is then posted to the handler.
            PlaylistDetailAdapter.this.selectedId = PlaylistDetailAdapter.this.itemAt(this.position).getPlaylistId();
            PlaylistDetailAdapter.this.notifyDataSetChanged();
            Message msg = new Message();
            // playlist option selected
            msg.what = HandlerCode.SELECTED_PLAYLIST_PLUS_TYPE;
            msg.obj = PlaylistDetailAdapter.this.selectedId;
            PlaylistDetailAdapter.this.handler.sendMessage(msg);
        }
    }
}
