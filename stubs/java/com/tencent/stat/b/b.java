// Stand-in for Tencent MTA's StatLogger under its ProGuard name b.b: logs nothing.
package com.tencent.stat.b;

public class b {
	public b(String tag) {
	}

	public void g(String message) {
	}
}
