// Stand-in for the Alipay secure payment plugin's payer (billing is not rebuilt): every payment ends
// unpaid, reported to the handler as the plugin reports a payment the user cancelled.
package air.GSMobile.pay.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	public boolean pay(String orderInfo, Handler handler, int what, Activity activity) {
		handler.sendMessage(handler.obtainMessage(what, "resultStatus={6001};memo={};result={}"));
		return true;
	}
}
