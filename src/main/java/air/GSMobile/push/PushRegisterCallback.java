/*
 * Callback passed to the push library during registration; both overrides only build a message
 * string from the token, and the second one also appends the error code and message.
 */
package air.GSMobile.push;

import com.tencent.android.tpush.c_2;

final class PushRegisterCallback implements c_2 {

	@Override
	public final void a(Object token) {
		new StringBuilder("register push success. token:").append(token);
	}

	@Override
	public final void a(Object token, int errorCode, String msg) {
		new StringBuilder("register push failed. token:").append(token).append(", errCode:")
				.append(errorCode).append(",msg:").append(msg);
	}
	
}
