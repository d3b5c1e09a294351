package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.core.AvatarManager;
import air.GSMobile.slidingview.menu.MenuItem;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.Navigator;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Builds the right-side menu grid from MenuItem entries, each a title with its icon above it and
 * an optional badge. Badge state is read from stored preferences through AvatarManager on every
 * bind: the sign-in entry shows a badge until the stored sign-in flag for the current info_id is
 * set, and the message-center entry shows its count. Taps are dispatched by the item's key, mostly
 * by logging an event and sending a HandlerCode to the handler of the owning screen.
 */
public final class RightMenuAdapter extends BaseAdapter {
    private Activity activity;
    private Handler handler;
    private List items = null;
    /**
     * Used here only as a preference store for badge state.
     */
    private AvatarManager prefs;

    public RightMenuAdapter(Activity activity, List items, Handler handler) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        prefs = new AvatarManager(this.activity);
    }

    private MenuItem getMenuItem(int position) {
        return (MenuItem)this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return getMenuItem(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_gridview_right, null);
            holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.item_gridview_right_txt);
            holder.flagText = (TextView) convertView.findViewById(R.id.item_gridview_right_flag);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        MenuItem item = getMenuItem(position);
        holder.titleText.setText(item.getTitle());
        // The icon resource is drawn above the title text at its intrinsic size.
        Drawable drawable = activity.getResources().getDrawable(item.getIconRes());
        holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // The listener captures the key, not the position, so what a tap does depends only on the
        // item's key.
        holder.titleText.setOnClickListener(new MenuClickListener(item.getKey()));

        if ("signin".equals(item.getKey())) {
            // The flag key joins the stored info_id: an id of 42 reads "signin_day_42", so each
            // user has a separate flag.
            String signInDayKey = String.format("signin_day_%s", prefs.getStringPref("info_id", ""));
            boolean signInDayFlag = prefs.getBoolPref(signInDayKey, false);
            if (!signInDayFlag) {
                holder.flagText.setVisibility(View.VISIBLE);
            } else {
                holder.flagText.setVisibility(View.GONE);
            }
        }
        else if ("message_center".equals(item.getKey())) {
            // A positive count becomes the badge text; zero or less hides the badge.
            int msgNum = prefs.getIntPref("message_center_num", 0);
            if (msgNum > 0) {
                holder.flagText.setText(Integer.toString(msgNum));
                holder.flagText.setVisibility(View.VISIBLE);
            } else {
                holder.flagText.setText(Integer.toString(1));
                holder.flagText.setVisibility(View.GONE);
            }
        }
        else {
            // Entries other than signin and message_center never show a badge, which also clears
            // one left on a recycled view.
            holder.flagText.setVisibility(View.GONE);
        }
        return convertView;
    }

    private final class MenuClickListener implements View.OnClickListener {
        private String key = "";

        public MenuClickListener(String key) {
            this.key = key;
        }

        public void onClick(View view) {
            // The keys msg_center and personal_collect, and any key not listed here, do nothing on
            // a tap.
            if ("msg_center".equals(key)) {
                // 无操作
            }
            else if ("storage".equals(key)) {
                MtaStats.trackEvent(RightMenuAdapter.this.activity, "btn_right_storage");
                RightMenuAdapter.this.handler.sendEmptyMessage(HandlerCode.RIGHT_STORAGE);
            }
            else if ("personal_collect".equals(key)){
                // 无操作
            }
            else if ("gift_exchange".equals(key)) {
                MtaStats.trackEvent(RightMenuAdapter.this.activity, "btn_right_cdkey");
                // Unlike the other entries, gift exchange opens its screen directly rather than
                // going through the handler.
                Navigator.openCdkey(RightMenuAdapter.this.activity);
            }
            else if ("signin".equals(key)) {
                MtaStats.trackEvent(RightMenuAdapter.this.activity, "btn_right_sign");
                RightMenuAdapter.this.handler.sendEmptyMessage(HandlerCode.CLICK_SIGNIN);
            }
            else if ("message_center".equals(key)) {
                MtaStats.trackEvent(RightMenuAdapter.this.activity, "btn_right_gift_center");
                handler.sendEmptyMessage(HandlerCode.RIGHT_MESSAGE_CENTER);
            } else if ("freegift".equals(key)) {
                MtaStats.trackEvent(RightMenuAdapter.this.activity, "btn_right_free_gift");
                handler.sendEmptyMessage(HandlerCode.RIGHT_FREEGIFT);
            }
        }
    }

    private final class ViewHolder {
        TextView titleText;
        TextView flagText;
    }
}
