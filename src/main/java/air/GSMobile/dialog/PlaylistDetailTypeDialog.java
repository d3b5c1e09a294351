/*
 * Shows a grid of playlist type options in a dialog pinned to the top-right of the screen,
 * spanning its full height and part of its width. show() inflates the layout, binds an adapter
 * built from the options and handler, marks selectedId in it, then builds and shows the dialog.
 * cancel() closes it once show() has run. The grid's touch listener shares lastX with the dialog,
 * so a rightward swipe across the grid cancels it.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.PlaylistDetailTypeGridViewAdapter;
import air.GSMobile.model.PlayListPlus;
import air.GSMobile.util.LogUtil;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.GridView;

import com.obrabex.util.DeviceInfo;

import java.util.List;

public class PlaylistDetailTypeDialog {
	private Activity activity;
	private Handler handler;
	private List<PlayListPlus> playlistTypeOptions;
	private PlaylistDetailTypeGridViewAdapter adapter;
	private Dialog dialog;
	private String selectedId = "";
	/**
	 * X of the last ACTION_DOWN on the grid, read again on ACTION_UP to measure how far the finger
	 * moved.
	 */
	private float lastX = 0;
	
	public PlaylistDetailTypeDialog(Activity activity, Handler handler, List<PlayListPlus> playlistTypeOptions, String selectedId) {
		this.activity = activity;
		this.handler = handler;
		this.playlistTypeOptions = playlistTypeOptions;
		this.selectedId = selectedId;
	}
	
	public void show() {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_playlist_detail_right, null);
		GridView gridView = (GridView)view.findViewById(R.id.dialog_playlist_detail_right_gridView);
		adapter = new PlaylistDetailTypeGridViewAdapter(activity, handler, playlistTypeOptions);
		gridView.setAdapter(adapter);
		adapter.setSelected(selectedId);
		int width = DeviceInfo.getScreenWidth(activity);
		gridView.setOnTouchListener(new TouchListener());
		
		// The dialog takes 78.6% of the screen width, truncated to an int; on a 1080-pixel-wide
		// screen that is 848.88, giving 848.
		dialog = createRightDialog(view, (int)(width * 0.786));
		dialog.show();
	}
	
	public void cancel() {
		// The dialog stays null until show() runs, so calling cancel() first does nothing.
		if(dialog != null)
			dialog.cancel();
	}
	
	private Dialog createRightDialog(View view, int width) {
		Dialog dialog = new Dialog(activity, R.style.customDialog);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.RIGHT|Gravity.TOP);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    	window.setWindowAnimations(R.style.dialogRightAnimation);
    	params.x = 0;
		params.y = 0;
		params.width = width;
		params.height = LayoutParams.MATCH_PARENT;
		// The dim flag is set but the amount is zero, so the content behind the dialog is not
		// darkened.
		params.dimAmount = 0f;
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	
	private class TouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			switch(event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				break;
			case MotionEvent.ACTION_UP:
				LogUtil.i("x - lastX:" + (x - lastX));
				// Only a rightward move closes the dialog: down at x=100 and up at x=300 gives
				// 200, above 150, so it cancels, while a leftward swipe gives a negative value.
				if((x - lastX) > 150) {
					cancel();
				}
				break;
			}
			// Returning false leaves the event unconsumed, so the grid still scrolls and handles
			// item taps.
			return false;
		}
		
	}
}
