/*
 * Handler that runs the owning RadioPlayer's prepare() on its looper thread when it receives a
 * PREPARE message, and ignores every other code.
 */
package air.GSMobile.radio;

import android.os.Handler;
import android.os.Message;

final class PlayerHandler extends Handler {

	static final int PREPARE = 291;
	
	final RadioPlayer player;
	
	PlayerHandler(RadioPlayer _player) {
		player = _player;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case PREPARE:
			player.prepare();
			break;
		default:
			break;
		}
	}
}
