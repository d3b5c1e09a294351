/*
 * Drives WheelView with synthetic touch drags and checks where it settles and how often it
 * notifies its data listener. The changes counter is shared by both wheels, so its expected values
 * accumulate through the test. Each wheel is added to a FrameLayout so it has a parent.
 */
package air.GSMobile.view;

import static org.junit.Assert.assertEquals;

import air.GSMobile.adapter.IntRange;
import air.GSMobile.listener.ShowWheelDataListener;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private int changes = 0;

	/**
	 * Sends down, a move by dy and up at the same x. The looper then runs a second of delayed
	 * work, and computeScroll is called once more to finish the settle.
	 */
	private static void drag(WheelView wheel, float dy) {
		wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 200 + dy, 0));
		wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 200 + dy, 0));
		// lets the settling scroll run to its end
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		wheel.computeScroll();
	}

	private WheelView wheel(IntRange items, boolean cyclic) {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
		wheel.setAdapter(items);
		wheel.setCyclic(cyclic);
		wheel.setShowWheelDataListener(new ShowWheelDataListener() {
			public void DataChanged() {
				changes++;
			}
		});
		return wheel;
	}

	@Test
	public void dragSettlesOnNearestItemWrapsWhenCyclicAndStopsAtEndsOtherwise() {
		// 36 px per item at the default density: 86 px up is 2.4 items, settling two items on
		WheelView month = wheel(new IntRange(1, 12), true);
		drag(month, -86);
		assertEquals(2, month.getCurrentItem());
		assertEquals(1, changes);
		month.setCurrentItem(0);
		// On the cyclic 12-item wheel, 40 px down from item 0 is a little over one 36 px item, so
		// the wheel wraps back to the last index, 11.
		drag(month, 40);
		assertEquals(11, month.getCurrentItem());
		assertEquals(2, changes);

		// a wheel that is not cyclic stays on its first item and reports no change
		WheelView year = wheel(new IntRange(1949, 2026), false);
		drag(year, 100);
		assertEquals(0, year.getCurrentItem());
		// 5000 px up is far more than 78 items of 36 px (2808 px), so the wheel stops at the last
		// index of 1949..2026, which is 77, counting the third change.
		drag(year, -5000);
		assertEquals(77, year.getCurrentItem());
		assertEquals(3, changes);
	}
}
