/*
 * Shows purchasable playlists as grid cells: each has a square cover sized from the screen width,
 * a name and description over a background color that cycles with the position, and an optional
 * badge from the playlist's tag. Tapping a cell opens that playlist's detail screen with its name
 * and id.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.BaseManager;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

/**
 * 商城歌单适配器
 */
public final class ShopPlaylistAdapter extends BaseAdapter {
    private Activity activity;

    private List items = null;

    private BaseManager prefs;

    public ShopPlaylistAdapter(Activity activity, List items) {
        this.activity = activity;
        this.prefs = new BaseManager(this.activity);
        this.items = items;
    }

    /**
     * Throws if position is outside the list; entries are cast to PlayListPlus.
     */
    public PlayListPlus getPlaylist(int position) {
        return (PlayListPlus)this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return getPlaylist(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_gridview_shop_playlist, null);
            holder.cover = (ImageView)convertView.findViewById(R.id.item_gridview_shop_playlist_icon);
            holder.nameText = (TextView)convertView.findViewById(R.id.item_gridview_shop_playlist_name);
            holder.descText = (TextView)convertView.findViewById(R.id.item_gridview_shop_playlist_desc);
            holder.tag = (ImageView)convertView.findViewById(R.id.item_gridview_shop_playlist_tag);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        PlayListPlus playlistPlus = getPlaylist(position);
        // The cover side is half the screen width minus the density value, in pixels: a 1080-pixel
        // screen with density 3.0 gives 540 − 3 = 537.
        int coverWidth = (int)(DeviceInfo.getScreenWidth(this.activity) / 2.0F - DeviceInfo.getDensity(this.activity));
        // The same side is passed to the image loader and, further down, set as the view size, so
        // image and view match.
        ImageHelper.loadSizedImage(this.activity, holder.cover, playlistPlus.getImageUrl(), R.drawable.default_playlist_sqare, coverWidth, coverWidth);
        holder.nameText.setText(playlistPlus.getName());
        holder.descText.setText(playlistPlus.getDescription());
        int nameBgResId = 0;
        // Nine colors repeat by position, so cells 0, 9 and 18 share a color; name and description
        // get the same one.
        switch(position % 9) {
            case 0:
                nameBgResId = R.color.shop_playlist_name_bg_0;
                break;
            case 1:
                nameBgResId = R.color.shop_playlist_name_bg_1;
                break;
            case 2:
                nameBgResId = R.color.shop_playlist_name_bg_2;
                break;
            case 3:
                nameBgResId = R.color.shop_playlist_name_bg_3;
                break;
            case 4:
                nameBgResId = R.color.shop_playlist_name_bg_4;
                break;
            case 5:
                nameBgResId = R.color.shop_playlist_name_bg_5;
                break;
            case 6:
                nameBgResId = R.color.shop_playlist_name_bg_6;
                break;
            case 7:
                nameBgResId = R.color.shop_playlist_name_bg_7;
                break;
            case 8:
                nameBgResId = R.color.shop_playlist_name_bg_8;
                break;
            default:
                nameBgResId = R.color.shop_playlist_name_bg_0;
                break;
        }
        Resources resources = this.activity.getResources();
        holder.nameText.setBackgroundColor(resources.getColor(nameBgResId));
        holder.descText.setBackgroundColor(resources.getColor(nameBgResId));
        int tagResId = -1;
        // The badge is chosen by the tag: 1 shows "new", 2 shows "discount", and anything else
        // hides it.
        switch(playlistPlus.getTag()) {
            case 1:
                tagResId = R.drawable.tag_new;
                break;
            case 2:
                tagResId = R.drawable.tag_discount;
                break;
            default:
                tagResId = -1;
                break;
        }
        // -1 marks no badge, and the tag view is then hidden rather than left showing an image
        // from a recycled cell.
        if (tagResId == -1) {
            holder.tag.setVisibility(View.GONE);
        } else {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setImageResource(tagResId);
        }
        // Layout params are replaced on every bind so recycled cells get the current cover size.
        android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(coverWidth, coverWidth);
        holder.cover.setLayoutParams(lp);
        // The listener on the whole cell captures the position and reads the playlist only when
        // tapped.
        convertView.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    private final class ItemClickListener implements View.OnClickListener {
        private int position = -1;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View v) {
            PlayListPlus player = getPlaylist(position);
            Navigator.openPlaylistDetail(activity, player.getName(), player.getPlaylistId());
        }
    }

    private static final class ViewHolder {
        ImageView cover;
        TextView nameText;
        TextView descText;
        ImageView tag;
    }
}
