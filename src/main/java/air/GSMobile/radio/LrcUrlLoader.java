package air.GSMobile.radio;

import air.GSMobile.model.ParamBundle;

import java.net.URL;

/**
 * Parses lyrics from a URL stream on a worker thread. Any failure, including network errors,
 * dispatches an empty bundle instead.
 */
final class LrcUrlLoader implements Runnable {
	final LrcController controller;
	private final String url;

	LrcUrlLoader(LrcController context, String url) {
		this.controller = context;
		this.url = url;
	}

	public final void run() {
		LrcParser parser = new LrcParser();
		try {
			ParamBundle entity = parser.parse(new URL(url).openConnection()
					.getInputStream());
			// If the bundle has no display lines this call throws, and the catch block then sends
			// an empty bundle in place of the parsed one.
			new StringBuilder("lrcUtil...parseLrcURL..entity.getLrcMaps():").append(entity.getLrcMaps().size());
			new StringBuilder("lrcUtil...LrcEntity:").append(entity.toString());
			controller.dispatchEntity(entity);
		} catch (Exception e) {
			this.controller.dispatchEntity(new ParamBundle());
			e.printStackTrace();
		}
	}
}
