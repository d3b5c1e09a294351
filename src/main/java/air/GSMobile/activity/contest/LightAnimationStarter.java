/*
 * Pre-draw listener that starts the loading screen's light animation just before the view draws.
 * It returns true so the frame is still drawn.
 */
package air.GSMobile.activity.contest;

import android.view.ViewTreeObserver;

final class LightAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    final ContestLoadingActivity activity;

    LightAnimationStarter(ContestLoadingActivity loading) {
        activity = loading;
    }

    @Override
    public final boolean onPreDraw() {
        activity.lightAnimation.start();
        return true;
    }
}
