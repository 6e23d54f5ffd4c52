/*
 * Stand-in for the app's backend (not the real service): a small HTTP server on this machine that answers
 * the endpoints the app calls, from its own state, seeded from stubs/server/data. Each area of endpoints is
 * a class of its own (listed in AREAS); paths come from the app's settings file, as the app builds them.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {
	/** The areas of endpoints; an area whose class is not there yet is skipped. */
	static final String[] AREAS = { "stubserver.StartEndpoints", "stubserver.AccountEndpoints",
			"stubserver.SettingsEndpoints", "stubserver.CourseEndpoints", "stubserver.DownloadEndpoints",
			"stubserver.PlayerEndpoints", "stubserver.ExamEndpoints", "stubserver.FaqEndpoints",
			"stubserver.NoteEndpoints", "stubserver.ReportEndpoints", "stubserver.AnalysisEndpoints",
			"stubserver.ShopEndpoints", "stubserver.PushEndpoints" };

	private static StubServer running;

	public final Properties settings = new Properties();
	public final File root;
	private final Map<String, Function<Request, Response>> routes = new ConcurrentHashMap<>();
	/** Areas by class, so that tests can reach an area's state. */
	private final Map<Class<?>, Area> areas = new ConcurrentHashMap<>();
	private HttpServer http;
	/** Requests being answered now, so that a test can let the answers land before it ends. */
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	public final int port;

	public StubServer(File projectRoot, int port) throws IOException {
		this.root = projectRoot;
		this.port = port;
		try (InputStream in = new FileInputStream(new File(projectRoot, "src/main/assets/@chinaacc.com.properties"))) {
			settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		Accounts.load(projectRoot);
		for (String name : AREAS) {
			try {
				Area area = (Area) Class.forName(name).getDeclaredConstructor().newInstance();
				areas.put(area.getClass(), area);
				area.register(this);
			} catch (ClassNotFoundException e) {
				// that area has no endpoints yet
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}
	}

	/** The server started for this JVM (tests and the launcher share one), started on first use. */
	public static synchronized StubServer shared() {
		if (running == null) {
			try {
				int port = Integer.parseInt(System.getProperty("stub.port", "18080"));
				StubServer server = new StubServer(new File(System.getProperty("user.dir")), port);
				server.start();
				running = server;
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return running;
	}

	@SuppressWarnings("unchecked")
	public <T extends Area> T area(Class<T> type) {
		return (T) areas.get(type);
	}

	/** Registers a handler for a path written as it stands ("/x/y.shtm"). */
	public void route(String path, Function<Request, Response> handler) {
		routes.put(path, handler);
	}

	/** Registers a handler for the URL the app builds from a base-URL key and an endpoint key. */
	public void on(String baseKey, String pathKey, Function<Request, Response> handler) {
		route(pathOf(settings.getProperty(baseKey) + settings.getProperty(pathKey)), handler);
	}

	/** Registers a handler for a full URL held in one settings key. */
	public void onUrl(String urlKey, Function<Request, Response> handler) {
		route(pathOf(settings.getProperty(urlKey)), handler);
	}

	public static String pathOf(String url) {
		return URI.create(url).getPath();
	}

	public String setting(String key) {
		return settings.getProperty(key);
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	public int inFlight() {
		return inFlight.get();
	}

	private void handle(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		Response response;
		try {
			Request request = parse(exchange);
			Function<Request, Response> handler = routes.get(request.path);
			response = handler == null ? Response.notFound() : handler.apply(request);
		} catch (RuntimeException e) {
			response = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", response.contentType);
		exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response.body);
		}
	}

	private static Request parse(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		Request request = new Request(exchange.getRequestMethod(), uri.getPath());
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
		}
		addParams(request.params, uri.getRawQuery());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		exchange.getRequestBody().transferTo(body);
		request.body = body.toByteArray();
		String type = request.headers.getOrDefault("content-type", "");
		if (type.startsWith("application/x-www-form-urlencoded")) {
			addParams(request.params, new String(request.body, StandardCharsets.UTF_8));
		} else if (type.startsWith("multipart/form-data")) {
			Multipart.parse(type, request.body, request);
		}
		return request;
	}

	static void addParams(Map<String, String> params, String raw) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Starts the server alone: `java stubserver.StubServer [port]`, from the project's root. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		StubServer server = new StubServer(new File(System.getProperty("user.dir")), port);
		server.start();
		System.out.println("stand-in server on http://127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
