// Stand-in for Tencent XG push's XGPushConfig under its ProGuard name f; no app is configured.
package com.tencent.android.tpush;

import android.content.Context;

public class f {
	/** getAccessId */
	public static long a(Context context) {
		return 0L;
	}

	/** getAccessKey */
	public static String b(Context context) {
		return null;
	}

	public static void c(Context context) {
	}
}
