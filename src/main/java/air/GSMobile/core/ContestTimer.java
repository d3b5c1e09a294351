/*
 * Counts down a contest time limit in 100 ms ticks and reports to a Handler. For music type 1 each
 * tick sends the time left in tenths of a second. When time runs out it sends a timeout code and
 * clears the manager's timer reference.
 */
package air.GSMobile.core;

import air.GSMobile.constant.HandlerCode;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

final class ContestTimer extends CountDownTimer {
	final ContestManager manager;
	private final Handler handler;
	private final int musicType;

	ContestTimer(ContestManager contestManager, long count, int type,
			Handler handler) {
		super(count, 100);
		manager = contestManager;
		musicType = type;
		this.handler = handler;
	}

	@Override
	public final void onFinish() {
		handler.sendEmptyMessage(HandlerCode.EXTREMELY_TIME_OUT);
		manager.cancelCountdown();
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// Only the 60-second countdown reports its progress
		if (musicType == 1) {
			Message msg = new Message();
			// 12,345 ms left becomes 123 tenths.
			msg.arg1 = (int) (millisUntilFinished / 100);
			msg.what = HandlerCode.SPEED_CONTEST_COUNTDOWN;
			handler.sendMessage(msg);
		}
	}
}
