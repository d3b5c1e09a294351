/*
 * Shows a long text notice on its own thread during a crash, using the Context stored in
 * CrashHandler.
 */
package air.GSMobile.share;

import android.os.Looper;

import com.obrabex.util.ObrabexToastUtil;

final class CrashToastThread extends Thread {

	final CrashHandler owner;

	CrashToastThread(CrashHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// This is not the main thread, so a Looper is prepared first; loop then keeps the thread
		// running until the process ends.
		Looper.prepare();
		ObrabexToastUtil.showTxtLong(owner.context, "很抱歉,猜歌王出了点小问题.");
		Looper.loop();
	}
}
