/*
 * Pre-draw listener that starts the loading screen's disk animation just before the view draws. It
 * returns true so the frame is still drawn.
 */
package air.GSMobile.activity.contest;

import android.view.ViewTreeObserver;

final class DiskAnimationStarter implements ViewTreeObserver.OnPreDrawListener {
    final ContestLoadingActivity activity;

    DiskAnimationStarter(ContestLoadingActivity loading) {
        this.activity = loading;
    }

    @Override
    public final boolean onPreDraw() {
        activity.diskAnimation.start();
        return true;
    }
}
