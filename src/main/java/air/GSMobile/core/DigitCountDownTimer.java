/*
 * Shows a countdown on eight single-digit TextViews, two each for days, hours, minutes and
 * seconds, updating once a second and setting every view to "0" at the end. The array must hold at
 * least eight views.
 */
package air.GSMobile.core;

import android.os.CountDownTimer;
import android.widget.TextView;

final class DigitCountDownTimer extends CountDownTimer {
	final ContestManager manager;
	private final TextView[] digitalView;

	DigitCountDownTimer(ContestManager contestManager,long millisInFuture, TextView[] views) {
		super(millisInFuture, 1000);
		manager = contestManager;
		digitalView = views;
	}

	@Override
	public final void onFinish() {
		for (int i = 0; i < digitalView.length; i++) {
			digitalView[i].setText("0");
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// 以天/时/分/秒为单位
		long unit = 1000;
		unit = (millisUntilFinished / unit);

		// Whole seconds are split by 86400, 3600 and 60: 90061 s gives 1 day, 1 hour, 1 minute and
		// 1 second.
		int day = (int) unit / 86400;
		int hour = (int) unit % 86400 / 3600;
		int minute = (int) unit % 3600 / 60;
		int second = (int) unit % 60;

		// Days are capped at 99 because only two digits are shown.
		if (day > 99) {
			day = 99;
		}

		digitalView[0].setText(String.valueOf(day / 10));
		digitalView[1].setText(String.valueOf(day % 10));
		digitalView[2].setText(String.valueOf(hour / 10));
		digitalView[3].setText(String.valueOf(hour % 10));
		digitalView[4].setText(String.valueOf(minute / 10));
		digitalView[5].setText(String.valueOf(minute % 10));
		digitalView[6].setText(String.valueOf(second / 10));
		digitalView[7].setText(String.valueOf(second % 10));
	}

}
