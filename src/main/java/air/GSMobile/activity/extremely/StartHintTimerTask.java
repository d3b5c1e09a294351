/*
 * Each time the timer fires, picks one hint string at random from the given list and posts it to
 * the start activity's handler as message code 257, so the text is set on the handler's thread.
 */
package air.GSMobile.activity.extremely;

import android.os.Message;

import java.util.List;
import java.util.Random;
import java.util.TimerTask;

final class StartHintTimerTask extends TimerTask {
	final ExtremelyStartActivity activity;
	private final List texts;

	StartHintTimerTask(ExtremelyStartActivity extremelyStartActivity, List list) {
		this.activity = extremelyStartActivity;
		this.texts = list;
	}

	@Override
	public final void run() {
		// The list must not be empty, because Random.nextInt(0) throws IllegalArgumentException.
		// Each element must be a String, or the cast fails.
		String str = (String) this.texts.get(new Random().nextInt(this.texts.size()));
		Message message = new Message();
		message.obj = str;
		// 257 matches the case in StartMessageHandler that writes the hint into the tips text.
		message.what = 257;
		this.activity.handler.sendMessage(message);
	}
}
