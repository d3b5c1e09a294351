// Stand-in for Tencent MTA's StatService under its ProGuard name h: reports nothing.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class h {
	/** trackCustomKVEvent */
	public static void a(Context context, String eventId, Properties properties) {
	}

	/** onResume */
	public static void b(Context context) {
	}

	/** onPause */
	public static void c(Context context) {
	}
}
