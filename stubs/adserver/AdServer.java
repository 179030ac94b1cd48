/*
 * Stand-in for the ad server, which is a service outside this project and is not rebuilt here.
 * It answers the library's requests from two ads of its own, for runs and tests on this machine:
 *
 *   GET /ad?adId=&type=&package=[&width=&height=]  an ad as JSON (the two ads take turns)
 *   GET /submit?adId=&placementId=&slotId=          "ok"
 *   GET /impression?adId=&placementId=&slotId=      "ok"
 *   GET /click?adId=&placementId=&slotId=...        302 to the ad's landing page
 *   GET /content/ID.html                            the ad's content page (width/height 100%)
 *   GET /landing/ID.html                            a landing page that links to /app.apk
 *   GET /app.apk                                    the app's bytes, with Content-Length and Range
 *   GET /records                                    one line for each request, submit, impression
 *                                                   and click it recorded: "KIND QUERY"
 *
 * Start: java stubs/adserver/AdServer.java [port]   (8090 when none is given)
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdServer {

	/** The ads: placement id, and the package of the app that the ad offers. */
	static final String[][] ADS = { { "ad-1", "com.example.puzzle" }, { "ad-2", "com.example.racer" } };

	/** The bytes served as /app.apk. */
	public static final byte[] APK = new byte[10007];

	static {
		for (int i = 0; i < APK.length; i++) {
			APK[i] = (byte) (i * 31 + i / 256);
		}
	}

	private final HttpServer server;

	private final List<String> records = new ArrayList<String>();

	private int served = 0;

	public AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** What was recorded so far, "KIND QUERY" each. */
	public synchronized List<String> records() {
		return new ArrayList<String>(records);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String kind = path.substring(1);
		if (path.equals("/ad") || path.equals("/submit") || path.equals("/impression") || path.equals("/click")) {
			synchronized (this) {
				records.add(kind + " " + query);
			}
		}
		if (path.equals("/ad")) {
			String[] ad;
			int slot;
			synchronized (this) {
				slot = ++served;
				ad = ADS[(slot - 1) % ADS.length];
			}
			String json = "{\"adId\":\"" + json(param(query, "adId")) + "\",\"placementId\":\"" + ad[0]
					+ "\",\"slotId\":\"" + slot + "\",\"clickUrl\":\"" + base + "/landing/" + ad[0]
					+ ".html\",\"packageName\":\"" + ad[1] + "\",\"contentUrl\":\"" + base + "/content/" + ad[0] + ".html\"}";
			send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/submit") || path.equals("/impression")) {
			send(exchange, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/click")) {
			exchange.getResponseHeaders().set("Location", base + "/landing/" + param(query, "placementId") + ".html");
			send(exchange, 302, "text/plain", new byte[0]);
		} else if (path.matches("/content/ad-\\d+\\.html")) {
			String id = path.substring(9, path.length() - 5);
			String html = "<html><body style=\"margin:0\">\n<table width=\"100%\" height=\"100%\"><tr><td bgcolor=\"#ffcc00\">"
					+ id + "</td></tr></table>\n</body></html>";
			send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (path.matches("/landing/ad-\\d+\\.html")) {
			String html = "<html><body><a href=\"" + base + "/app.apk\">download</a></body></html>";
			send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/app.apk")) {
			sendApk(exchange);
		} else if (path.equals("/records")) {
			send(exchange, 200, "text/plain; charset=utf-8", String.join("\n", records()).getBytes(StandardCharsets.UTF_8));
		} else {
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The whole file, or the part that a "bytes=START-END" Range asks for. */
	private void sendApk(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		if (null == range) {
			exchange.sendResponseHeaders(200, APK.length);
			exchange.getResponseBody().write(APK);
		} else {
			String[] bounds = range.substring("bytes=".length()).split("-");
			int start = Integer.parseInt(bounds[0]);
			int end = Math.min(Integer.parseInt(bounds[1]), APK.length - 1);
			if (start > end) {
				exchange.sendResponseHeaders(416, -1);
			} else {
				exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + APK.length);
				exchange.sendResponseHeaders(206, end - start + 1);
				exchange.getResponseBody().write(APK, start, end - start + 1);
			}
		}
		exchange.close();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String param(String query, String name) {
		if (null != query) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return java.net.URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
				}
			}
		}
		return "";
	}

	private static String json(String text) {
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	public static void main(String[] args) throws IOException {
		AdServer server = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("Stand-in ad server at " + server.baseUrl() + " (records at /records); Ctrl-C stops it");
	}

}
