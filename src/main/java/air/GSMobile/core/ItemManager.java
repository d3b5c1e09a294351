/*
 * Entry points for item and playlist work. Each public action checks its inputs or stored state,
 * then hands a Runnable (ItemCheckTask, ItemRequestTask or ItemUploadTask) to a new thread. That
 * task reads hostActivity and itemId from this manager and reports result codes through the
 * caller's handler.
 */
package air.GSMobile.core;

import air.GSMobile.R;
import air.GSMobile.contest.ContestApi;
import air.GSMobile.net.NetworkUtil;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import java.util.List;

public final class ItemManager extends BaseManager {
	Activity hostActivity;
	String itemId;

	public ItemManager(Activity activity) {
		super(activity);
		hostActivity = activity;
		contestApi = new ContestApi(activity);
	}

	public final void loadMyPlaylists(Handler handler) {
		// A null or empty id falls back to this default before the task reads it.
		if (itemId == null || itemId.length() <= 0)
			itemId = "p999";
		new Thread(new ItemCheckTask(this, handler)).start();
	}

	public final void useItem(String s, Handler handler) {
		// Without a network only a toast is shown and no dialog opens; ItemRequestTask dismisses
		// the dialog shown on the other path.
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			ToastUtil.showToast(hostActivity, R.string.nw_exception);
			return;
		} else {
			ProgressDialogHelper.showWithMessageRes(hostActivity,
					R.string.singer_rank_tips_loading);
			new Thread(new ItemRequestTask(this, s, handler)).start();
			return;
		}
	}

	@Override
	public final void loadUnnamedMinePlaylists(Handler handler) {
		List list = database.getUnnamedMineIds();
		if (list.size() > 0) {
			// upload at most 20 entries at a time
			if (list.size() > 20)
				list = list.subList(0, 20);
			new Thread(new ItemUploadTask(this, list, handler)).start();
		}
	}

	public final boolean hasUnnamedPlaylists() {
		return database.getUnnamedMineIds().size() > 0;
	}
}
