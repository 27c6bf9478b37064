/*
 * Stand-in server for tests and the start command: one small HTTP server on loopback that plays
 * every server the app's own code calls (the app's statistics server here; other services add
 * their routes). It keeps every request it receives and answers from what it holds: the data in
 * data.properties and what earlier requests stored. It is not part of the app.
 * Run alone: java -cp target/test-classes stubserver.StubServer [port]
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StubServer {

	/** One request as the server received it. */
	public static class Request {
		public final String method;
		public final String path;
		public final String query;
		public final byte[] body;
		public final String contentType;
		public final Headers headers;

		Request(String method, String path, String query, byte[] body, String contentType, Headers headers) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
			this.contentType = contentType;
			this.headers = headers;
		}

		/** The url-encoded form fields of the body, or of the query for a GET. */
		public Map<String, String> form() {
			String text = body.length > 0 && (contentType == null || contentType.contains("urlencoded"))
					? new String(body, StandardCharsets.UTF_8) : query;
			return decodeForm(text);
		}
	}

	/** Answers one request; returns null when the path is not its own. */
	public interface Route {
		Response answer(StubServer server, Request request) throws IOException;
	}

	public static class Response {
		final int status;
		final String contentType;
		final byte[] body;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		/** Milliseconds to wait after each 4 KB of the body, as on a slow network; 0 sends it at once. */
		public int millisPer4K;

		public Response(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}

		public static Response json(String json) {
			return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}

		public static Response text(String text) {
			return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
	public final Properties data = new Properties();
	private final List<Route> routes = new ArrayList<Route>();
	private HttpServer http;

	public StubServer() throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("data.properties");
		data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		in.close();
		routes.add(new RenrenRoutes());
		routes.add(new AppServerRoutes());
		routes.add(new SinaRoutes());
		routes.add(new TencentRoutes());
		routes.add(new KaixinRoutes());
		routes.add(new AdServerRoutes());
	}

	/** Starts on a free loopback port and points the app's server URLs at it (server.base). */
	public static StubServer start() throws IOException {
		StubServer server = new StubServer();
		server.listen(0);
		System.setProperty("server.base", server.base());
		return server;
	}

	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		// A slow answer (an APK) must not hold the others back
		http.setExecutor(Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task);
			thread.setDaemon(true);
			return thread;
		}));
		http.start();
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Stops; server.base keeps pointing at this closed loopback port, so nothing later leaves the machine. */
	public void stop() {
		http.stop(0);
	}

	/** The route of that class, for the tests that call its own methods. */
	public <T extends Route> T route(Class<T> type) {
		for (Route route : routes) {
			if (type.isInstance(route)) {
				return type.cast(route);
			}
		}
		return null;
	}

	/** The requests received on a path, oldest first. */
	public List<Request> receivedOn(String path) {
		List<Request> found = new ArrayList<Request>();
		synchronized (received) {
			for (Request r : received) {
				if (r.path.equals(path)) {
					found.add(r);
				}
			}
		}
		return found;
	}

	private void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
				exchange.getRequestURI().getRawQuery(), body.toByteArray(),
				exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestHeaders());
		received.add(request);
		Response response = null;
		for (Route route : routes) {
			response = route.answer(this, request);
			if (response != null) {
				break;
			}
		}
		if (response == null) {
			response = new Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		for (Map.Entry<String, String> header : response.headers.entrySet()) {
			exchange.getResponseHeaders().set(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		OutputStream out = exchange.getResponseBody();
		for (int at = 0; at < response.body.length; at += 4096) {
			out.write(response.body, at, Math.min(4096, response.body.length - at));
			if (response.millisPer4K > 0) {
				out.flush();
				try {
					Thread.sleep(response.millisPer4K);
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
			}
		}
		out.close();
	}

	public static Map<String, String> decodeForm(String text) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return fields;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return fields;
	}

	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer();
		server.listen(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("stand-in server at " + server.base() + " (set -Dserver.base=" + server.base() + ")");
	}
}
