/*
 * Shows the result of a cdkey exchange as a toast on the handler's thread and then dismisses the
 * shared progress dialog.
 */
package air.GSMobile.activity;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ProgressDialogHelper;
import air.GSMobile.share.ToastUtil;

import android.os.Handler;
import android.os.Message;

final class CdkeyHandler extends Handler {

	final CdkeyActivity activity;
	
	CdkeyHandler(CdkeyActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		String data = msg.getData().getString("data");
		switch (msg.what) {
		case HandlerCode.EXCHANGE_CDKEY_SUCC: // See CdkeyExchangeTask
			ToastUtil.showShortToastText(activity, "cdkey兑换成功," + data);
			break;
		case HandlerCode.EXCHANGE_CDKEY_FAIL: // See CdkeyExchangeTask
			// An empty failure text, which CdkeyExchangeTask sends after an unreadable reply, is
			// swapped for the network-error string.
			if (data.length() <= 0) {
				data = activity.getString(R.string.nw_exception);
			}
			ToastUtil.showShortToastText(activity, data);
			break;
		default:
			break;
		}
		// Runs for every message, unknown codes included.
		ProgressDialogHelper.dismiss();
	}
	
}
