/*
 * TimerTask scheduled by AlipayCheckRunnable that checks the stored order id with the server after
 * the delay. It dismisses the progress dialog, then sends message 12546 with result[1] as its obj
 * on a 0 status, or 12547 otherwise.
 */
package air.GSMobile.pay;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

import java.util.TimerTask;

final class AlipayQueryTask extends TimerTask {
	final AlipayHelper manager;
	private final String orderId;

	AlipayQueryTask(AlipayHelper manager, String orderId) {
		this.manager = manager;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		Object[] result = manager.service.checkThirdpartyOrder(orderId);
		ProgressDialogHelper.dismiss();
		if ((Integer) result[0] == 0) {
			Message msg = new Message();
			msg.what = 12546;
			msg.obj = result[1];

			manager.handler.sendMessage(msg);
		} else {
			manager.handler.sendEmptyMessage(12547);
		}
	}
}
