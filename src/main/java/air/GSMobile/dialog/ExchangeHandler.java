/*
 * Runs on its thread's Looper and turns playlist exchange results posted by GoldExchangeTask and
 * SapphireExchangeTask into toasts and stored balances. 12288 marks success: the new balance is
 * stored and a copy is forwarded to ExchangePlaylistDialog's callbackHandler. 12290 is a generic
 * failure and 12293 a refusal with a message; other codes, such as 12291, are ignored.
 */
package air.GSMobile.dialog;

import air.GSMobile.R;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ExchangeHandler extends Handler {
    final ExchangePlaylistDialog owner;

    ExchangeHandler(ExchangePlaylistDialog exchangePlaylistDialog) {
        super();
        owner = exchangePlaylistDialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 12288:
            ToastUtil.showShortToast((Context) owner.activity, R.string.buy_succ);

            Bundle data = msg.getData();
            if (data.getInt("medium") == 2) {
                // Medium 2 stores the sapphire balance; any other medium stores gold.
                owner.preferences.putIntPref("info_sapphire", data.getInt("sapphire"));
            } else {
                owner.preferences.putIntPref("GOLD", data.getInt("gold"));
            }

            // The received message cannot be sent again while it is being handled, so a fresh one
            // carries the same bundle and what code.
            Message m = new Message();
            m.setData(msg.getData());
            m.what = msg.what; 
            owner.callbackHandler.sendMessage(m);
            break;

        case 12290:
            ToastUtil.showShortToast((Context) owner.activity, R.string.buy_fail);
            break;

        case 12293:
            String buyFailMsg = (String)msg.obj;
            // An empty server message falls back to the buy_fail text.
            if ("".equals(buyFailMsg)) {
                buyFailMsg = owner.activity.getString(R.string.buy_fail);
            }
            ToastUtil.showShortToastText((Context) owner.activity, buyFailMsg);
            // SapphireExchangeTask puts the refusal code in arg1, so a refusal code of 1 still
            // stores the returned balance; GoldExchangeTask leaves arg1 at 0.
            if (msg.arg1 == 1) {
                ExchangePlaylistDialog.updateCount(owner, msg.getData());
            }
            break;

        default:
            break;
        }
    }
}
