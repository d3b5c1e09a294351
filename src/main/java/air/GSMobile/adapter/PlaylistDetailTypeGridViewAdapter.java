/*
 * Shows PlayListPlus options as radio buttons in a grid, with at most one checked: the one whose
 * playlist id equals selected. A tap stores that option's id, redraws the grid so only it stays
 * checked, and sends the id to the handler. The button size is computed once from the screen width
 * when the adapter is built.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.util.LogUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

public class PlaylistDetailTypeGridViewAdapter extends BaseAdapter {

	private Context context = null;
	private Handler handler = null;
	private List<PlayListPlus> playlistTypeOptions = null;
	/**
	 * Playlist id of the checked option; setSelected sets it from outside, and clicks set it
	 * inside the adapter.
	 */
	private String selected = "";
	private int width = 0;
	private int heigth = 0;

	public PlaylistDetailTypeGridViewAdapter(Context context, Handler handler,
			List<PlayListPlus> playlistTypeOptions) {
		this.context = context;
		this.handler = handler;
		this.playlistTypeOptions = playlistTypeOptions;
		this.initWidthAndHeight();
	}

	private void initWidthAndHeight() {
		int screenWidth = DeviceInfo.getScreenWidth(context);

		// The cast happens before dividing by 2, so the division is on integers. For a 1080 pixel
		// screen, 1080 * 0.786 - 45 = 803.88, cast to 803, halved to 401; the height is 401 *
		// 0.783 = 313.98, cast to 313.
		width = (int) (screenWidth * 0.786 - 45.0) / 2;
		heigth = (int) (width * 0.783);
	}

	@Override
	public int getCount() {
		return playlistTypeOptions.size();
	}

	@Override
	public PlayListPlus getItem(int position) {
		return playlistTypeOptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_playlist_detail_option, null);
			viewHolder.radioButton = (RadioButton) convertView
					.findViewById(R.id.item_gridview_playlist_detail_option_text);
			viewHolder.typeTxt = (TextView) convertView
					.findViewById(R.id.item_playlist_detail_type_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PlayListPlus playlistTypeOption = getItem(position);

		// getPlaylistId must not be null. The checked state is set on both branches because reused
		// buttons would otherwise keep the previous option's state.
		if (playlistTypeOption.getPlaylistId().equals(selected)) {
			viewHolder.radioButton.setChecked(true);
		} else {
			viewHolder.radioButton.setChecked(false);
		}

		viewHolder.typeTxt.setText(playlistTypeOption.getName());
		// Each bind applies new RelativeLayout params of the precomputed size.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, heigth);
		viewHolder.radioButton.setLayoutParams(params);

		viewHolder.radioButton.setOnClickListener(new ClickListener(position));

		return convertView;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	private class ViewHolder {
		RadioButton radioButton;
		TextView typeTxt;
	}

	private class ClickListener implements View.OnClickListener {

		private int position = 0;

		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
				LogUtil.i("position:" + position);
				// selected is changed before the redraw, so the tapped option becomes checked and
				// every other option is unchecked.
				selected = getItem(position).getPlaylistId();
				notifyDataSetChanged();

				// tell the handler which type id was chosen
				Message msg = new Message();
				// what tells the handler which event this is, and obj carries the chosen playlist
				// id as a String.
				msg.what = HandlerCode.SELECTED_PLAYLIST_PLUS_TYPE;
				msg.obj = selected;
				handler.sendMessage(msg);
		}

	}
}
