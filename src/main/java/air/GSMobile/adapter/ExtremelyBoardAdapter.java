/*
 * Shows a ranked board of MenuItem users, each row with avatar, name, gender icon, score and a
 * follow or unfollow button. Rank labels come from the row position plus one, and the signed-in
 * user's row shows the icon saved in preferences. Follow taps go through ContestManager with a
 * FocusHandler bound to this adapter, which updates the items and redraws when the result arrives.
 * Avatar taps open the user's home-info screen. FocusHandler and AvatarClickListener read the
 * activity, items and manager through package-visible fields.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.MenuItem;
import air.GSMobile.core.ContestManager;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ExtremelyBoardAdapter extends BaseAdapter {
    Activity activity;
    /**
     * May be null; getCount then reports zero and getPerson returns a blank MenuItem.
     */
    List items = null;
    ContestManager contestManager;
    private Handler handler;

    public ExtremelyBoardAdapter(Activity context, List items) {
        // FocusHandler's no-argument super constructor binds it to the Looper of the constructing
        // thread, so the adapter must be built on a thread that has one, normally the UI thread.
        this.handler = new FocusHandler(this);
        this.activity = context;
        this.contestManager = new ContestManager(this.activity);
        this.items = items;
    }

    private MenuItem getPerson(int position) {
        MenuItem menuItem;
        if (this.items == null) {
            menuItem = new MenuItem();
        } else {
            menuItem = (MenuItem) this.items.get(position);
        }
        return menuItem;
    }

    /**
     * Swaps the list without notifying; the caller must trigger the redraw.
     */
    public final void setData(List items) {
        this.items = items;
    }

    public final int getCount() {
        int result;
        if (this.items == null) {
            result = 0;
        } else {
            result = this.items.size();
        }
        return result;
    }

    public final Object getItem(int position) {
        return this.getPerson(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View result;
        BoardHolder holder;
        // A new row caches its six child views in a BoardHolder tag, and a recycled row reuses it.
        if (view == null) {
            holder = new BoardHolder();
            result = LayoutInflater.from(this.activity).inflate(R.layout.item_listview_extremely_board, null);
            holder.rank = (TextView) result.findViewById(R.id.item_listview_extremely_board_rank);
            holder.name = (TextView) result.findViewById(R.id.item_listview_extremely_board_name);
            holder.icon = (ImageView) result.findViewById(R.id.item_listview_extremely_board_icon);
            holder.sex = (ImageView) result.findViewById(R.id.item_listview_extremely_board_sex);
            holder.score = (TextView) result.findViewById(R.id.item_listview_extremely_board_score);
            holder.focusButton = (Button) result.findViewById(R.id.item_listview_extremely_board_focus);
            result.setTag(holder);
        } else {
            result = view;
            holder = (BoardHolder) result.getTag();
        }
        MenuItem menuItem = this.getPerson(position);
        // Rank is positional: the third row shows 03 with the third-place badge, and row 12 shows
        // 12 with a transparent background and the board text color.
        int person = position + 1;
        // White is set first so that each bind resets the color the default branch may have
        // changed on a recycled row.
        holder.rank.setTextColor(this.activity.getResources().getColor(R.color.white));
        switch (person) {
            case 1:
                holder.rank.setBackgroundResource(R.drawable.extremely_board_bg_no1);
                holder.rank.setText("01");
                break;
            case 2:
                holder.rank.setBackgroundResource(R.drawable.extremely_board_bg_no2);
                holder.rank.setText("02");
                break;
            case 3:
                holder.rank.setBackgroundResource(R.drawable.extremely_board_bg_no3);
                holder.rank.setText("03");
                break;
            default:
                holder.rank.setBackgroundResource(android.R.color.transparent);
                holder.rank.setTextColor(this.activity.getResources().getColor(R.color.extremelyBoardTxt));
                if (person < 10) {
                    holder.rank.setText("0" + person);
                } else {
                    holder.rank.setText(String.valueOf(person));
                }
        }
        holder.name.setText(menuItem.getName());

        // the signed-in user's own entry shows the locally stored icon
        ContestManager contestManager = this.contestManager;
        // An empty stored id never matches, so no row swaps its icon until a user id has been
        // saved.
        String id = contestManager.getStringPref("info_id", "");
        String icon = menuItem.getIcon();
        if (!"".equals(id) && menuItem.getId().equals(id)) {
            icon = contestManager.getStringPref("info_icon", "");
        }
        ImageHelper.loadPortrait(this.activity, holder.icon, icon);

        holder.score.setText(String.valueOf(menuItem.getScore()));

        // 0 shows the follow label, 1 the cancel label, and 99 hides the button; 0 and 8 here are
        // View.VISIBLE and View.GONE.
        switch (menuItem.getIsFocus()) {
            case 0:
                holder.focusButton.setVisibility(0);
                holder.focusButton.setText(R.string.focus);
                break;
            case 1:
                holder.focusButton.setVisibility(0);
                holder.focusButton.setText(R.string.cancel_focus);
                break;
            case 99:
                holder.focusButton.setVisibility(8);
                break;
        }
        // Gender: 1 is male, 0 is female, and anything else hides the icon.
        switch (menuItem.getSex()) {
            case 1:
                holder.sex.setVisibility(0);
                holder.sex.setImageResource(R.drawable.icon_personal_man);
                break;
            case 0:
                holder.sex.setVisibility(0);
                holder.sex.setImageResource(R.drawable.icon_personal_female);
                break;
            default:
                holder.sex.setVisibility(8);
        }
        // Listeners are rebuilt on each bind so they capture the MenuItem now shown in a possibly
        // recycled row.
        holder.focusButton.setOnClickListener(new FocusClickListener(menuItem));
        holder.icon.setOnClickListener(new AvatarClickListener(this, menuItem));
        return result;
    }

    private static final class BoardHolder {
        ImageView icon;
        ImageView sex;
        TextView rank;
        TextView score;
        TextView name;
        Button focusButton;
    }

    /**
     * Picks the action from the item's isFocus at tap time: 0 follows and logs a stats event, and
     * any other value unfollows. Without a network only a toast is shown.
     */
    private final class FocusClickListener implements View.OnClickListener {
        private MenuItem item;

        public FocusClickListener(MenuItem item) {
            this.item = item;
        }

        public final void onClick(View view) {
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.showShortToast((Context) activity, R.string.nw_exception);
            } else if (this.item.getIsFocus() == 0) {
                MtaStats.trackEvent(activity, "btn_extremely_focus");
                // The result arrives later on handler, which flips isFocus and refreshes the rows.
                contestManager.addFocus(this.item.getId(), handler);
            } else {
                contestManager.cancelFocus(this.item.getId(), handler);
            }
        }
    }

}
