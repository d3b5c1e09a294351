/*
 * Counts down stamina recovery for StaminaDialog2 in one-second ticks, passing the remaining
 * milliseconds to showCountdown on each tick. When time runs out it sets every time view to "0",
 * stops the timer and calls fetchStatus(2).
 */
package air.GSMobile.dialog;

import android.os.CountDownTimer;

/**
 * 体力倒计时
 * 
 *
 */
final class StaminaCountDown extends CountDownTimer
{
	/**
	 * 所属对话框
	 */
	final StaminaDialog2 owner;

	/**
	 * 构造函数
	 * @param dialog 所属对话框
	 * @param millis 等待的毫秒数
	 */
	StaminaCountDown(StaminaDialog2 dialog, final long millis)
	{
		super(millis, 1000);
		this.owner = dialog;
	}

	/**
	 * 结束处理
	 */
	@Override
	public final void onFinish()
	{
		// 倒计时结束
		for(int i = 0; i < owner.timeViews.length; i++)
		{
			owner.timeViews[i].setText("0");
		}
		owner.stopTimer();
		owner.fetchStatus(2);
	}

	/**
	 * 时间滴答处理
	 */
	@Override
	public final void onTick(final long millisUntilFinished)
	{
		owner.showCountdown(millisUntilFinished);
	}
}
