package air.GSMobile.activity;

import air.GSMobile.view.pulltorefresh.PullToRefreshBase;

/**
 * a() reloads the friends list. b() hands off to the activity's refresh handling.
 */
final class FriendsRefreshListener implements PullToRefreshBase.b {

	final FriendsActivity activity;
	
	FriendsRefreshListener(FriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.requestFriends();
	}

	@Override
	public final void b() {
		FriendsActivity.onRefreshRequested(activity);
	}

}
