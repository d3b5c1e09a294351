/*
 * TimerTask scheduled by IapppayHelper.handlePayResult that checks an order with the server. It
 * sends 16391 with result[1] as obj on status 0, or 16392 otherwise, and it dismisses the progress
 * dialog only after the message is sent.
 */
package air.GSMobile.pay;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

import java.util.TimerTask;

final class IapppayQueryTask extends TimerTask {
	final IapppayHelper manager;
	private final String orderId;

	IapppayQueryTask(IapppayHelper manager, String orderId) {
		this.manager = manager;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		Object[] result = manager.service.checkIapppayOrder(orderId);
		if ((Integer) result[0] == 0) {
			Message msg = new Message();
			msg.what = 16391;
			msg.obj = result[1];

			manager.handler.sendMessage(msg);
		} else {
			manager.handler.sendEmptyMessage(16392);
		}
		ProgressDialogHelper.dismiss();
	}
}
