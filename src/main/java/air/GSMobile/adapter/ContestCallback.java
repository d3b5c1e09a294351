package air.GSMobile.adapter;

import air.GSMobile.R;
import air.GSMobile.core.ContestNavigator;
import air.GSMobile.model.OrderItem;

import android.widget.Toast;

/**
 * Receives the result of loading a type 4 contest started from ContestAdapter.
 */
final class ContestCallback implements ContestNavigator.ResultCallback {
	
	final ContestAdapter adapter;

	ContestCallback(ContestAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onResult(String contestId, int code) {
		// Code 0 sets every item with a matching id to type 1 and redraws the list; any other code
		// shows a failure toast. contestId must not be null.
		if (code == 0) {
			for (int i = 0; i < adapter.items.size(); i++) {
				if (contestId.equals(((OrderItem) adapter.items.get(i)).id)) {
					((OrderItem) adapter.items.get(i)).status = 1;
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(adapter.activity, R.string.abort_fail, 0).show();
		}
	}
}
