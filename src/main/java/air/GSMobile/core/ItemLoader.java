package air.GSMobile.core;

import air.GSMobile.net.api.FlagApi;
import air.GSMobile.net.api.MessageService;

import android.app.Activity;
import android.os.Handler;

public final class ItemLoader extends BaseManager {
	FlagApi cache;
	private MessageService store;

	public ItemLoader(Activity activity) {
		super(activity);
	}

	/**
	 * Creates the APIs lazily and only once, so repeated calls reuse them.
	 */
	public final void loadItems(Handler handler, int i) {
		if (cache == null)
			cache = new FlagApi(activity);
		if (store == null)
			store = new MessageService(activity);
		new Thread(new LoadFlagTask(this, i, handler)).start();
	}
}
