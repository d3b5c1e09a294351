// Stand-in for the Alipay payment call (billing is not rebuilt): see MobileSecurePayer; the result
// comes back to the handler as message 1.
package air.GSMobile.pay.alipay;

import android.app.Activity;
import android.os.Handler;

public class AlipayPayTask {

	public void pay(String orderInfo, Handler handler, Activity activity) {
		new MobileSecurePayer().pay(orderInfo, handler, 1, activity);
	}
}
