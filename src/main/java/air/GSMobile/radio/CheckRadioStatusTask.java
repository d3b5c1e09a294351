/*
 * Fetches the favorites list from the manager's repository on a background thread. It then reports
 * the outcome to the handler as exactly one message: a plain failure, a not-logged-in failure, or
 * a success message whose object is result[1].
 */
package air.GSMobile.radio;

import air.GSMobile.constant.HandlerCode;

import android.os.Handler;

final class CheckRadioStatusTask
    implements Runnable
{

    private final Handler handler;
    final RadioManager manager;

    CheckRadioStatusTask(RadioManager radioManager, Handler handler)
    {
        manager = radioManager;
        this.handler = handler;
    }

    public final void run()
    {
        Object result[] = manager.radioRepository.fetchFavorites();
        if(result == null)
        {
            handler.sendEmptyMessage(HandlerCode.RADIO_GET_FAVORITE_FAIL);
        } else
        {
            // A value of 17 in result[0] is reported through the not-logged-in message, and the
            // early return skips the success check.
            if(((Integer)result[0]).intValue() == 17)
            {
                handler.sendEmptyMessage(HandlerCode.RADIO_GET_FAVORITE_FAIL_NOTLOGIN);
                return;
            }
            // Success needs both result[0] and result[2] to be 0; any other pair, for example 0
            // and 1, sends the plain failure.
            if(((Integer)result[0]).intValue() == 0 && ((Integer)result[2]).intValue() == 0)
                handler.obtainMessage(HandlerCode.RADIO_GET_FAVORITE_SUCC, result[1]).sendToTarget();
            else
                handler.sendEmptyMessage(HandlerCode.RADIO_GET_FAVORITE_FAIL);
        }
    }
}
