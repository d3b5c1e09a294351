// Stand-in for the GDT (com.qq.e.ads) AdRequest.
package com.qq.e.ads;

public class AdRequest {
	public void setRefresh(int seconds) {
	}
}
