/*
 * Updates the shop item screen from item-load and purchase messages. Load success sets loadState
 * to 1, binds the items and shows the content; load failure sets it to 0 and shows the error. Code
 * 32769 refreshes the balances and toasts success, and 32770 toasts failure.
 */
package air.GSMobile.fragment;

import air.GSMobile.R;
import air.GSMobile.constant.HandlerCode;
import air.GSMobile.share.ToastUtil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class MainShopItemHandler extends Handler {
    final MainShopItemFragment owner;

    MainShopItemHandler(MainShopItemFragment mainShopItemFragment) {
        owner = mainShopItemFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.LOAD_ITEMS_WITHOUT_LOGIN_SUCC:
                owner.loadState = 1;
                MainShopItemFragment.bindItems(owner);
                MainShopItemFragment.showContent(owner);
                break;
            case HandlerCode.LOAD_ITEMS_WITHOUT_LOGIN_FAIL:
                owner.loadState = 0;
                MainShopItemFragment.showLoadError(owner);
                break;
            case 32769:
                TextView textView = owner.goldText;
                // Balances are read back from preferences, defaulting to 0 when absent, so the
                // stored values must be updated before this message is sent.
                String key = String.valueOf(owner.dataManager.getIntPref("GOLD", 0));
                textView.setText(key);
                owner.sapphireText.setText(String.valueOf(owner.dataManager.getIntPref("info_sapphire", 0)));
                ToastUtil.showShortToast((Context) owner.getActivity(), R.string.buy_succ );
                // msg.obj must be a non-null String here; only ids starting with S are recorded as
                // gold purchases, and arg1 is passed along with them.
                if (((String) msg.obj).startsWith("S")) {
                    MainShopItemFragment.recordGoldPurchase(owner, msg.arg1 );
                }
                break;
            case 32770:
                ToastUtil.showShortToast((Context) owner.getActivity(), R.string.buy_fail );
                break;
        }
    }
}
