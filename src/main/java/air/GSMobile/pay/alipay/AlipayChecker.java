package air.GSMobile.pay.alipay;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Tells whether the Alipay secure payment plugin is installed.
 */
public final class AlipayChecker {
	private final Activity activity;

	public AlipayChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * getPackageInfo throws NameNotFoundException when no package of that name is installed. The
	 * flag 0 asks for no extra package details.
	 */
	public final boolean check() {
		try {
			activity.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
