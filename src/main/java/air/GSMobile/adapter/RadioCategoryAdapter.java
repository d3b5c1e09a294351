/*
 * Shows radio channels as grid cells, each a radio button sized from the screen width, with the
 * chosen channel checked and its play animation running. A tap on a cell stores its position in
 * selectedPosition, logs an event with the channel name, rebinds all visible cells through
 * notifyDataSetChanged, and posts SELECTED_RADIO_TYPE with the position to the handler. getView
 * reads selectedPosition on each bind, so the cells shown follow that field.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.RadioChannel;
import air.GSMobile.ads.MtaStats;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.List;
import java.util.Properties;

/**
 * 电台适配器
 */
public final class RadioCategoryAdapter extends BaseAdapter {
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * UI消息处理
     */
    private Handler handler;

    /**
     * 电台列表
     */
    private List items = null;

    /**
     * 默认选中电台
     */
    private int selectedPosition = -1;
    /**
     * Cell size in pixels, computed once in the constructor and applied to each radio button on
     * bind.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    /**
     * Holds the animation of the row being bound; getView reassigns it on every call, so it refers
     * to one row only until the next bind.
     */
    private AnimationDrawable playAnimation;

    public RadioCategoryAdapter(Context context, Handler handler, List items) {
        this.context = context;
        this.handler = handler;
        this.items = items;

        // The int cast applies before the division, so the halving is integer division: on a
        // 1080-pixel screen, 1080 × 0.786 − 45 = 803.88 casts to 803 and halves to 401.
        int width = (int) (DeviceInfo.getScreenWidth(this.context) * 0.786 - 45) / 2;
        this.itemWidth = width;
        // Height keeps a fixed ratio to the width: 401 × 0.783 = 313.98, truncated to 313.
        this.itemHeight = (int)(width * 0.783);
    }

    public RadioChannel getEntry(int position) {
        return (RadioChannel)this.items.get(position);
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for cells to redraw. A
     * value of -1, or any index outside the list, leaves every cell unchecked with its animation
     * stopped.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_gridview_radio_option, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.item_gridview_radio_option_text);
            holder.typeName = (TextView) convertView.findViewById(R.id.item_radio_type_name);
            holder.musicNum = (TextView) convertView.findViewById(R.id.item_radio_music_num);
            holder.playState = (ImageView) convertView.findViewById(R.id.item_radio_play_state);
            holder.playState1 = (ImageView) convertView.findViewById(R.id.item_radio_play_state1);
            // The drawable is re-read on every bind, so start and stop below act on this row.
            playAnimation = (AnimationDrawable)holder.playState1.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            playAnimation = (AnimationDrawable)holder.playState1.getBackground();
        }
        // Both branches set every state, which matters because a recycled view may still be
        // checked or animating from an earlier position.
        if (position == this.selectedPosition) {
            holder.radioButton.setChecked(true);
            holder.playState.setVisibility(View.GONE);
            holder.playState1.setVisibility(View.VISIBLE);
            playAnimation.start();
        } else {
            holder.radioButton.setChecked(false);
            holder.playState.setVisibility(View.VISIBLE);
            holder.playState1.setVisibility(View.GONE);
            playAnimation.stop();
        }
        RadioChannel entry = getEntry(position);

        // Only the first channel shows a play count with the R.string.shou suffix; other cells use
        // INVISIBLE rather than GONE, so the space is kept.
        if (0 == position) {
            holder.musicNum.setVisibility(View.VISIBLE);
            holder.musicNum.setText(String.valueOf(entry.getPlayCount()) + context.getResources().getString(R.string.shou));
        } else {
            holder.musicNum.setVisibility(View.INVISIBLE);
        }
        holder.typeName.setText(entry.getName());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        holder.radioButton.setLayoutParams(lp);
        // The listener goes on the radio button, not the row, and captures this bind's position.
        holder.radioButton.setOnClickListener(new ItemClickListener(position));
        return convertView;
    }

    private final class ItemClickListener implements View.OnClickListener {
        private int position = 0;

        public ItemClickListener(int position) {
            this.position = position;
        }

        public void onClick(View view) {
            // The selection is stored before notifyDataSetChanged so the rebind draws the new
            // choice.
            RadioCategoryAdapter.this.selectedPosition = position;

            Properties properties = new Properties();
            properties.put("radio_name", RadioCategoryAdapter.this.getEntry(position).getName());
            MtaStats.trackEvent(RadioCategoryAdapter.this.context, "btn_radio_category", properties);

            RadioCategoryAdapter.this.notifyDataSetChanged();
            Message msg = new Message();
            msg.what = HandlerCode.SELECTED_RADIO_TYPE;
            msg.arg1 = position;
            RadioCategoryAdapter.this.handler.sendMessage(msg);
        }
    }

    private final class ViewHolder {
        RadioButton radioButton;

        TextView typeName;
        TextView musicNum;
        ImageView playState;
        ImageView playState1;
    }
}
