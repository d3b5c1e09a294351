/*
 * Shows a grid of radio options in a full-height dialog docked at the top-right edge. show()
 * builds an adapter from the options and handler, marks curFmPosition as selected, then creates
 * and shows the dialog. A touch listener on the grid writes lastX on press and compares it on
 * release, closing the dialog through cancel() when the finger moved far enough to the right.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.adapter.RadioTypeGridViewAdapter;
import air.GSMobile.entity.RadioOption;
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

public class RadioTypeDialog {
	private Activity activity;
	private Handler handler;
	private List<RadioOption> radioOptions;
	private RadioTypeGridViewAdapter adapter;
	private Dialog dialog;
	/**
	 * Index into radioOptions that the adapter highlights; the constructor replaces this default.
	 */
	private int curFmPosition = 0;
	/**
	 * Shared between the listener's ACTION_DOWN and ACTION_UP branches to compute the horizontal
	 * swipe distance.
	 */
	private float lastX = 0;
	
	public RadioTypeDialog(Activity activity, Handler handler, List<RadioOption> radioOptions, int curFmPosition) {
		this.activity = activity;
		this.handler = handler;
		this.radioOptions = radioOptions;
		this.curFmPosition = curFmPosition;
	}
	
	public void show() {
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_radio_right, null);
		GridView gridView = (GridView)view.findViewById(R.id.radio_gridView);
		adapter = new RadioTypeGridViewAdapter(activity, handler, radioOptions);
		gridView.setAdapter(adapter);
		adapter.setSelected(curFmPosition);
		int width = DeviceInfo.getScreenWidth(activity);
		gridView.setOnTouchListener(new TouchListener());
		
		// Width is 0.786 of the screen width, truncated; a 720-pixel screen gives 565.92, so 565.
		dialog = createRightDialog(view, (int)(width * 0.786));
		dialog.show();
	}
	
	public void cancel() {
		// Null before show(), which makes an early cancel() a no-op.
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
		// FLAG_DIM_BEHIND is added, but with a dim amount of zero nothing behind the dialog is
		// visibly dimmed.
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
				// getX is relative to the grid; pressing at 50 and releasing at 220 gives 170,
				// over the 150 threshold, and closes the dialog.
				if((x - lastX) > 150) {
					cancel();
				}
				break;
			}
			// Not consuming the touch lets the grid keep its normal scrolling and click handling.
			return false;
		}
		
	}
}
