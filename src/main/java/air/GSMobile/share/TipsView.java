/*
 * Controls a banner view that shows a short tip, set to the no_network text at construction. Each
 * show call makes the banner visible and starts a new BannerHideTimer, which hides it about three
 * seconds later; the close button hides it at once. checkNetwork shows the banner when there is no
 * network and tells the caller the result.
 */
package air.GSMobile.share;

import air.GSMobile.R;
import air.GSMobile.net.NetworkUtil;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class TipsView {
    /**
     * Package-visible so BannerHideTimer can hide it.
     */
    View view;
    private TextView tips;
    private ImageView closeButton;

    public TipsView(View body) {
        view = body;
        tips = (TextView) view.findViewById(R.id.banner_tips_txt);
        closeButton = (ImageView) view.findViewById(R.id.banner_tips_close);
        closeButton.setOnClickListener(new CloseClickListener());
        tips.setText(R.string.no_network);
    }

    /**
     * Earlier timers are not cancelled, so a banner shown again within three seconds is still
     * hidden when the first timer ends.
     */
    private void scheduleHide() {
        new BannerHideTimer(this).start();
    }

    public final void show() {
        view.setVisibility(View.VISIBLE);
        scheduleHide();
    }

    public final void showResId(int id) {
        tips.setText(id);
        view.setVisibility(View.VISIBLE);
        scheduleHide();
    }

    public final void showMessage(String msg) {
        tips.setText(msg);
        view.setVisibility(View.VISIBLE);
        scheduleHide();
    }

    /**
     * When offline it returns false and shows the no_network banner; otherwise it returns true and
     * leaves the banner untouched.
     */
    public final boolean checkNetwork(Activity activity) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            showResId(R.string.no_network);
            return false;
        }
        return true;
    }

    private final class CloseClickListener implements
            View.OnClickListener {
        private CloseClickListener() {
        }

        @Override
        public final void onClick(View v) {
            // Only the close button's id is handled; clicks from any other view are ignored.
            switch (v.getId()) {
                case R.id.banner_tips_close:
                    view.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
