/*
 * Base activity that turns touch flings into either a swipe to finish or a swipe-next hook.
 * onCreate derives the swipe thresholds from the screen width and builds a gesture detector.
 * onTouchEvent feeds the detector every event before normal handling, and the listener tests each
 * fling against the thresholds. Subclasses turn on the next-swipe through the protected setter and
 * override onSwipeExit.
 */
package air.GSMobile.activity;

import air.GSMobile.listener.EmptyGestureListener;

import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;

import com.obrabex.util.DeviceInfo;

public class GestureFragmentBaseActivity extends FragmentBaseActivity {
	private GestureDetectorCompat gestureDetector;
	float swipeStep;
	float swipeDistance;
	private boolean finishOnSwipeEnabled;
	private boolean swipeNextEnabled;

	public GestureFragmentBaseActivity() {
		this.finishOnSwipeEnabled = false;
		this.swipeNextEnabled = false;
		this.swipeDistance = 0.0F;
		this.swipeStep = 0.0F;
	}

	// Leftward swipe that is long enough and not too steep
	static boolean isLeftSwipe(GestureFragmentBaseActivity activity,
			MotionEvent start, MotionEvent end) {
		// Horizontal travel is negated so that a leftward move is positive. Example on a 720 px
		// screen: x from 500 to 400 and y from 300 to 350 gives 100 ≥ 72 and 50 ≤ 144, so it
		// counts.
		return (end.getX() - start.getX()) * -1.0F >= activity.swipeStep
				&& Math.abs(end.getY() - start.getY()) <= activity.swipeDistance;
	}

	protected final void setSwipeNextEnabled(boolean enabled) {
		this.swipeNextEnabled = enabled;
	}

	protected final boolean isFinishOnSwipeEnabled() {
		return this.finishOnSwipeEnabled;
	}

	protected final boolean isSwipeNextEnabled() {
		return this.swipeNextEnabled;
	}

	/**
	 * Empty by default, so turning on swipe-next without overriding this has no effect.
	 */
	protected void onSwipeExit() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenWidth = DeviceInfo.getScreenWidth(this);
		// A tenth of the screen width. On a 720 px wide screen, swipeStep is 72 and swipeDistance is
		// 144.
		int divideWidth = screenWidth / 10;
		// Integer division truncates, so a 725 px screen also gives 72.
		this.swipeStep = divideWidth;
		float distanceBy2 = this.swipeStep * 2.0F;
		this.swipeDistance = distanceBy2;
		GestureListener listener = new GestureListener();
		GestureDetectorCompat gestureDetector = new GestureDetectorCompat(this,
				listener);

		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event, and each event is still passed to super, so detection
		// does not consume it.
		this.gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private final class GestureListener extends EmptyGestureListener {

		@Override
		public final boolean onFling(MotionEvent start, MotionEvent end,
				float velocityX, float velocityY) {
			// Swipe-to-finish is checked first; when it is on, the swipe-next test is never made.
			if (isFinishOnSwipeEnabled()) {
				if (isLeftSwipe(GestureFragmentBaseActivity.this, start, end)) {
					finish();
				}
			} else if (isSwipeNextEnabled()) {
				if (!((end.getX() - start.getX()) * -1.0F < swipeStep)
						&& !(Math.abs(end.getY() - start.getY()) > swipeDistance)) {
					onSwipeExit();
				}
			}

			// Returning false leaves the fling unconsumed.
			return false;
		}

		private GestureListener() {
			super();

		}
	}
}
