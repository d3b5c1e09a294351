// Stand-in for Tencent XG push's XGIOperateCallback under its ProGuard name c.
package com.tencent.android.tpush;

public interface c_2 {
	/** onSuccess */
	void a(Object data);

	/** onFail */
	void a(Object data, int errorCode, String message);
}
