// Stand-in for the app's list server: serves the promotions and sticker lists and their images
// from a folder, on 127.0.0.1 only.
package listserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class ListServer {
    private final HttpServer server;

    private ListServer(HttpServer server) {
        this.server = server;
    }

    public static ListServer start(int port, File root) throws IOException {
        final File base = root.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> serve(exchange, base));
        server.start();
        return new ListServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static void serve(HttpExchange exchange, File base) throws IOException {
        File file = new File(base, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(base.getPath() + File.separator) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        return "application/octet-stream";
    }

    // Runs on port 8765 with the data folder (path relative to the project folder) until killed.
    public static void main(String[] args) throws IOException {
        start(8765, new File("stubs/listserver/data"));
    }
}
