// Stand-in for Tencent's JCE struct base (JceStruct) under its ProGuard name e.
package com.qq.a.a;

public abstract class e {
	/** readFrom */
	public abstract void a(c in);

	/** writeTo */
	public abstract void a(d out);
}
