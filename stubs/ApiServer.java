/*
 * Stand-in for the hashtag web API that Volley/APICalls addresses, which cannot be reached here.
 * Serves GET <base>v1/categories, v1/subcat/{id}, v1/popular and v1/trending from the records in
 * stubs/api-data.txt, in the JSON shapes the fragments parse; anything else answers 404.
 * Start: java stubs/ApiServer.java [PORT]  (loopback only; PORT 0 picks a free one). It prints its
 * base URL, the value for the app's setting -Dhashtag.api.url.
 */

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

public class ApiServer {
    private static final String BASE = "/api/";

    private final List<String[]> records = new ArrayList<>();

    ApiServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.split("\\|"));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer api = new ApiServer(Path.of(System.getProperty("user.dir"), "stubs", "api-data.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", api::handle);
        server.start();
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + BASE);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = null;
        if (exchange.getRequestMethod().equals("GET") && path.startsWith(BASE + "v1/")) {
            body = answer(path.substring((BASE + "v1/").length()));
        }
        byte[] bytes = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON for one endpoint, or null when there is no such endpoint or category. */
    String answer(String endpoint) {
        List<String> items = new ArrayList<>();
        if (endpoint.equals("categories")) {
            for (String[] r : records) {
                if (r[0].equals("category")) {
                    items.add("{\"id\":" + r[1] + ",\"title\":" + quote(r[2]) + "}");
                }
            }
            return "{\"categories\":[" + String.join(",", items) + "]}";
        }
        if (endpoint.startsWith("subcat/")) {
            String id = endpoint.substring("subcat/".length());
            boolean known = false;
            for (String[] r : records) {
                known |= r[0].equals("category") && r[1].equals(id);
                if (r[0].equals("subcat") && r[1].equals(id)) {
                    items.add("{\"id\":" + r[2] + ",\"title\":" + quote(r[3]) + ",\"tags\":" + quote(r[4]) + "}");
                }
            }
            return known ? "{\"categories\":[" + String.join(",", items) + "]}" : null;
        }
        if (endpoint.equals("popular") || endpoint.equals("trending")) {
            for (String[] r : records) {
                if (r[0].equals(endpoint)) {
                    items.add("{\"hashtag\":" + quote(r[1]) + "}");
                }
            }
            return "{\"tags\":[" + String.join(",", items) + "]}";
        }
        return null;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
