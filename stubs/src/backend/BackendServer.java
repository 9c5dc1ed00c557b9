/*
 * Stand-in for the app's backend server, its object storage and its live-chat socket, which cannot
 * be had. One process: the JDK's HttpServer serves every apiPath at /<apiPath> (query or form params
 * in, JSON out) and the bucket at /video-bucket/<key>; ChatServer serves the chat WebSocket.
 * Each area class registers its routes and loads its seed. "{base}" in an answer becomes
 * http://<the Host the request came to>/, so seeded URLs point back at this server.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String C00011_MSG = "登录失效，请重新登录";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** An API route: answers the JSON to send (null = ok()). */
    public interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    /** Thrown by fail(): answered as {"code":code,"msg":msg}. */
    public static class Fail extends RuntimeException {
        public final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpHandler bucket;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    private ChatServer chat;

    private BackendServer(int httpPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
    }

    public static BackendServer start(int httpPort, int wsPort) {
        try {
            BackendServer b = new BackendServer(httpPort);
            CoreApi.register(b);
            AuthApi.register(b);
            HomeApi.register(b);
            SchoolApi.register(b);
            LiveApi.register(b);
            VideoApi.register(b);
            MaterialApi.register(b);
            MineApi.register(b);
            CoreApi.makeSeedObjects(b.store);
            b.http.start();
            b.chat = ChatServer.open(wsPort);
            return b;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int wsPort() {
        return chat.getPort();
    }

    public Store store() {
        return store;
    }

    /** Serves apiPath (no leading "/") with the handler. */
    public void route(String apiPath, Handler h) {
        routes.put(apiPath, h);
    }

    /**
     * Serves the bucket at its path prefix with a plain HttpHandler; it also gets the OSS SDK's
     * requests to an IP endpoint, which start with a double slash: "//video-bucket/<key>".
     */
    public void bucket(String prefix, HttpHandler h) {
        http.createContext(prefix, h);
        bucket = h;
    }

    /** The raw path; a leading double slash ("//a/b", as the OSS SDK addresses an IP endpoint) reads as one ("/a/b"). */
    public static String rawPath(HttpExchange ex) {
        URI u = ex.getRequestURI();
        return u.getRawAuthority() == null ? u.getRawPath() : "/" + u.getRawAuthority() + u.getRawPath();
    }

    // ---- answers for handlers ----

    public static JsonObject ok() {
        return ok(new Object[0]);
    }

    /** {"code":"1","msg":"操作成功"} plus the given name/value pairs (values: JsonElement, String, Number, Boolean, lists...). */
    public static JsonObject ok(Object... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "1");
        o.addProperty("msg", "操作成功");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            Object v = fields[i + 1];
            o.add((String) fields[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Use as `throw fail(code, msg)`. */
    public static Fail fail(String code, String msg) {
        return new Fail(code, msg);
    }

    /** The page of rows for the request's pageNo (1-based, default 1) and pageSize (default 10), as detached copies. */
    public static JsonArray page(List<JsonObject> rows, Req r) {
        int size = Math.max(1, r.intParam("pageSize", 10));
        int from = (Math.max(1, r.intParam("pageNo", 1)) - 1) * size;
        return Store.array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }

    /** Sorts the list in place by the field (numbers by value, else as text; missing first) and returns it. */
    public static List<JsonObject> sort(List<JsonObject> rows, String field, boolean desc) {
        Comparator<JsonObject> c = (a, b) -> {
            String x = Store.str(a, field), y = Store.str(b, field);
            try {
                return Double.compare(Double.parseDouble(x), Double.parseDouble(y));
            } catch (NumberFormatException e) {
                return x.isEmpty() || y.isEmpty() ? Boolean.compare(!x.isEmpty(), !y.isEmpty()) : x.compareTo(y);
            }
        };
        rows.sort(desc ? c.reversed() : c);
        return rows;
    }

    /** value if it is one of allowed, else def (for sortName whitelists). */
    public static String pick(String value, String def, String... allowed) {
        return Arrays.asList(allowed).contains(value) ? value : def;
    }

    // ---- dispatch ----

    private void dispatch(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getRawAuthority() != null) {
            bucket.handle(ex);
            return;
        }
        String path = ex.getRequestURI().getPath();
        try {
            Handler h = routes.get(path.substring(1));
            if (h == null) {
                send(ex, 404, "{\"code\":\"404\",\"msg\":\"no such api: " + path.replace("\"", "") + "\"}");
                return;
            }
            Req r = new Req(this, ex);
            JsonObject out;
            try {
                synchronized (store) {
                    out = h.handle(r);
                }
            } catch (Fail f) {
                out = new JsonObject();
                out.addProperty("code", f.code);
                out.addProperty("msg", f.getMessage());
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + httpPort();
            send(ex, 200, GSON.toJson(out == null ? ok() : out).replace("{base}", "http://" + host + "/"));
        } catch (Exception e) {
            System.err.println("backend: " + path + ": " + e);
            send(ex, 500, "{\"code\":\"500\",\"msg\":\"服务器错误\"}");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    /** Args: http port (default 8080), ws port (default http port + 1); 0 = a free port. */
    public static void main(String[] args) {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : httpPort == 0 ? 0 : httpPort + 1;
        BackendServer b = start(httpPort, wsPort);
        String api = "http://127.0.0.1:" + b.httpPort();
        String ws = "ws://127.0.0.1:" + b.wsPort() + "/live_websocket/websocket/";
        System.out.println("backend stand-in: API " + api + "/  bucket " + api + "/video-bucket/  chat " + ws + "<courseId>");
        System.out.println("app settings: -DbusinessScholl.api=" + api + "/ -DbusinessScholl.oss=" + api
                + " -DbusinessScholl.chat=" + ws);
    }
}
