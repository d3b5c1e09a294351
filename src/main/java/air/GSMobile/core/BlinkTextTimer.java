/*
 * Blinks a TextView between the given colour and white for 900 ms. When it ends, the final colour
 * depends on whether every entry of the flag array is nonzero.
 */
package air.GSMobile.core;

import android.os.CountDownTimer;
import android.widget.TextView;

final class BlinkTextTimer extends CountDownTimer {
	private final TextView textView;
	private final int color;
	/**
	 * Shared with the caller and read only in onFinish, so changes made during the blink decide
	 * the final colour.
	 */
	private final int[] answerFlags;
	final GuessSongController controller;
	int tickCount = 0;

	BlinkTextTimer(GuessSongController controller, TextView textView, int color, int[] answerFlags) {
		// Runs 900 ms with a tick every 150 ms, which gives about six colour flips.
		super(900L, 150L);
		this.controller = controller;
		this.textView = textView;
		this.color = color;
		this.answerFlags = answerFlags;
	}

	public final void onFinish() {
		// The colour stays only if no flag is zero; otherwise the text ends white (-1 is
		// 0xFFFFFFFF).
		if (GuessSongController.allFilled(answerFlags)) {
			textView.setTextColor(color);
		} else {
			textView.setTextColor(-1);
		}
	}

	public final void onTick(long millisUntilFinished) {
		this.tickCount = (1 + this.tickCount);
		// Odd ticks show the colour and even ticks show white, e.g. ticks 1, 2, 3 give colour,
		// white, colour.
		if (this.tickCount % 2 == 1) {
			textView.setTextColor(color);
		} else {
			textView.setTextColor(-1);
		}
	}
}
