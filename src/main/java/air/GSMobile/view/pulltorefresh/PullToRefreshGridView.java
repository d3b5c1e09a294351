/*
 * Puts a GridView inside the pull-to-refresh base and tells the base when the grid sits at either
 * end. The inner grid sends setEmptyView to the outer view, which stores the view and hands it
 * back through setEmptyViewInternal so it can be withheld during a refresh.
 */
package air.GSMobile.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gridView = new InternalGridView(context, attrs);
		// Gives the grid the id android.R.id.list so lookups by that id find it.
		gridView.setId(android.R.id.list);
		return gridView;
	}

	@Override
	protected final boolean isReadyForPullDown() {
		GridView gridView = getRefreshableView();
		// An empty grid counts as being at both ends, so a pull still works with no items.
		if (gridView.getChildCount() == 0) {
			return true;
		}
		return gridView.getFirstVisiblePosition() == 0
				&& gridView.getChildAt(0).getTop() >= gridView.getPaddingTop();
	}

	@Override
	protected final boolean isReadyForPullUp() {
		GridView gridView = getRefreshableView();
		int count = gridView.getChildCount();
		if (count == 0) {
			return true;
		}
		// Ready when the last adapter item is shown and its bottom lies inside the bottom padding;
		// with height 800 and padding 0, a bottom of 800 passes and 801 fails.
		return gridView.getLastVisiblePosition() == gridView.getCount() - 1
				&& gridView.getChildAt(count - 1).getBottom() <= gridView.getHeight() - gridView.getPaddingBottom();
	}

	private final class InternalGridView extends GridView implements EmptyViewMethodAccessor {

		public InternalGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
