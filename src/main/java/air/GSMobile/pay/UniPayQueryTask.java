/*
 * TimerTask scheduled by UnipayHelper.queryResult that checks the stored order id with the server.
 * Status 0 sends 20487 with result[1] as obj, anything else sends 20488, and the progress dialog
 * is dismissed after the message is sent.
 */
package air.GSMobile.pay;

import air.GSMobile.share.ProgressDialogHelper;

import android.os.Message;

import java.util.TimerTask;

final class UniPayQueryTask extends TimerTask {
	final UnipayHelper manager;
	private final String orderId;

	UniPayQueryTask(UnipayHelper manager, String orderId) {
		super();
		this.manager = manager;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		Object[] result = manager.service.checkUnipayOrder(orderId);
		if ((Integer) result[0] == 0) {
			Message msg = new Message();
			msg.what = 20487;
			msg.obj = result[1];

			manager.handler.sendMessage(msg);
		} else {
			manager.handler.sendEmptyMessage(20488);
		}
		ProgressDialogHelper.dismiss();
	}
}
