/*
 * Worker-thread step started by IapppayHelper.pay that asks the server to create an order for the
 * product name, description and amount. After closing the progress dialog, it sends the order JSON
 * as the obj of message 16386, or sends 16385 when the server returns null.
 */
package air.GSMobile.pay;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

import org.json.JSONObject;

final class IapppayOrderRunnable extends Object implements Runnable {
	final IapppayHelper manager;
	private final String productName;
	private final String productDesc;
	private final int amount;

	IapppayOrderRunnable(IapppayHelper manager, String productName, String productDesc, int amount) {
		this.manager = manager;
		this.productName = productName;
		this.productDesc = productDesc;
		this.amount = amount;
	}

	@Override
	public final void run() {
		JSONObject orderObject = manager.service.createIapppayOrder(productName, productDesc, amount);
		ProgressDialogHelper.dismiss();
		if (orderObject != null) {
			Message msg = new Message();
			msg.obj = orderObject;
			msg.what = 16386;
			manager.handler.sendMessage(msg);
		} else {
			manager.handler.sendEmptyMessage(16385);
		}
	}
}
