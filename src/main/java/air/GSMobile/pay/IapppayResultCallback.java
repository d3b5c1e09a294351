/*
 * SDK callback that turns a payment result into a handler message. Result 1001 is accepted only
 * when a signature is present and PayRequest.isLegalSign passes it against the key given at
 * construction; the last &-separated field of payResult is then sent as the obj of 16389. Code
 * 1003 sends 16390, and a missing or rejected signature or any other code sends 16388.
 */
package air.GSMobile.pay;

import android.os.Message;

import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.tools.PayRequest;

final class IapppayResultCallback extends Object implements com.iapppay.mpay.ifmgr.IPayResultCallback {
	final IapppayHelper manager;
	private final String tradeNo;

	IapppayResultCallback(IapppayHelper manager, String tradeNo) {
		this.manager = manager;
		this.tradeNo = tradeNo;
	}

	@Override
	public final void onPayResult(int resultCode, String signValue, String payResult) {
		Message msg;
		switch (resultCode) {
		case 1001:
			if (null == signValue) {
				manager.handler.sendEmptyMessage(16388);
				return;
			}
			if (PayRequest.isLegalSign(signValue, tradeNo)) {
				String[] resultData = payResult.split("&");
				// Example: for a=1&b=2, the field b=2 is sent.
				String orderResultStr = resultData[resultData.length - 1];
				msg = new Message();
				msg.what = 16389;
				msg.obj = orderResultStr;

				manager.handler.sendMessage(msg);
			} else {
				manager.handler.sendEmptyMessage(16388);
			}
			return;

		case 1003:
			manager.handler.sendEmptyMessage(16390);
			return;

		default:
			manager.handler.sendEmptyMessage(16388);
			return;
		}
	}
}
