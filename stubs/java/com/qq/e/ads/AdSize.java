// Stand-in for the GDT (com.qq.e.ads) AdSize.
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
