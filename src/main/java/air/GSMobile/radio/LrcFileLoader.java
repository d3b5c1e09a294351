/*
 * Parses a lyric file on its own thread and hands a bundle to the controller, an empty one if
 * parsing throws, so the handler path still runs.
 */
package air.GSMobile.radio;

import air.GSMobile.model.ParamBundle;

final class LrcFileLoader implements Runnable {
	final LrcController controller;
	private final String path;

	LrcFileLoader(LrcController context, String path) {
		this.controller = context;
		this.path = path;
	}

	public final void run() {
		LrcParser parser = new LrcParser();
		try {
			ParamBundle entity = parser.parseFile(this.path);
			this.controller.dispatchEntity(entity);
		} catch (Exception e) {
			this.controller.dispatchEntity(new ParamBundle());
			e.printStackTrace();
		}
	}
}
