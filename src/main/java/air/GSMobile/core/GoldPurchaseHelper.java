package air.GSMobile.core;

import air.GSMobile.contest.ContestApi;
import air.GSMobile.dialog.AwardDialog;

import android.app.Activity;
import android.os.Handler;

public final class GoldPurchaseHelper extends BaseManager {
	
	public GoldPurchaseHelper(Activity activity) {
		super(activity);
	}

	AwardDialog levelUpDialog;

	/**
	 * Built while the helper is constructed, so it handles messages on the constructing thread's
	 * looper.
	 */
	Handler expHandler = new ExpHandler(this);

	/**
	 * 操作加经验
	 * 
	 */
	public final void addExp(String action, int value) {
		// ExpFetchTask reads contestApi on its own thread, so it must exist before the thread
		// starts.
		if (contestApi == null) {
			contestApi = new ContestApi(activity);
		}
		new Thread(new ExpFetchTask(this, action, value)).start();
	}

}
