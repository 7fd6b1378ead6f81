// Stand-in for the mod's workshop and cosmetics web service: a loopback HTTP server over one folder.
package workshop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Serves one folder on 127.0.0.1. Layout of the folder:
 * <ul>
 *   <li>{@code addons/*.json}: one addon entry each (an object with id, meta, storage, status).</li>
 *   <li>{@code cosmetics/<uuid>.json}: a JSON array of badge strings for that player.</li>
 *   <li>any other file (jars, icons, screenshots), served at its path under the folder.</li>
 * </ul>
 * {@code GET /addons} answers a JSON array of every entry file in addons/, sorted by file name and
 * read on each request. {@code GET /cosmetics/<uuid>} answers that player's file, or {@code []}
 * where there is none. Any other GET path answers the file at that path (404 if missing); paths
 * that would leave the folder are answered 404. Every request path is recorded in order.
 */
public final class WorkshopServer {
    private final HttpServer server;
    private final Path root;
    private final List<String> requests = new ArrayList<>();

    private WorkshopServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root;
    }

    public static WorkshopServer start(Path folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        WorkshopServer workshop = new WorkshopServer(server, folder.toAbsolutePath().normalize());
        server.createContext("/", workshop::handle);
        server.start();
        return workshop;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The paths of the requests received so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return List.copyOf(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            synchronized (requests) {
                requests.add(path);
            }
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/addons")) {
                send(exchange, 200, "application/json", addons().getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/cosmetics/")) {
                Path file = resolve("cosmetics/" + path.substring("/cosmetics/".length()) + ".json");
                byte[] body = file != null && Files.isRegularFile(file)
                        ? Files.readAllBytes(file)
                        : "[]".getBytes(StandardCharsets.UTF_8);
                send(exchange, 200, "application/json", body);
                return;
            }
            Path file = resolve(path);
            if (file == null || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, contentType(file), Files.readAllBytes(file));
        }
    }

    /** Joins every addons/*.json file, sorted by name, into one JSON array. */
    private String addons() throws IOException {
        Path dir = root.resolve("addons");
        List<String> entries = new ArrayList<>();
        if (Files.isDirectory(dir)) {
            List<Path> files;
            try (Stream<Path> list = Files.list(dir)) {
                files = list.filter(p -> p.getFileName().toString().endsWith(".json") && Files.isRegularFile(p))
                        .sorted()
                        .toList();
            }
            for (Path file : files) {
                entries.add(Files.readString(file).trim());
            }
        }
        return "[" + String.join(",\n", entries) + "]";
    }

    /** The file for a request path under the folder, or null when the path would leave it. */
    private Path resolve(String path) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty() || relative.startsWith("/") || relative.contains("\\")) return null;
        for (String part : relative.split("/")) {
            if (part.equals("..")) return null;
        }
        Path file = root.resolve(relative).normalize();
        return file.startsWith(root) && !file.equals(root) ? file : null;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase();
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jar")) return "application/java-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: WorkshopServer <folder> <port>");
            System.exit(2);
        }
        WorkshopServer server = start(Path.of(args[0]), Integer.parseInt(args[1]));
        System.out.println(server.baseUrl());
    }
}
