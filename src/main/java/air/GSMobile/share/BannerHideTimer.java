/*
 * A countdown that hides the owning TipsView's banner once three seconds have passed; the
 * one-second ticks do nothing.
 */
package air.GSMobile.share;

import android.os.CountDownTimer;
import android.view.View;

final class BannerHideTimer extends CountDownTimer {
    final TipsView owner;

    BannerHideTimer(TipsView tipsView) {
        super(3000L, 1000L);
        owner = tipsView;
    }

    @Override
    public final void onFinish() {
        owner.view.setVisibility(View.GONE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
