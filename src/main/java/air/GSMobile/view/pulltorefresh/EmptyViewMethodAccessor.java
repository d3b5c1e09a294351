package air.GSMobile.view.pulltorefresh;

import android.view.View;

/**
 * Allows the ListView's Empty View to be swapped in when Pull-to-Refresh is
 * enabled and refreshing. Its a bit hacky, but allows the user to specify pretty much an View
 * that they want.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Allows you to override the Empty View behaviour when Pull-To-Refresh is
	 * enabled. When PTR isn't enabled, the empty view is used as normal.
	 * 
	 * @param emptyView
	 *            - Empty View to show when Refreshing
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls through to the EmptyView(), unless refreshing because of PTR
	 * 
	 * @param emptyView
	 *            - Empty View to set
	 */
	public void setEmptyViewInternal(View emptyView);
}
