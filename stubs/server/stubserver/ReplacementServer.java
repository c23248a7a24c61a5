package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement for the app's backend (hosts prod.example and downloads.example, which stubs/hosts maps to
 * 127.0.0.1). Serves the data files in stubs/data: list versions, the three category lists, the root-tech groups
 * and placeholder icons; takes the uninstall reports, answers "success" and keeps what it received.
 */
public final class ReplacementServer {
	private static HttpServer server;
	/** Bodies of the uninstall reports received, oldest first. */
	public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	/** While false every request fails with 503, as an unreachable server would. */
	public static volatile boolean online = true;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		File data = new File(System.getProperty("stub.data", "stubs/data"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("prod.example"), Integer.getInteger("stub.port", 80)), 16);
		server.createContext("/", exchange -> handle(exchange, data));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void handle(HttpExchange exchange, File data) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		byte[] body = exchange.getRequestBody().readAllBytes();
		if (!online) {
			send(exchange, 503, "text/plain", new byte[0]);
			return;
		}
		if (path.equals("/uninstall/uninstalllog.jsp")) {
			reports.add(new String(body, StandardCharsets.UTF_8));
			send(exchange, 200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = null;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/uninstall/btop/") && path.endsWith(".jsp")) {
			name = path.substring("/uninstall/btop/".length(), path.length() - 4) + ".json";
		} else if (path.equals("/show/icongroup.jsp")) {
			String action = query == null ? "" : query.replaceAll(".*(?:^|&)action=(\\d+).*", "$1");
			name = "icongroup-" + action + ".json";
		} else if (path.startsWith("/icons/")) {
			name = "icons/" + new File(path).getName();
			type = "image/png";
		} else if (path.equals("/show/jump.jsp")) {
			name = "jump.html";
			type = "text/html; charset=utf-8";
		}
		File file = name == null ? null : new File(data, name);
		if (file == null || !file.isFile()) {
			send(exchange, 404, "text/plain", new byte[0]);
			return;
		}
		send(exchange, 200, type, Files.readAllBytes(file.toPath()));
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
