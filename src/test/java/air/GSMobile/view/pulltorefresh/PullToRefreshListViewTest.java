/*
 * Simulates vertical drags on PullToRefreshListView and records which OnRefreshListener method
 * each drag triggers. A long pull down must refresh, a pull up must load more, and a short pull
 * must do nothing. A second gesture during a refresh is ignored until onRefreshComplete. Once both
 * directions are disabled, no drag starts a refresh.
 */
package air.GSMobile.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	/**
	 * Sends down, a move to the midpoint, a move to the end and up, all at x 10, so the view sees
	 * an intermediate position before the final one.
	 */
	private static void drag(PullToRefreshListView view, float fromY, float toY) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void pullDownRefreshesAndPullUpGetsMoreOncePerGesture() {
		final List<String> calls = new ArrayList<String>();
		PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});

		// a short pull springs back without refreshing
		drag(view, 0, 40);
		assertFalse(view.isRefreshing());
		assertTrue(calls.isEmpty());

		// A 400 px pull down passes the refresh threshold that 40 px did not.
		drag(view, 0, 400);
		assertTrue(view.isRefreshing());
		// no new gesture starts until the refresh completes
		drag(view, 0, 400);
		// Still a single refresh call: the second pull had no effect.
		assertEquals(Arrays.asList("refresh"), calls);
		view.onRefreshComplete();
		assertFalse(view.isRefreshing());

		// Pulling up from 400 to 0 must call onLoadMore and leave the view reporting isRefreshing.
		drag(view, 400, 0);
		assertTrue(view.isRefreshing());
		assertEquals(Arrays.asList("refresh", "more"), calls);
		view.onRefreshComplete();

		view.setPullToGetMoreEnabled(false);
		view.setPullDownToRefreshEnabled(false);
		drag(view, 400, 0);
		drag(view, 0, 400);
		assertFalse(view.isRefreshing());
		// calls still holds only the two entries from before.
		assertEquals(2, calls.size());
	}
}
