/*
 * Loads one page of a fans list on a background thread and posts the outcome to a Handler. When
 * ismine is 1, the own list is loaded and only a status and a count come back: 4280 is posted on a
 * nonzero status, otherwise 4279 with the count in arg1. Any other ismine value loads userId's
 * list and sends it in obj of a 4281 message, or posts 4282 when the list is null.
 */
package air.GSMobile.business;

import air.GSMobile.entity.Opponent;
import air.GSMobile.http.load.HomeInfoLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class HomeInfoFansListBusiness extends CgwBusiness {
	private HomeInfoLoader homeInfoLoader;

	public HomeInfoFansListBusiness(Activity activity) {
		super(activity);
	}

	public void loadFansList(final Handler handler, final int start, final String userId, final int ismine) {
		if (homeInfoLoader == null) {
			homeInfoLoader = new HomeInfoLoader(activity);
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				if (ismine == 1) {
					int[] rets = homeInfoLoader.loadMyFansList(start, 0);
					if (rets[0] != 0) {
						handler.sendEmptyMessage(4280);
					} else {
						Message msg = new Message();
						msg.what = 4279;
						msg.arg1 = rets[1];
						handler.sendMessage(msg);
					}

				} else {
					
					List<Opponent> fansList = homeInfoLoader.loadOthersFansList(start, 0, userId);
					if (fansList == null) {
						handler.sendEmptyMessage(4282);
					} else {
						Message msg = new Message();
						msg.what = 4281;
						msg.obj = fansList;
						handler.sendMessage(msg);
					}
				}
			}

		}).start();
	}

}
