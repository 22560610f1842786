/*
 * Stand-in for the app's own backend, which can't be had: a small HTTP server on this machine that
 * answers the paths and query parameters the app sends with the JSON its parsers and models read.
 * Its catalogue (categories, subcategories, filters, videos, doctors, clinics, slots, healthcasts)
 * comes from stubs/backend/data.json; what users do (preferences, bookmarks, upvotes, queries,
 * appointments, profiles) is kept per user and device in a Store while it runs.
 *
 * Run by itself:  mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendServer -Dexec.args=8080
 * In tests:       BackendServer server = BackendServer.start(0); ... server.url() ... server.stop();
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    /** One route's work: the request's parameters in, the object to send as JSON out. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** The query string's (and a form body's) parameters, and the path. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The caller's identity: the user id when it has one, else the device id. */
        public String user() {
            return get("user_id").isEmpty() ? get("device_id") : get("user_id");
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    public final Store store;

    private BackendServer(int port, Store store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        Routes.register(this);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port, Store.load(new File("stubs/backend/data.json")));
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + backend.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String sent = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (sent.startsWith("{")) {
            // A JSON body (the app's @Body POSTs): each member a parameter, an object or array as its JSON text.
            for (Map.Entry<String, JsonElement> member : new JsonParser().parse(sent).getAsJsonObject().entrySet()) {
                JsonElement value = member.getValue();
                params.putIfAbsent(member.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        } else {
            parse(sent, params);
        }
        Handler handler = routes.get(path);
        int status = 200;
        String body;
        if (handler == null) {
            status = 404;
            body = "{\"status\":false,\"error\":\"no such path\"}";
        } else {
            try {
                Object result = handler.handle(new Request(path, params));
                body = result instanceof String ? (String) result : gson.toJson(result);
            } catch (Exception e) {
                status = 500;
                body = "{\"status\":false,\"error\":" + gson.toJson(String.valueOf(e.getMessage())) + "}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            // A parameter sent twice (e.g. "context") keeps its first value.
            if (!into.containsKey(key)) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
