// Stand-in for the QQ open SDK's IUiListener under its ProGuard name b.
package com.tencent.tauth;

public interface b {
	void onComplete(Object response);

	void onError(d error);

	void onCancel();
}
