// Stand-in for the old WeChat SDK's IWXAPI.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** isWXAppInstalled under its ProGuard name */
	boolean a();

	boolean sendReq(SendMessageToWX.Req req);
}
