// Stand-in for Tencent XG push's XGPushTextMessage under its ProGuard name k.
package com.tencent.android.tpush;

public class k {
	private final String content;

	public k(String content) {
		this.content = content;
	}

	/** getContent */
	public String a() {
		return content;
	}
}
