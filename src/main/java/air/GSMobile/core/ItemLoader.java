/*
 * Starts opponent loading on a worker thread. The API helpers are created on the first call and
 * reused, then LoadFlagTask calls the OpponentApi and reports through the given handler.
 */
package air.GSMobile.core;

import air.GSMobile.freegift.OpponentApi;
import air.GSMobile.freegift.MessageService;

import android.app.Activity;
import android.os.Handler;

public final class ItemLoader extends BaseManager {
	OpponentApi opponentApi;
	private MessageService store;

	public ItemLoader(Activity activity) {
		super(activity);
	}

	public final void loadOpponents(Handler handler, int i) {
		if (opponentApi == null)
			opponentApi = new OpponentApi(activity);
		if (store == null)
			store = new MessageService(activity);
		// i is passed unchanged as the load type.
		new Thread(new LoadFlagTask(this, i, handler)).start();
	}
}
