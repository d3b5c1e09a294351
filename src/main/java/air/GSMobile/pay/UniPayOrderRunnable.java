/*
 * Worker-thread step that asks the server to create a UniPay order with the helper's pf, pfKey and
 * env, then closes the progress dialog. Code 0 sends the whole order JSON as the obj of 20482.
 * Codes 10 and 11 send 20489 with the code in arg1 and errorMsg in obj. A null response or any
 * other code sends 20481.
 */
package air.GSMobile.pay;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

import org.json.JSONObject;

/**
 * pay passes its appName as orderNo and its fee as channelType.
 */
final class UniPayOrderRunnable extends Object implements Runnable {
	final UnipayHelper manager;
	private final String orderNo;
	private final int channelType;
	private final String payToken;

	UniPayOrderRunnable(UnipayHelper manager, String orderNo, int channelType, String payToken) {
		this.manager = manager;
		this.orderNo = orderNo;
		this.channelType = channelType;
		this.payToken = payToken;
	}

	@Override
	public final void run() {
		JSONObject orderObject = manager.service.createUnipayOrder(orderNo, channelType, payToken, manager.pf,
				manager.pfKey, manager.env);
		ProgressDialogHelper.dismiss();
		if (orderObject == null) {
			manager.handler.sendEmptyMessage(20481);
			return;
		}

		// optInt yields 0 when code is missing or not numeric, so such a response goes down the
		// success branch.
		int resultCode = orderObject.optInt("code");
		if (resultCode == 0) {
			Message msg = new Message();
			msg.obj = orderObject;
			msg.what = 20482;

			manager.handler.sendMessage(msg);
		} else if ((resultCode == 10) || (resultCode == 11)) {

			Message msg = new Message();
			msg.arg1 = resultCode;
			// optString gives an empty string when errorMsg is absent.
			msg.obj = orderObject.optString("errorMsg");
			msg.what = 20489;

			manager.handler.sendMessage(msg);
		} else {
			manager.handler.sendEmptyMessage(20481);
		}
	}
}
