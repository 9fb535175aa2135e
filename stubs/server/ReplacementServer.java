/*
 * Stand-in for the app's outside servers (theme store, update, feedback, city and weather): a small HTTP server that
 * answers the app's *.example hosts from the data it ships in stubs/data and stores what is posted to it.
 * The hosts file given to the JVM (-Djdk.net.hosts.file=hosts) sends those hosts to 127.0.0.1, where this listens on port 80.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class ReplacementServer {
	private static HttpServer sServer;
	private static final Map<String, HttpHandler> sHosts = new HashMap<String, HttpHandler>();

	/** The folder of the data the server ships (stubs/data); -Dserver.data overrides it. */
	public static File dataDir() {
		return new File(System.getProperty("server.data", "stubs/data"));
	}

	/** Starts the server once on 127.0.0.1:port; later calls return the running one. */
	public static synchronized HttpServer start(int port) throws IOException {
		if (sServer != null) {
			return sServer;
		}
		// one line per served host: host name -> handler
		register("theme.example", new ThemeHandler());
		register("city.example", new WeatherHandler());
		register("weather.example", new WeatherHandler());
		register("update.example", new UpdateHandler());
		register("feedback.example", new FeedbackHandler("feedback", true));
		register("active.example", new FeedbackHandler("active", false));
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String host = ex.getRequestHeaders().getFirst("Host");
				if (host != null && host.indexOf(':') > 0) {
					host = host.substring(0, host.indexOf(':'));
				}
				HttpHandler h = sHosts.get(host);
				if (h == null) {
					send(ex, 404, "text/plain", "unknown host".getBytes("UTF-8"));
					return;
				}
				try {
					h.handle(ex);
				} catch (RuntimeException e) {
					send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		s.start();
		sServer = s;
		return s;
	}

	/** Serves a host with a handler. */
	public static void register(String host, HttpHandler handler) {
		sHosts.put(host, handler);
	}

	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("replacement server on 127.0.0.1, data " + dataDir().getAbsolutePath());
	}
}
