/*
 * Runnable, started on a new thread by AlipayHelper.handlePayResult, that verifies a third-party
 * trade number with the server. A result of 0 schedules AlipayQueryTask five seconds later for the
 * order id stored under order_id_alipay. Any other result sends message 12545 to the helper's
 * handler.
 */
package air.GSMobile.pay;

import air.GSMobile.contest.ContestApi;

import java.util.Timer;

final class AlipayCheckRunnable extends Object implements Runnable {
	final AlipayHelper manager;
	private final String tradeNo;

	AlipayCheckRunnable(AlipayHelper manager, String tradeNo) {
		this.manager = manager;
		this.tradeNo = tradeNo;
	}

	@Override
	public final void run() {
		if (0 == manager.service.verifyThirdpartyOrder(tradeNo)) {
			String orderId = manager.prefs.getStringPref("order_id_alipay", "");
			if (manager.service == null)
				manager.service = new ContestApi(manager.activity);
			(new Timer()).schedule(new AlipayQueryTask(manager, orderId), 5000L);
		} else {
			manager.handler.sendEmptyMessage(12545);
		}
	}
}
