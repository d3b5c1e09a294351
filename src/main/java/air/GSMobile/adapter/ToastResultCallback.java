/*
 * Handles the result of aborting a contest from RecordListAdapter. Status 0 removes the opponent,
 * reloads the category 3 opponents sorted by natural order, and refreshes the adapter; any other
 * status shows a short abort-failure toast.
 */
package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.ContestNavigator;

import android.widget.Toast;

import java.util.Collections;
import java.util.List;

final class ToastResultCallback implements ContestNavigator.ResultCallback {
	final RecordListAdapter adapter;

	ToastResultCallback(RecordListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(String userId, int status) {

		if (status == 0) {
			adapter.store.removeOpponent(userId);
			List list = adapter.store.getOpponentsByCategory(3);
			Collections.sort(list);
			adapter.items = list;
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(adapter.activity, R.string.abort_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
