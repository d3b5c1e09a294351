package air.GSMobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Gallery;

/**
 * Tips bar: a gallery that moves on to the next tip by itself every few seconds.
 */
public class TipsGallery extends Gallery {
	private static final long TIP_INTERVAL = 4000L;
	private Handler handler = new Handler();
	private Runnable nextTask = new Runnable() {
		@Override
		public void run() {
			// Acts as a right key press, which moves the gallery to the next item.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			// Reposts itself, so it repeats every 4000 ms until it is removed.
			handler.postDelayed(this, TIP_INTERVAL);
		}
	};

	public TipsGallery(Context context) {
		super(context);
	}

	public TipsGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 有多条提示时开始自动切换
	 */
	public void setTimer(int count) {
		// Removing first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(nextTask);
		if (count > 1) {
			handler.postDelayed(nextTask, TIP_INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop when the view leaves the window; only setTimer starts it again.
		handler.removeCallbacks(nextTask);
	}
}
