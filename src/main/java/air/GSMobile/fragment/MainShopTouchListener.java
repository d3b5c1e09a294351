/*
 * Touch listener for the shop fragment that reads the pager's current page and returns false, so
 * the touch is never consumed and normal handling continues.
 */
package air.GSMobile.fragment;

import android.view.MotionEvent;
import android.view.View;

final class MainShopTouchListener implements View.OnTouchListener {
    final MainShopFragment owner;

    MainShopTouchListener(MainShopFragment shopFragment) {
        owner = shopFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        StringBuilder sb = new StringBuilder("onTouch:position=");
        int i = owner.viewPager.getCurrentItem();
        sb.append(i);
        return false;
    }
}
