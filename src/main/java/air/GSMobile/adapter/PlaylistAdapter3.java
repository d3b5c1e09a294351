/*
 * Lists songs with cover, name, singer, a play radio and a share button, and tracks which single
 * row is playing. checkedPosition and checkedHolder record the playing row. RadioClickListener
 * sets them, PlaybackListener reads checkedHolder when playback is ready, and clearSelection
 * resets the position. getView restores the checked state on recycled rows from checkedPosition.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.Song;
import air.GSMobile.share.ImageHelper;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public final class PlaylistAdapter3 extends BaseAdapter {
    Activity activity;
    private List items;
    /**
     * Holder of the row last started; clearSelection leaves it set.
     */
    PlaylistHolder checkedHolder;
    /**
     * -1 means no row is selected.
     */
    int checkedPosition = -1;
    /**
     * Loaded lazily by RadioClickListener and shared by every loading icon.
     */
    Animation loadingAnimation;

    public PlaylistAdapter3(Activity mContext, List items) {
        this.activity = mContext;
        this.items = items;
    }

    /**
     * 取消当前的选中状态
     */
    public final void clearSelection() {
        // Does nothing if no row has ever been started.
        if (checkedHolder != null) {
            checkedHolder.playRadio.setChecked(false);
            checkedPosition = -1;
        }
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PlaylistHolder holder;
        View result;
        // A new row caches six child views in a PlaylistHolder tag, and a recycled row reuses it.
        if (convertView == null) {
            result = LayoutInflater.from(activity).inflate(R.layout.item_listview_contest_resultpage_playlist, null);
            holder = new PlaylistHolder();
            holder.icon = (ImageView) result.findViewById(R.id.item_listview_contest_resultpage_playlist_img_icon);
            holder.name = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_playlist_txt_name);
            holder.singer = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_playlist_txt_singer);
            holder.playRadio = (RadioButton) result.findViewById(R.id.item_listview_contest_resultpage_playlist_rdo_play);
            holder.shareButton = (Button) result.findViewById(R.id.item_listview_contest_resultpage_playlist_btn_share);
            holder.loadingIcon = (ImageView) result.findViewById(R.id.item_listview_contest_resultpage_playlist_img_play_loading);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (PlaylistHolder) result.getTag();
        }
        Song item = (Song) this.getItem(position);
        // The cover is requested at 100 by 100, with the small playlist image as the default.
        ImageHelper.loadSizedImage(activity, holder.icon, item.getCoverUrl(), R.drawable.default_playlist_small, 100, 100);
        holder.name.setText(item.getName());
        holder.singer.setText(item.getSinger());
        // A recycled row now shown at another position is unchecked and its loading icon hidden,
        // so it keeps no state from its earlier position; the checked row keeps whatever loading
        // state it has.
        if (position == checkedPosition) {
            holder.playRadio.setChecked(true);
        } else {
            holder.playRadio.setChecked(false);
            holder.loadingIcon.setVisibility(View.GONE);
        }
        Song song = (Song) getItem(position);
        // Listeners are rebuilt on each bind to capture the current position, holder and song.
        holder.playRadio.setOnClickListener(new RadioClickListener(this, position, holder));
        holder.shareButton.setOnClickListener(new ShareClickListener(this, song));
        return result;
    }

    final class PlaylistHolder {
        public ImageView icon;
        public TextView name;
        public TextView singer;
        public RadioButton playRadio;
        public Button shareButton;
        public ImageView loadingIcon;
    }

    /**
     * Clears the spin animation and hides the icon; it runs when playback is ready, is stopped, or
     * moves to another row.
     */
    static void hideLoading(View loadingIcon) {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.GONE);
    }
}
