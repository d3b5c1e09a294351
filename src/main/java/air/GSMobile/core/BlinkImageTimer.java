/*
 * Makes an ImageView blink for about two seconds and then hides it. The image is hidden on every
 * third 100 ms tick and shown on the others. GuessSongController starts one after three wrong full
 * attempts.
 */
package air.GSMobile.core;

import android.os.CountDownTimer;
import android.widget.ImageView;

final class BlinkImageTimer extends CountDownTimer {
	private final ImageView iv;
	final GuessSongController controller;
	int time = 0;

	BlinkImageTimer(GuessSongController controller, ImageView imageView) {
		// Runs 2000 ms with a tick every 100 ms, which gives about 20 ticks.
		super(2000L, 100L);
		this.controller = controller;
		this.iv = imageView;
	}

	public final void onFinish() {
		// 4 is View.INVISIBLE, so the view keeps its layout space after the blink ends.
		this.iv.setVisibility(4);
	}

	public final void onTick(long millisUntilFinished) {
		this.time = (1 + this.time);
		// Ticks 1, 2, 3, 4, 5 give time % 3 values of 1, 2, 0, 1, 2, so the view is hidden on
		// ticks 2 and 5 and shown otherwise; 0 is View.VISIBLE.
		if (this.time % 3 == 2) {
			this.iv.setVisibility(4);
		}
		else {
			iv.setVisibility(0);
		}
	}
}
