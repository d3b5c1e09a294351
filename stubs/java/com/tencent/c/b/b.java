// Stand-in for Tencent UniPay's UnipayPlugAPI under its ProGuard name b: there is no payment screen,
// so every payment ends unpaid (user cancelled) unless a test has set the next one paid.
package com.tencent.c.b;

import android.app.Activity;
import android.os.RemoteException;

public class b {
	private static boolean nextPaid;
	private a_2.a_3 callback;

	public b(Activity activity) {
	}

	/** setCallBack */
	public void a(a_2.a_3 callback) {
		this.callback = callback;
	}

	/** bindUnipayService */
	public void a() {
	}

	/** unbindUnipayService */
	public void b() {
	}

	/** setEnv */
	public void b(String env) {
	}

	/** setLogEnable */
	public void c() {
	}

	/** setOfferId */
	public void a(String offerId) {
	}

	/** SaveGoods */
	public void a(String userId, String userKey, String sessionId, String sessionType, String zoneId, String pf,
			String pfKey, String tokenUrl, byte[] icon) {
		if (callback == null) {
			return;
		}
		boolean paid = nextPaid;
		nextPaid = false;
		try {
			if (paid) {
				callback.a(0, 8, 0, 0, 0, "", "");
			} else {
				callback.a(2, -1, 1, -1, 0, "", "");
			}
		} catch (RemoteException e) {
			throw new IllegalStateException(e);
		}
	}

	/** For tests only: the next payment ends paid. */
	public static void setNextPaid() {
		nextPaid = true;
	}
}
