/*
 * Stand-in for the ad server, which is not part of this library and is not rebuilt here.
 * Run it with: java stubs/AdServer.java PORT DIR
 * GET answers the file under DIR at the request's path (404 when there is none). POST appends the
 * request's path and body to DIR/posts.log, then answers the file at that path if there is one.
 * Nothing is canned: it serves the XML and images that the person running it puts in DIR.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class AdServer {

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		Path dir = Paths.get(args[1]).toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> answer(exchange, dir));
		server.start();
		System.out.println("AdServer serving " + dir + " on http://127.0.0.1:" + port + "/");
	}

	private static void answer(HttpExchange exchange, Path dir) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (exchange.getRequestMethod().equals("POST")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Files.writeString(dir.resolve("posts.log"), path + " " + body + "\n", StandardOpenOption.CREATE,
					StandardOpenOption.APPEND);
		}
		Path file = dir.resolve(path.substring(1)).normalize();
		if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] content = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", path.endsWith(".xml") ? "text/xml" : "application/octet-stream");
		exchange.sendResponseHeaders(200, content.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(content);
		}
	}

}
