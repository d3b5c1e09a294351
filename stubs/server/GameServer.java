// Stand-in for the game's servers (not rebuilt): a plain HTTP server on 127.0.0.1:80 that answers
// each request with the file DATA/<host><path> of a data folder (404 where there is none) and logs
// one line per request with its host, path and form fields. A request whose form names a config (field
// "config", as a real server answers each config by its name), or else a playlist tag (field "pid"),
// gets DATA/<host><path>@<config or pid> where that file exists. Several folders may be given: the
// first that holds the file answers.
// Alone: java stubs/server/GameServer.java DATA    In a test JVM: GameServer.start(new File(DATA), ...)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public class GameServer {

	public static HttpServer start(final File... data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", exchange -> answer(data, exchange));
		server.start();
		return server;
	}

	private static void answer(File[] data, HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
		Map<String, String> fields = new TreeMap<String, String>();
		for (String pairs : new String[] { query, body }) {
			if (pairs == null || pairs.isEmpty() || pairs.startsWith("{")) {
				continue;
			}
			for (String pair : pairs.split("&")) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		File file = null;
		boolean found = false;
		String key = fields.containsKey("config") ? fields.get("config") : fields.get("pid");
		for (int i = 0; i < data.length * 2 && !found; i++) {
			File folder = data[i / 2];
			file = new File(new File(folder, host), path + (i % 2 == 0 ? "@" + key : ""));
			found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())
					&& (i % 2 == 1 || key != null);
		}
		System.out.println("[server] " + exchange.getRequestMethod() + " " + host + path + " " + fields
				+ (found ? "" : " -> 404"));
		byte[] reply = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		String name = file.getName();
		exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
				: name.endsWith(".jpg") ? "image/jpeg" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(found ? 200 : 404, found ? reply.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(reply);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		start(new File(args.length > 0 ? args[0] : "stubs/server/data"));
		System.out.println("[server] listening on 127.0.0.1:80");
	}
}
