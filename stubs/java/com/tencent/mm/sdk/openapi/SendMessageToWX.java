// Stand-in for the old WeChat SDK's SendMessageToWX.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
