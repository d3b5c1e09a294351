/*
 * Shows a per-question comparison of two players' results in a list, with one row per entry of the
 * AppState's mine results and the opponent's matching entry on the left. Both lists are taken from
 * the AppState once in the constructor and read by index in getView, which reuses row views
 * through a holder attached as the view tag. Each side shows combos, score and a time value scaled
 * down by ten. The left side is blanked when the opponent's time is negative in mode 1.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.model.AppState;
import air.GSMobile.model.TimeRange;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class ContestInfoAdapter extends BaseAdapter {
    private Activity activity;
    private LinearLayout.LayoutParams continueParams;
    /**
     * Opponent results, read as TimeRange at the same index as rightList; it must hold at least
     * getCount() entries, or get(position) throws while binding.
     */
    private List leftList;
    private AppState info;
    /**
     * The player's own results; its size alone sets the row count.
     */
    private List rightList;
    private LinearLayout.LayoutParams scoreParams;
    private LinearLayout.LayoutParams timeParams;

    public ContestInfoAdapter(Activity activity, AppState appState) {
        this.activity = activity;
        this.info = appState;
        this.leftList = appState.getOppResults();
        this.rightList = appState.getMineResults();
    }

    public final int getCount() {
        return this.rightList.size();
    }

    /**
     * Rows are built straight from the two lists, so no item object or real id is exposed.
     */
    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    public final View getView(int position, View convertView, ViewGroup parent) {
        ContestInfoHolder holder;
        View result;
        // A fresh row has its seven text views looked up once and cached in a holder stored as the
        // view tag; a recycled row gets that holder back from its tag.
        if (convertView == null) {
            result = LayoutInflater.from(this.activity).inflate(R.layout.item_listview_contest_resultpage_info, null);
            holder = new ContestInfoHolder();
            holder.centerText = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_centor);
            holder.leftContinue = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_left_continue);
            holder.leftScore = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_left_score);
            holder.leftTime = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_left_time);
            holder.rightContinue = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_right_continue);
            holder.rightScore = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_right_score);
            holder.rightTime = (TextView) result.findViewById(R.id.item_listview_contest_resultpage_info_right_time);
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ContestInfoHolder) result.getTag();
        }
        if (this.continueParams != null && this.scoreParams != null && this.timeParams != null) {
            holder.leftContinue.setLayoutParams(this.continueParams);
            holder.leftScore.setLayoutParams(this.scoreParams);
            holder.leftTime.setGravity(1);
            holder.leftTime.setLayoutParams(this.timeParams);
            holder.rightContinue.setLayoutParams(this.continueParams);
            holder.rightScore.setLayoutParams(this.scoreParams);
            holder.rightTime.setGravity(1);
            holder.rightTime.setLayoutParams(this.timeParams);
        }
        // The background is set on every bind, so a recycled row always ends up with the same one.
        result.setBackgroundResource(R.drawable.item_listview_contest_result_info_num_normal);
        TimeRange leftTimeRange = (TimeRange) this.leftList.get(position);
        TimeRange rightTimeRange = (TimeRange) this.rightList.get(position);

        // The question label counts from one: position 0 shows 第1题.
        holder.centerText.setText("第" + (position + 1) + "题");

        holder.rightContinue.setText(new StringBuilder(String.valueOf(rightTimeRange.getCombos())).toString());
        holder.rightScore.setText(new StringBuilder(String.valueOf(rightTimeRange.getScore())).toString());
        // Negative right-side times are shown as zero, and the value is divided by ten for
        // display, so 57 shows as 5.7秒 and -1 shows as 0.0秒.
        int startWeek = rightTimeRange.getTime();
        if (startWeek < 0) {
            startWeek = 0;
        }
        holder.rightTime.setText(new StringBuilder(String.valueOf(((float) startWeek) / 10.0f)).append("秒").toString());
        holder.rightScore.setTextColor(this.activity.getResources().getColor(R.color.black));

        // The left side is filled unless its time is negative while the mode is 1; in that case
        // all three left texts are cleared, so a recycled row keeps nothing from before. Outside
        // mode 1 a negative left time is printed unchanged, e.g. -10 gives -1.0秒.
        if (leftTimeRange.getTime() >= 0 || this.info.getMode() != 1) {
            holder.leftContinue.setText(new StringBuilder(String.valueOf(leftTimeRange.getCombos())).toString());
            holder.leftScore.setText(new StringBuilder(String.valueOf(leftTimeRange.getScore())).toString());
            holder.leftTime.setText(new StringBuilder(String.valueOf(((float) leftTimeRange.getTime()) / 10.0f)).append("秒").toString());
            holder.leftScore.setTextColor(this.activity.getResources().getColor(R.color.black));
        } else {
            holder.leftContinue.setText("");
            holder.leftScore.setText("");
            holder.leftTime.setText("");
            holder.leftScore.setTextColor(this.activity.getResources().getColor(R.color.black));
        }
        return result;
    }

    private final class ContestInfoHolder {
        public TextView centerText;
        public TextView leftContinue;
        public TextView leftScore;
        public TextView leftTime;
        public TextView rightContinue;
        public TextView rightScore;
        public TextView rightTime;
    }
}
