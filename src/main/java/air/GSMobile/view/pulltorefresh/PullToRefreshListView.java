/*
 * Puts a ListView inside the pull-to-refresh base and tells the base when the list sits at either
 * end. The inner list sends setEmptyView to the outer view, which stores the view and hands it
 * back through setEmptyViewInternal so it can be withheld during a refresh.
 */
package air.GSMobile.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new InternalListView(context, attrs);
		// Gives the list the id android.R.id.list so lookups by that id find it.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected final boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list counts as being at both ends, so a pull still works with no rows.
		if (listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected final boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		int count = listView.getChildCount();
		if (count == 0) {
			return true;
		}
		// Ready when the last adapter row is shown and its bottom lies inside the bottom padding;
		// with height 800 and padding 0, a bottom of 800 passes and 801 fails.
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	private final class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
