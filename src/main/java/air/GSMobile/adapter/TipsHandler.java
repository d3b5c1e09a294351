/*
 * Handler owned by ShopTipsAdapter and passed to its link handlers; handleMessage defers to the
 * base Handler, so the messages it receives do nothing.
 */
package air.GSMobile.adapter;

import android.os.Handler;
import android.os.Message;

final class TipsHandler extends Handler {
    final ShopTipsAdapter owner;

    TipsHandler(ShopTipsAdapter shopTipsAdapter) {
        super();
        this.owner = shopTipsAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
