/*
 * Mirrors the fans list flow for followed users. An ismine of 1 loads the own list and posts 4274
 * with rets[1] in arg1, or 4275 on a nonzero rets[0]. Any other value loads userId's list into obj
 * of a 4276 message, or posts 4277 when the list is null. getFocusFromDb reads the followed users
 * from the local database synchronously.
 */
package air.GSMobile.business;

import air.GSMobile.db.OpponentDbManager;
import air.GSMobile.entity.Opponent;
import air.GSMobile.http.load.HomeInfoLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class HomeInfoFollowListBusiness extends CgwBusiness {
	private HomeInfoLoader homeInfoLoader;

	public HomeInfoFollowListBusiness(Activity activity) {
		super(activity);
	}

	public void loadFollowList(final Handler handler, final int start, final String userId, final int ismine) {
		if (homeInfoLoader == null) {
			homeInfoLoader = new HomeInfoLoader(activity);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (ismine == 1) {
					int[] rets = homeInfoLoader.loadMyFollowList(start, 0);
					if (rets[0] != 0) {
						handler.sendEmptyMessage(4275);
					} else {
						Message msg = new Message();
						msg.what = 4274;
						msg.arg1 = rets[1];
						handler.sendMessage(msg);
					}

				} else {
					List<Opponent> followList = homeInfoLoader.loadOthersFollowList(start, 0, userId);
					if (followList == null) {
						handler.sendEmptyMessage(4277);
					} else {
						Message msg = new Message();
						msg.what = 4276;
						msg.obj = followList;
						handler.sendMessage(msg);
					}
				}
			}

		}).start();
	}

	/**
	 * 从数据库得到我的关注
	 */
	public List<Opponent> getFocusFromDb() {
		// The database manager is built only when it is absent and an activity is available.
		if (opponentDbManager == null && activity != null) {
			opponentDbManager = new OpponentDbManager(activity);
		}
		return opponentDbManager.queryFocusFromDb();

	}

}
