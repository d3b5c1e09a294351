// Stand-in for Tencent XG push's XGPushManager under its ProGuard name g; there is no push service.
package com.tencent.android.tpush;

import android.content.Context;

public class g {
	public static void a(Context context) {
	}

	/** registerPush: fails, as no push service is reachable */
	public static void a(Context context, c_2 callback) {
		callback.a(null, -1, "no push service");
	}
}
