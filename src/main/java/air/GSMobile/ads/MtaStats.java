/*
 * Wraps the com.tencent.stat library. startStats makes one call on the logger and then three
 * static calls on d in a fixed order. Each trackEvent overload forwards an event id and Properties
 * to h.a. Both overloads print and swallow any exception, so a reporting failure never reaches the
 * caller.
 */
package air.GSMobile.ads;

import android.content.Context;

import com.tencent.stat.g;
import com.tencent.stat.h;
import com.obrabex.util.ApkInfo;

import java.util.Properties;

/**
 * 腾讯MTA统计
 */
public final class MtaStats {

    private static com.tencent.stat.b.b logger = new com.tencent.stat.b.b("MTA");

    public static void startStats(){
        logger.g("isDebugMode:" + "false");
        com.tencent.stat.d.c();
        com.tencent.stat.d.b(true);
        com.tencent.stat.d.a(g.APP_LAUNCH);
    }

    public static void trackEvent(Context context, String eventId) {
        try {
			Properties prop = new Properties();
			// The one-argument overload always attaches the app's version name under the key
			// "version".
			prop.put("version", ApkInfo.getVersionName(context));
			h.a(context, eventId, prop);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public static void trackEvent(Context context, String eventId, Properties prop) {
        try {
			h.a(context, eventId, prop);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
