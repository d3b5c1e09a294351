// Stand-in for the QQ open SDK's UiError under its ProGuard name d.
package com.tencent.tauth;

public class d {
	/** errorCode */
	public int a;
	/** errorMessage */
	public String b;
	/** errorDetail */
	public String c;
}
