// Stand-in for Tencent UniPay's UnipayPlugAPI (the old generation's clear names): takes no payment.
package com.tencent.unipay.plugsdk;

public class UnipayPlugAPI {
	public void setEnv(String env) {
	}

	public void setLogEnable(boolean enabled) {
	}

	public void setOfferId(String offerId) {
	}

	public void SaveGoods(String userId, String userKey, String sessionId, String sessionType, String zoneId,
			String pf, String pfKey, String tokenUrl, byte[] icon, String remark) {
	}
}
