/*
 * Worker-thread step that asks the server to create a third-party order, closes the progress
 * dialog, and branches on the first two result codes. When both are 0, it hands the order data
 * stored under order_data_alipay to AlipayPayTask along with the helper's handler and activity. A
 * first code of 17 sends 12548, and any other result sends 12544.
 */
package air.GSMobile.pay;

import air.GSMobile.pay.alipay.AlipayPayTask;
import air.GSMobile.share.ProgressDialogHelper;

final class AlipayOrderRunnable extends Object implements Runnable {
	final AlipayHelper manager;
	private final String appName;
	private final String subject;
	private final String orderId;
	private final int price;

	AlipayOrderRunnable(AlipayHelper manager, String appName, String subject, String orderId, int price) {
		this.manager = manager;
		this.appName = appName;
		this.subject = subject;
		this.orderId = orderId;
		this.price = price;
	}

	@Override
	public final void run() {
		int[] result = manager.service.createThirdpartyOrder(appName, subject, orderId, price);
		ProgressDialogHelper.dismiss();
		if (result[0] == 0 && result[1] == 0)
			new AlipayPayTask().pay(manager.prefs.getStringPref("order_data_alipay", ""), manager.handler,
					manager.activity);
		else if (result[0] == 17)
			manager.handler.sendEmptyMessage(12548);
		else
			manager.handler.sendEmptyMessage(12544);
	}
}
