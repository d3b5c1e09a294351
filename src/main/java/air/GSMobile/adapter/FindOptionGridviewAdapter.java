/*
 * Draws a three-column grid of feature entries, each a RadioButton with a top icon, plus an
 * optional count badge. Cell width is a third of the screen and padding scales with density, with
 * smaller values on screens up to 480 pixels wide. Tapping an entry records it as selected and
 * redraws so that exactly that entry shows checked. It then logs the tap through MtaStats and
 * EventReport and either opens a screen through ActivityJump or sends an empty message to the
 * handler supplied by the owner.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.http.load.EventReport;
import air.GSMobile.ads.MtaStats;
import air.GSMobile.slidingview.entity.FindOption;
import air.GSMobile.util.ActivityJump;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FindOptionGridviewAdapter extends BaseAdapter {
    private Activity activity;
    private Handler handler;
    private ArrayList<FindOption> findOptions = null;    
    /**
     * Position of the checked entry. The initial -1 matches no position, so nothing is checked at
     * first.
     */
    private int selected = -1;
    /**
     * The constructor seeds both badge keys with 0, so no badge shows until setUpdateNum supplies
     * real counts.
     */
    private Map<String, Integer> updateNum = null;
    
    
   
    public FindOptionGridviewAdapter(Activity activity, ArrayList<FindOption> findOptions, Handler handler) {
        this.activity = activity;
        this.findOptions = findOptions;
        updateNum = new HashMap<String, Integer>();
        updateNum.put("announce", 0);
        updateNum.put("challenge_friend", 0);
        this.handler = handler;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
    public int getSelected() {
        return selected;
    }
    /**
     * Replaces the map without redrawing, so the new counts appear at the next getView pass.
     */
    public void setUpdateNum(Map<String, Integer> updateNum) {
        this.updateNum = updateNum;
    }

    @Override
    public int getCount() {
        return findOptions.size();
    }

    @Override
    public FindOption getItem(int position) {
        return findOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view = null;
        if (convertView == null) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_gridview_find_option, null);
            view.textView = (RadioButton) convertView.findViewById(R.id.item_gridview_find_option_text);
            view.numTxt = (TextView) convertView.findViewById(R.id.item_gridview_find_option_num);
            view.lineRight = (ImageView) convertView.findViewById(R.id.item_gridview_find_option_line_right);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        
        // In three columns, positions 2, 5 and 8 end a row, so their right divider is hidden.
        if((position+1)%3 == 0){
            view.lineRight.setVisibility(View.INVISIBLE);
        } else {
            view.lineRight.setVisibility(View.VISIBLE);
        }
        
        // The checked state is recomputed on every bind, because a recycled view may carry the
        // state of another position.
        if (position == selected) {
            view.textView.setChecked(true);
        } else {
            view.textView.setChecked(false);
        }
        
        FindOption findOption = getItem(position);
        view.textView.setText(findOption.getText());
        Drawable drawable = activity.getResources().getDrawable(findOption.getDrawableTop());
        view.textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        
        // For example, a 480 pixel screen gives width 160, and the height becomes 160 × 0.87 = 139
        // after the int truncation of the compound assignment.
        int screenWidth = DeviceInfo.getScreenWidth(activity);
        int width = (int) (screenWidth / 3f);
        int height = width;      
        //计算图标size，size适配不同的分辨率
        if (screenWidth <= 480) {
            height *= 0.87;
        }        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        view.textView.setLayoutParams(lp);
        
        // Padding centres the icon vertically when the cell is wider than 75 dp. At density 1.5,
        // maxPadding is 112, so a 160 wide cell gets (160 − 112) / 2 = 24, which the small-screen
        // rule halves to 12.
        int padding = 0;
        int maxPadding = (int)(75 * DeviceInfo.getDensity(activity));
        if (width > maxPadding) {
            padding = (int) ((width - maxPadding) / 2f);
        }
        if (screenWidth <= 480) {
            padding *= 0.5;
        }        
        view.textView.setPadding(0, padding, 0, padding);      
        
        view.numTxt.setVisibility(View.GONE);
        // Only the "announce" and "challenge_friend" entries can show a badge, and only when their
        // count is above zero.
        if (("announce".equals(findOption.getTag()) || "challenge_friend".equals(findOption.getTag()))
                && (updateNum != null) && updateNum.get(findOption.getTag()) > 0) {
            view.numTxt.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) view.numTxt.getLayoutParams();
            // The badge is offset by the same padding as the icon so it stays near the icon's
            // corner instead of the cell's corner.
            lp2.topMargin = padding;
            lp2.rightMargin = padding + 10;
            view.numTxt.setLayoutParams(lp2);
            
            
            int num = updateNum.get(findOption.getTag());
            // Counts of 100 or more are shown as "N" rather than the number.
            if (num < 100) {
                view.numTxt.setText(String.valueOf(num));
            }else{
                view.numTxt.setText("N");
            }
        }
        view.textView.setOnClickListener(new OnOptionClickListener(findOption.getTag(), position));
        
        return convertView;
    }
    
    private class OnOptionClickListener implements View.OnClickListener {
        private String tag = "";
        private int position = -1;

        public OnOptionClickListener(String tag, int position) {
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Selection is updated before the action, so the tapped entry is already checked when
            // the next screen or message arrives.
            selected = position;
            notifyDataSetChanged();
            if ("announce".equals(tag)) {
                // 公告
            	MtaStats.trackEvent(activity, "btn_find_announce");
            	EventReport.report(activity, "btn_announce");
                ActivityJump.announcement(activity);
            } else if ("speed".equals(tag)) {
                // 951速配
            	MtaStats.trackEvent(activity, "btn_find_speed");
            	EventReport.report(activity, "btn_speed");
                // "speed", "challenge_friend" and "extremely" are handed to the owner through the
                // handler, while the other tags open their screens directly. An unknown tag only
                // changes the selection.
                handler.sendEmptyMessage(HandlerCode.START_FIND_SPEED);
            } else if ("fm".equals(tag)) {
                // 951电台
            	MtaStats.trackEvent(activity, "btn_find_radio");
            	EventReport.report(activity, "btn_radio");
                ActivityJump.radio(activity);
            } else if ("challenge_friend".equals(tag)) {
                // 951挑战
            	MtaStats.trackEvent(activity, "btn_find_chlg_friend");
                EventReport.report(activity, "btn_challenge");
                handler.sendEmptyMessage(HandlerCode.FIND_CHALLENGE_FRIEND);
            } else if ("crazy".equals(tag)) {
                // 951疯狂猜字母猜词
            	MtaStats.trackEvent(activity, "btn_find_crazy");
            	EventReport.report(activity, "btn_crazy");
                ActivityJump.crazy(activity);
            } else if ("extremely".equals(tag)) {
                // 951奇哈亮
            	MtaStats.trackEvent(activity, "btn_find_extremely");
            	EventReport.report(activity, "btn_extremely");
                handler.sendEmptyMessage(HandlerCode.START_FIND_EXTREMELY);
            }
        }
    }

    private static class ViewHolder {
        RadioButton textView;
        TextView numTxt;
        private ImageView lineRight;
        
    }

}
