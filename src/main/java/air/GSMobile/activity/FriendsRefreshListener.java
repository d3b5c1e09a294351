package air.GSMobile.activity;

import air.GSMobile.view.pulltorefresh.PullToRefreshBase;

/**
 * onRefresh() reloads the friends list. onLoadMore() hands off to the activity's refresh handling.
 */
final class FriendsRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FriendsActivity activity;
	
	FriendsRefreshListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		activity.requestFriends();
	}

	@Override
	public final void onLoadMore() {
		FriendsActivity.loadMoreFriends(activity);
	}

}
