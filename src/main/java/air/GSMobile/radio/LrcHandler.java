/*
 * Applies lyric results and redraw requests for the controller on its handler's thread.
 */
package air.GSMobile.radio;

import android.os.Handler;
import android.os.Message;

import air.GSMobile.model.ParamBundle;

final class LrcHandler extends Handler {
	final LrcController controller;

	LrcHandler(LrcController controller) {
		this.controller = controller;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// A non-null bundle is stored, given to the view, reported to the listener, and
		// playback-driven refresh starts; a null object skips all of that but still triggers a
		// redraw.
		case 1:
			if (msg.obj != null) {
				controller.lrcEntity = (ParamBundle) msg.obj;
				controller.lrcView.setMapsMap(controller.lrcEntity.getLrcMaps());
				controller.lrcView.setOffsetY(controller.lrcView.getTextHigh());
				controller.listener.onLrcLoaded(controller.lrcEntity);
				controller.startRefresh();
				new StringBuilder("lrcEntity.getLrcMaps().size:").append(controller.lrcEntity.getLrcMaps().size());
			}
			controller.requestInvalidate();
			break;
		// Code 2 only redraws the lyric view.
		case 2:
			controller.lrcView.invalidate();
			break;
		}
	}
}
