/*
 * Fills a ranked leaderboard list whose rows show rank, name, avatar, sex, score and a follow
 * button. Tapping the avatar opens that player's home screen. Tapping the button checks the
 * network, then asks ExtremelyBusiness to add or remove the player as an opponent and passes this
 * adapter's own handler. Success messages on that handler set the matching board's focus flag in
 * place, redraw the list, move the stored "info_focus_num" preference by one and update the user
 * category. Failure messages are only logged.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.business.ExtremelyBusiness;
import air.GSMobile.entity.ExtremelyBoard;
import air.GSMobile.http.HttpHelper;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.util.ActivityJump;
import air.GSMobile.util.ImgUtil;
import air.GSMobile.util.LogUtil;
import air.GSMobile.util.ToastUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ExtremelyBoardListViewAdapter extends BaseAdapter {
    private Activity activity = null;
    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<ExtremelyBoard> boards = null;
    private ExtremelyBusiness extremelyBusiness = null;

    public ExtremelyBoardListViewAdapter(Activity activity, List<ExtremelyBoard> boards) {
        this.activity = activity;
        extremelyBusiness = new ExtremelyBusiness(activity);
        this.boards = boards;
    }

    public void setBoards(List<ExtremelyBoard> boards) {
        this.boards = boards;
    }

    @Override
    public int getCount() {
        return boards == null ? 0 : boards.size();
    }

    @Override
    public ExtremelyBoard getItem(int position) {
        // With a null list getCount is zero, so the empty ExtremelyBoard is a fallback for direct
        // calls rather than a real row.
        return boards == null ? new ExtremelyBoard() : boards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row widgets are looked up once per inflated view and kept in a ViewHolder tag, so a
        // recycled convertView skips findViewById.
        ViewHolder view = null;
        if (null == convertView) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_listview_extremely_board, null);
            view.rank = (TextView) convertView.findViewById(R.id.item_listview_extremely_board_rank);
            view.name = (TextView) convertView.findViewById(R.id.item_listview_extremely_board_name);
            view.icon = (ImageView) convertView.findViewById(R.id.item_listview_extremely_board_icon);
            view.sex = (ImageView) convertView.findViewById(R.id.item_listview_extremely_board_sex);
            view.score = (TextView) convertView.findViewById(R.id.item_listview_extremely_board_score);
            view.focusBtn = (Button) convertView.findViewById(R.id.item_listview_extremely_board_focus);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }

        // Declared final so the avatar click listener below can capture the board of this row.
        final ExtremelyBoard board = getItem(position);
        // The rank shown is position plus one, so the list must already be in ranking order for
        // the numbers to be right.
        setRank(view, position + 1);
        view.name.setText(board.getName());
        
        // If the row belongs to the current user (its id equals the stored "info_id"), the avatar
        // comes from the stored "info_icon" instead. The empty check keeps a stored empty id from
        // matching a board whose id is also empty.
        String openId = extremelyBusiness.getPrefString("info_id", "");
        String icon = board.getIcon();
        if (!"".equals(openId) && board.getId().equals(openId))
        {
        	icon = extremelyBusiness.getPrefString("info_icon", "");
        }
        ImgUtil.AsyncSetUserIcon(activity, view.icon, icon);
        view.score.setText(String.valueOf(board.getScore()));        
        setFocus(view, board.getFocus());
        setSex(view, board.getSex());
        // Fresh listeners are attached on every bind because a recycled row would otherwise still
        // act on the board it showed before.
        view.focusBtn.setOnClickListener(new OnFocusClickListener(board));
         
        view.icon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ActivityJump.homeInfo(activity, board.getId());
            }
        });
        
        return convertView;
    }

    /**
     * Marks the first board whose id equals oppId as followed (focus 1), then redraws and raises
     * the stored follow count by one. If no board matches, the count still rises but updateUserCat
     * is skipped.
     */
    private void addOpponentSucc(String oppId) {
        try {
            ToastUtil.showTxt(activity, R.string.add_opponent_succ);
            ExtremelyBoard board = null;
            // 更新当前listview
            int len = boards.size();
            for (int i = 0; i < len; i++) {
                if (boards.get(i).getId().equals(oppId)) {
                    board = boards.get(i);
                    boards.get(i).setFocus(1);
                    break;
                }
            }
            setBoards(boards);
            notifyDataSetChanged();
            
            // This is a read-modify-write on the preference, starting from 0 when no count is
            // stored. For example, a stored 4 becomes 5.
            extremelyBusiness.putPrefObj("info_focus_num", extremelyBusiness.getPrefInt("info_focus_num", 0) + 1);
            if (board != null) {
                extremelyBusiness.updateUserCat(board, 1);
            }            
        } catch (Exception e) {
            LogUtil.w("ExtremelyBoardListViewAdapter.addOpponentSucc", e);
        }
    }
    /**
     * The mirror of addOpponentSucc: it sets focus to 0, lowers the stored follow count by one and
     * passes 0 to updateUserCat.
     */
    private void delOpponentSucc(String oppId) {
        try {
            ToastUtil.showTxt(activity, R.string.del_opponent_succ);
            ExtremelyBoard board = null;
            // 更新当前listview
            int len = boards.size();
            for (int i = 0; i < len; i++) {
                if (boards.get(i).getId().equals(oppId)) {
                    board = boards.get(i);
                    boards.get(i).setFocus(0);
                    break;
                }
            }
            setBoards(boards);
            notifyDataSetChanged();
            
            extremelyBusiness.putPrefObj("info_focus_num", extremelyBusiness.getPrefInt("info_focus_num", 0) - 1);
            if (board != null) {
                // 更新user_cat
                extremelyBusiness.updateUserCat(board, 0);
            }
        } catch (Exception e) {
            LogUtil.w("ExtremelyBoardListViewAdapter.delOpponentSucc", e);
        }
    }

    /**
     * Positions 0 to 2 get their own background drawable with white "01" to "03". Lower ranks get
     * a transparent background and zero padding below ten, so rank 9 shows "09" and rank 12 shows
     * "12".
     */
    private void setRank(ViewHolder view, int rank) {
        // White is set on every call because the default branch changes the colour, and a recycled
        // row needs it restored.
        view.rank.setTextColor(activity.getResources().getColor(R.color.white));
        switch (rank) {
        case 1:
            view.rank.setBackgroundResource(R.drawable.extremely_board_bg_no1);
            view.rank.setText("01");
            break;
        case 2:
            view.rank.setBackgroundResource(R.drawable.extremely_board_bg_no2);
            view.rank.setText("02");
            break;
        case 3:
            view.rank.setBackgroundResource(R.drawable.extremely_board_bg_no3);
            view.rank.setText("03");
            break;
        default:
            view.rank.setBackgroundResource(android.R.color.transparent);
            view.rank.setTextColor(activity.getResources().getColor(R.color.extremelyBoardTxt));
            if (rank < 10)
            	view.rank.setText("0" + rank);
            else
            	view.rank.setText(String.valueOf(rank));
            break;
        }
    }

    /**
     * A sex value other than 0 or 1 removes the icon from the layout with GONE.
     */
    private void setSex(ViewHolder view, int sex) {
        switch (sex) {
        case 0:  //女
            view.sex.setVisibility(View.VISIBLE);
            view.sex.setImageResource(R.drawable.icon_personal_female);
            break;
        case 1:  //男
            view.sex.setVisibility(View.VISIBLE);
            view.sex.setImageResource(R.drawable.icon_personal_man);
            break;
        default:
            view.sex.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Any focus value other than 0, 1 or 99 leaves the button exactly as the previous bind set it.
     */
    private void setFocus(ViewHolder view, int focus) {
        switch (focus) {
        case 0:
            view.focusBtn.setVisibility(View.VISIBLE);
            view.focusBtn.setText(R.string.focus);
            break;
        case 1:
            view.focusBtn.setVisibility(View.VISIBLE);
            view.focusBtn.setText(R.string.cancel_focus);
            break;
        case 99:  //99时隐藏关注按钮
            view.focusBtn.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter.
     * ExtremelyBusiness reports back here with the opponent id in msg.obj.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 4216:
                addOpponentSucc((String) msg.obj);
                break;
            case 4217:
                LogUtil.i("ADD_OPPONENT_FAIL");
                break;
            case 4218:
                delOpponentSucc((String) msg.obj);
                break;
            case 4219:
                LogUtil.i("DEL_OPPONENT_FAIL");
                break;
            }
        }
    };
    
    private class OnFocusClickListener implements View.OnClickListener {
        private ExtremelyBoard board = null;

        public OnFocusClickListener(ExtremelyBoard board) {
            this.board = board;
        }

        @Override
        public void onClick(View v) {
            // Without a network no request is sent and the focus state stays unchanged.
            if(!HttpHelper.isNwAvailable(activity)){
                ToastUtil.showTxt(activity, R.string.nw_exception);
                return;
            }
            // Only focus 0 sends an add request; any other value sends a delete request.
            if (board.getFocus() == 0) {
                // 未关注
            	MtaStats.trackEvent(activity, "btn_extremely_focus");
                extremelyBusiness.addOpponent(board.getId(), handler);
            } else {
                // 已关注
                extremelyBusiness.delOpponent(board.getId(), handler);
            }
        }
    }
    
    private static class ViewHolder {
        TextView rank;
        TextView name;
        ImageView icon;
        ImageView sex;
        TextView score;
        Button focusBtn;
    }

}
