// Stand-in for Xiaomi push's MiPushCommandMessage (accessors under their ProGuard names).
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
	private final String command;
	private final long resultCode;

	public MiPushCommandMessage(String command, long resultCode) {
		this.command = command;
		this.resultCode = resultCode;
	}

	/** getCommand */
	public String a() {
		return command;
	}

	/** getResultCode */
	public long c() {
		return resultCode;
	}
}
