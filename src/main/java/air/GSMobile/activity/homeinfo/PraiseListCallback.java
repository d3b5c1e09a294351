/*
 * Handles the reply to the praiser-list request. It replaces the activity's praiser list with the
 * parsed entries and shows them, or sets load state 4098 with true when the request or parse
 * fails.
 */
package air.GSMobile.activity.homeinfo;

import air.GSMobile.parse.Clock;
import air.GSMobile.freegift.JsonCallback;

import java.util.List;

import org.json.JSONObject;

final class PraiseListCallback extends JsonCallback {
	final HomeInfoAlbumPraiseListActivity activity;

	PraiseListCallback(HomeInfoAlbumPraiseListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onResponse(int code, JSONObject response) {
		super.onResponse(code, response);
		activity.pullListView.onRefreshComplete();
		// State 4100 with false is set before parsing, and the failure path then overwrites it
		// with 4098.
		activity.setLoadState(4100, false);
		List list = Clock.parsePraisers(response);
		if (code == 0 && list != null) {
			// Clearing first means each reply replaces the list rather than adding to it.
			activity.praisers.clear();
			activity.praisers.addAll(list);
			HomeInfoAlbumPraiseListActivity.showPraisers(activity);
			return;
		}
		activity.pullListView.onRefreshComplete();
		activity.setLoadState(4098, true);
	}

	@Override
	public final void onFailure(Exception exception) {
		super.onFailure(exception);
		activity.pullListView.onRefreshComplete();
		activity.setLoadState(4098, true);
	}
}
