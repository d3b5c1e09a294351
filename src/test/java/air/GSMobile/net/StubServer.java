/*
 * Runs a one-context HTTP server inside the test JVM; the client tests start it before each test
 * and stop it after. Tests set status and reply to script the next answer, then read lastPath and
 * lastForm to see what the code under test posted. start and stop are synchronized and check the
 * single server field, so a repeated start keeps the running server and a repeated stop does
 * nothing.
 */
package air.GSMobile.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Game-server stand-in on 127.0.0.1:80: answers every path with the set status and body and keeps
 * the last request's path and form fields.
 */
public final class StubServer {

	/**
	 * Volatile because the server's handler thread writes lastPath and lastForm while the test
	 * thread sets status and reply and reads the results.
	 */
	public static volatile int status = 200;
	public static volatile String reply = "{\"ret\":0,\"data\":{}}";
	public static volatile String lastPath;
	public static volatile Map<String, String> lastForm = new HashMap<String, String>();

	private static HttpServer server;

	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		// A backlog of 0 lets HttpServer use the system default queue length.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", (HttpExchange ex) -> {
			InputStream in = ex.getRequestBody();
			String body = new String(in.readAllBytes(), "UTF-8");
			// Only a url-encoded body is parsed. A pair with no '=' or an empty name (index 0) is
			// skipped, and a repeated name keeps its last value.
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
			lastPath = ex.getRequestURI().getPath();
			// Swaps in a new map instead of filling the shared one, so a reader never sees a
			// half-built form.
			lastForm = form;
			byte[] out = reply.getBytes("UTF-8");
			// The length is fixed up front from the UTF-8 bytes, so exactly those bytes are
			// written before the stream is closed.
			ex.sendResponseHeaders(status, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}
}
