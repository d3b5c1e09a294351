// Stand-in for Tencent MTA's StatConfig under its ProGuard name d.
package com.tencent.stat;

public class d {
	public static void c() {
	}

	public static void b(boolean enabled) {
	}

	/** setStatSendStrategy */
	public static void a(g strategy) {
	}
}
