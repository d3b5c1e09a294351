// Stand-in for Xiaomi push's MiPushMessage (accessors under their ProGuard names).
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
	private final String content;
	private final Map<String, String> extra = new HashMap<String, String>();

	public MiPushMessage(String content) {
		this.content = content;
	}

	/** getContent */
	public String c() {
		return content;
	}

	/** getExtra */
	public Map<String, String> i() {
		return extra;
	}
}
