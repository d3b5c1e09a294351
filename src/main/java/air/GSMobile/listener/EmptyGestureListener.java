/*
 * Empty GestureDetector.OnGestureListener meant for subclassing, where each callback that returns
 * a value returns false, so by default no gesture is reported as consumed and subclasses override
 * only what they need.
 */
package air.GSMobile.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 空实现GestureDetector.OnGestureListener
 * 
 */
public class EmptyGestureListener implements  
		GestureDetector.OnGestureListener {
	
	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY){
		return false;
	}

	public void onShowPress(MotionEvent e) {
		
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
