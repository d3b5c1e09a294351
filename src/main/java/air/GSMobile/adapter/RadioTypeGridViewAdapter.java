/*
 * Shows radio options in a grid, with each cell's radio button sized from the screen width. The
 * cell at the selected position is drawn checked with a running play animation, while the other
 * cells show a stop icon. A click records the new selection, logs an analytics event with the
 * option name, redraws the grid, and sends the handler message 4176 with the position in arg1. The
 * selection starts at -1, so no cell is highlighted until a click or a setSelected call.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.entity.RadioOption;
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

public class RadioTypeGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<RadioOption> radioOptions = null;
	private Handler handler;
	private int selected = -1;
	private int width = 0;
	private int heigth = 0;
	/**
	 * Holds only the animation of the cell bound most recently; each getView overwrites it before
	 * starting or stopping it.
	 */
	private AnimationDrawable frameAnimation;

	public RadioTypeGridViewAdapter(Context context, Handler handler,
			List<RadioOption> radioOptions) {
		this.context = context;
		this.handler = handler;
		this.radioOptions = radioOptions;
		initWidthAndHeight();
	}

	private void initWidthAndHeight() {
		int screenWidth = DeviceInfo.getScreenWidth(context);
		// For example, a 720-pixel screen gives 720*0.786 = 565.92, minus 45 = 520.92, cast to
		// 520, then halved to 260; the height is 260*0.783 = 203.58, which becomes 203.
		width = (int)(screenWidth * 0.786 - 45) / 2;
		heigth = (int) (width * 0.783);
	}
	
	@Override
	public int getCount() {
		return radioOptions.size();
	}

	@Override
	public RadioOption getItem(int position) {
		return radioOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_radio_option, null);
			viewHolder.radioButton = (RadioButton) convertView
					.findViewById(R.id.item_gridview_radio_option_text);
			viewHolder.typeTxt = (TextView) convertView
					.findViewById(R.id.item_radio_type_name);
			viewHolder.numTxt = (TextView) convertView
					.findViewById(R.id.item_radio_music_num);
			viewHolder.stopStateIcon = (ImageView) convertView.findViewById(R.id.item_radio_play_state);
			viewHolder.playStateIcon = (ImageView) convertView.findViewById(R.id.item_radio_play_state1);
			// The play-state icon's background must be an AnimationDrawable, or this cast throws
			// ClassCastException.
			frameAnimation = (AnimationDrawable) viewHolder.playStateIcon.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			frameAnimation = (AnimationDrawable) viewHolder.playStateIcon.getBackground();
		}
		
		if(position == selected){
			viewHolder.radioButton.setChecked(true);
			viewHolder.stopStateIcon.setVisibility(View.GONE);
			viewHolder.playStateIcon.setVisibility(View.VISIBLE);
	        frameAnimation.start();
		} else {
			viewHolder.radioButton.setChecked(false);
			viewHolder.stopStateIcon.setVisibility(View.VISIBLE);
			viewHolder.playStateIcon.setVisibility(View.GONE);
			frameAnimation.stop();
		}
		
		RadioOption radioOption = getItem(position);
		// Only the first cell shows a count, written as the number followed by the R.string.shou
		// text; other cells keep the view INVISIBLE so their layout matches.
		if(position == 0){
			viewHolder.numTxt.setVisibility(View.VISIBLE);
			viewHolder.numTxt.setText(new StringBuilder(String.valueOf(radioOption.getNum())).append(context.getResources().getString(R.string.shou)).toString());
		} else {
			viewHolder.numTxt.setVisibility(View.INVISIBLE);
		}
		viewHolder.typeTxt.setText(radioOption.getName());

		// The size is applied on every bind, so recycled cells also get it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, heigth);
		viewHolder.radioButton.setLayoutParams(params);
		// A new listener is made on each bind, so a recycled cell reports its current position
		// rather than an old one.
		viewHolder.radioButton.setOnClickListener(new ClickListener(position));
		
		return convertView;
	}

	/**
	 * This does not redraw the grid; the caller must call notifyDataSetChanged for the change to
	 * show.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}

	private class ViewHolder {
		RadioButton radioButton;
		TextView typeTxt;
		TextView numTxt;
        ImageView stopStateIcon;
        ImageView playStateIcon;
	}

	private class ClickListener implements View.OnClickListener {
		private int position = 0;

		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The selection is set before notifyDataSetChanged, so the redraw already highlights
			// the clicked cell; the handler is told afterwards.
			selected = position;
			
			Properties p = new Properties();
			p.put("radio_name", getItem(position).getName());
			MtaStats.trackEvent(context, "btn_radio_category", p);
			
			notifyDataSetChanged();
			Message msg = new Message();
			msg.what = 4176;
			msg.arg1 = position;
			handler.sendMessage(msg);
		}

	}

}
