/*
 * Loads the opponent list for the friends challenge screen on a background thread and reports the
 * outcome to the caller's Handler. It clears the "load_flag_user" preference before the request
 * starts.
 */
package air.GSMobile.business;

import air.GSMobile.http.load.ContestLoader;
import air.GSMobile.http.load.StartLoader;

import android.app.Activity;
import android.os.Handler;

public class ChlgFriendsBusiness extends CgwBusiness {

	private ContestLoader contestLoader;
	private StartLoader startLoader;
	
	public ChlgFriendsBusiness(Activity activity) {
		super(activity);
	}

	/**
	 * Both loaders are created lazily once per instance. Message 4216 is sent when loadOpponents
	 * returns 0, and 4217 for any other return.
	 */
	public void loadOpponentData(final Handler handler, final int sex) {
		if (contestLoader == null) {
			contestLoader = new ContestLoader(activity);
		}

		if (startLoader == null) {
			startLoader = new StartLoader(activity);
		}
        
        new Thread(new Runnable() {
             @Override
             public void run() {
            	 putPrefObj("load_flag_user", 0);
            	 int ret = contestLoader.loadOpponents(sex);
                 if (ret == 0) {
                	 handler.sendEmptyMessage(4216);
                 } else {
                	 handler.sendEmptyMessage(4217);
                 }
             }
        }).start();
	}

}
