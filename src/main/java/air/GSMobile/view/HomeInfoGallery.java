package air.GSMobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Album gallery of a user's home page: a fling moves by one picture only.
 */
public class HomeInfoGallery extends Gallery {

	public HomeInfoGallery(Context context) {
		super(context);
	}

	public HomeInfoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Dragging right shows the previous picture; velocity is ignored, so any fling moves
		// exactly one.
		int keyCode = (e2.getX() > e1.getX()) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(keyCode, null);
		return true;
	}
}
