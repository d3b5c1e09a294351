// Stand-in for Tencent UniPay's IUnipayServiceCallBack (and its Stub, a_3) under ProGuard names.
package com.tencent.c.b;

import android.os.RemoteException;

public interface a_2 {
	/** UnipayNeedLogin */
	void a() throws RemoteException;

	/** UnipayCallBack */
	void a(int resultCode, int payChannel, int payState, int providerState, int saveNum, String resultMsg,
			String extendInfo) throws RemoteException;

	abstract class a_3 implements a_2 {
	}
}
