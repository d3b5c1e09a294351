/*
 * Binds leaderboard rows from string maps keyed id, name, icon, sex, rank and score, on top of
 * ListItemAdapter's view-holder mechanism. createView inflates the row layout, getViewIds lists
 * the child ids, and bindView fills one row and wires a tap on the whole row to open that user's
 * home-info screen. The rank shown comes from the map, not from the row's position.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.base.ListItemAdapter;
import air.GSMobile.base.ViewHolder;
import air.GSMobile.share.GeneralUtils;
import air.GSMobile.share.ImageHelper;
import air.GSMobile.share.Navigator;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public final class CrazyBoardAdapter extends ListItemAdapter {
    private Activity activity;

    public CrazyBoardAdapter(Activity mContext, List items) {
        super(mContext, items);
        this.activity = mContext;
    }

    @Override
    public final void bindView(int position, ViewHolder viewHolder) {
        // Every value is read as a String; sex and rank go through Integer.parseInt, so a missing
        // or non-numeric value throws while binding.
        HashMap map = (HashMap) this.getItemAt(position);
        ((RelativeLayout) viewHolder.findView(R.id.item_listview_crazy_board_parent_layout)).setOnClickListener(new BoardClickListener((String) map.get("id")));
        ((TextView) viewHolder.findView(R.id.item_listview_crazy_board_name)).setText((CharSequence) map.get("name"));
        ImageHelper.loadPortrait(activity, (ImageView) viewHolder.findView(R.id.item_listview_crazy_board_icon), (String) map.get("icon"));
        GeneralUtils.setGenderIcon(Integer.parseInt((String) map.get("sex")), (ImageView) viewHolder.findView(R.id.item_listview_crazy_board_sex));
        TextView txtRank = (TextView) viewHolder.findView(R.id.item_listview_crazy_board_rank);
        int rank = Integer.parseInt((String) map.get("rank"));
        // White is the default for the top three, and the default branch overrides it, so every
        // bind sets the color again for a recycled row.
        txtRank.setTextColor(this.activity.getResources().getColor(R.color.white));
        // Ranks 1 to 3 get their own badge backgrounds. Other ranks get a transparent background
        // and are padded to two digits, so 7 shows as 07 and 12 as 12.
        switch (rank) {
            case 1:
                txtRank.setBackgroundResource(R.drawable.extremely_board_bg_no1);
                txtRank.setText("01");
                break;
            case 2:
                txtRank.setBackgroundResource(R.drawable.extremely_board_bg_no2);
                txtRank.setText("02");
                break;
            case 3:
                txtRank.setBackgroundResource(R.drawable.extremely_board_bg_no3);
                txtRank.setText("03");
                break;
            default:
                txtRank.setBackgroundResource(android.R.color.transparent);
                txtRank.setTextColor(this.activity.getResources().getColor(R.color.extremelyBoardTxt));
                if (rank < 10) txtRank.setText("0" + rank);
                else txtRank.setText(String.valueOf(rank));
                break;
        }
        ((TextView) viewHolder.findView(R.id.item_listview_crazy_board_score)).setText((CharSequence) map.get("score"));
    }

    /**
     * Captures the user id at bind time, so each row's tap opens the user that row was bound with.
     */
    private final class BoardClickListener implements View.OnClickListener {
        private String userId;

        public BoardClickListener(String userId) {
            this.userId = userId;
        }

        public final void onClick(View view) {
            Navigator.openHomeInfo(activity, this.userId);
        }
    }

    /**
     * Replaces the backing list without refreshing; the caller must call notifyDataSetChanged for
     * the rows to redraw.
     */
    public final void setData(List items) {
        this.items = items;
    }

    @Override
    public final int[] getViewIds() {
        // Covers each of the six ids that bindView passes to findView.
        int[] viewIds = new int[6];
        viewIds[0] = R.id.item_listview_crazy_board_parent_layout;
        viewIds[1] = R.id.item_listview_crazy_board_icon;
        viewIds[2] = R.id.item_listview_crazy_board_name;
        viewIds[3] = R.id.item_listview_crazy_board_rank;
        viewIds[4] = R.id.item_listview_crazy_board_sex;
        viewIds[5] = R.id.item_listview_crazy_board_score;
        return viewIds;
    }

    @Override
    public final View createView() {
        return this.inflateView(R.layout.item_listview_crazy_board);
    }
}
