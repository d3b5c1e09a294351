/*
 * Shows short toasts. showToast and showToastText keep one static Toast and cancel the previous
 * one before making a new one, so quick calls replace each other rather than queue. showShortToast
 * and showShortToastText hand off to an imported helper. All four show nothing for a null context.
 */
package air.GSMobile.share;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.obrabex.util.ObrabexToastUtil;

public final class ToastUtil {
    private static Toast toast = null;
    private static long lastToastTime = 0;

    public static void showToast(Activity activity, int id) {
        if (toast != null) {
            toast.cancel();
        }

        // With a null activity the old toast is still cancelled, but the field keeps pointing at
        // it.
        if (activity != null) {
            toast = Toast.makeText(activity, id, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showToastText(Activity activity, String text) {
        if (toast != null) {
            toast.cancel();
        }

        if (activity != null) {
            toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void showShortToast(Context context, int id) {
        if (context != null) {
            ObrabexToastUtil.showTxtShort(context, id);
        }
    }

    public static void showShortToastText(Context context, String text) {
        if (context != null) {
            ObrabexToastUtil.showTxtShort(context, text);
        }
    }
}
