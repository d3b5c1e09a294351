/*
 * Worker for ItemLoader.loadOpponents that clears the load_flag_user preference and then loads
 * opponents of the given type. It posts LOAD_OPPONENT_SUCC when the API returns 0 and
 * LOAD_OPPONENT_FAIL otherwise.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class LoadFlagTask implements Runnable {
	final ItemLoader manager;
	private final int type;
	private final Handler handler;

	LoadFlagTask(ItemLoader itemloader, int i, Handler handler1) {
		manager = itemloader;
		type = i;
		handler = handler1;
	}

	@Override
	public final void run() {
		// The flag is cleared before the request, so it reads 0 even if loading fails.
		manager.putPref("load_flag_user", Integer.valueOf(0));
		if (manager.opponentApi.loadOpponents(type) == 0)
			handler.sendEmptyMessage(HandlerCode.LOAD_OPPONENT_SUCC);
		else
			handler.sendEmptyMessage(HandlerCode.LOAD_OPPONENT_FAIL);
	}
}
