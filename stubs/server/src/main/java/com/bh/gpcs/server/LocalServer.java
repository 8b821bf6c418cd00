// Local stand-in for the app's backend: HTTP plumbing, routing and the {code,msg,data} envelope.
package com.bh.gpcs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's API on a loopback port. Every answer is HTTP 200 with a JSON envelope
 * {"code":200,"msg":"ok","data":...}; errors carry another code and a user-facing msg. The user is
 * the one the {@code token} request header belongs to. Requests are handled one at a time.
 * Paths under /img/ (the catalog's pictures) get a small PNG instead.
 */
public final class LocalServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler { Object handle(Req req); }

    /** needsUser: without a valid token the answer is code 40003. */
    record Route(String method, boolean needsUser, Handler handler) {}

    /** A handler result sent as an HTML page instead of the JSON envelope. */
    record Html(String text) {}

    private final int requestedPort;
    private final Store store = new Store();
    private final Map<String, Route> routes;
    private HttpServer server;
    private ExecutorService executor;
    private volatile int port;

    /** port 0 picks a free port. The seed catalog is loaded here. */
    public LocalServer(int port) {
        requestedPort = port;
        routes = new Endpoints(Catalog.load(), store).routes();
    }

    /** Binds 127.0.0.1 and starts serving. */
    public synchronized void start() {
        if (server != null) throw new IllegalStateException("already started");
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
        port = server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    /** The bound port once started (the requested one before). */
    public int getPort() {
        return port != 0 ? port : requestedPort;
    }

    /** The base URL the app uses: {@code http://127.0.0.1:<port>/}. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The SMS code last issued for the mobile (the gateway stand-in only logs it), or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.lastSmsCode(mobile);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        LocalServer s = new LocalServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        s.start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Local server listening at " + s.getBaseUrl());
        Thread.currentThread().join();
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    /** An ordered map from key, value pairs (nulls allowed). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/img/")) {
            send(ex, "image/png", picture());
            return;
        }
        String text, type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Route route = routes.get(path);
            if (route == null) throw new ApiError(404, "接口不存在: " + path);
            if (!route.method().equals(ex.getRequestMethod())) throw new ApiError(405, "请求方法应为 " + route.method());
            Req req = new Req(ex, getPort());
            Object data;
            synchronized (store) {
                req.user = store.userByToken(req.token);
                if (route.needsUser() && req.user == null) throw new ApiError(40003, "登录已过期");
                data = route.handler().handle(req);
            }
            if (data instanceof Html html) {
                text = html.text();
                type = "text/html; charset=utf-8";
            } else {
                text = GSON.toJson(envelope(200, "ok", data));
            }
        } catch (ApiError e) {
            text = GSON.toJson(envelope(e.code, e.getMessage(), null));
        } catch (RuntimeException e) {
            e.printStackTrace();
            text = GSON.toJson(envelope(500, "服务器繁忙，请稍后再试", null));
        }
        send(ex, type, text.getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        } finally {
            ex.close();
        }
    }

    /** The catalog's pictures (/img/...): one small light-blue PNG for every path. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, 0xD6E4F0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** One request: query, JSON body, headers the server reads, and the user found by its token. */
    static final class Req {
        final Map<String, String> query;
        final JsonObject body;
        final String token, deviceId, accept, base;
        Store.User user;

        Req(HttpExchange ex, int port) {
            query = parseQuery(ex.getRequestURI().getRawQuery());
            token = header(ex, "token");
            deviceId = header(ex, "did");
            accept = header(ex, "Accept");
            String host = header(ex, "Host");
            base = "http://" + (host.isEmpty() ? "127.0.0.1:" + port : host) + "/";
            body = "POST".equals(ex.getRequestMethod()) ? parseBody(ex) : new JsonObject();
        }

        private static String header(HttpExchange ex, String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        private static Map<String, String> parseQuery(String raw) {
            Map<String, String> q = new HashMap<>();
            if (raw == null || raw.isEmpty()) return q;
            try {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                    q.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
                }
            } catch (IllegalArgumentException e) {
                throw ApiError.badRequest("query");
            }
            return q;
        }

        private static JsonObject parseBody(HttpExchange ex) {
            String text;
            try {
                text = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (text.isBlank()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) throw ApiError.badRequest("body must be a JSON object");
                return e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw ApiError.badRequest("body is not JSON");
            }
        }

        /** A query parameter, trimmed; "" when absent. */
        String q(String name) { return query.getOrDefault(name, "").trim(); }

        String str(String key) { return str(body, key); }

        Long optLong(String key) { return optLong(body, key); }

        int integer(String key, int def) {
            Long v = optLong(body, key);
            if (v == null) return def;
            if (v < Integer.MIN_VALUE || v > Integer.MAX_VALUE) throw ApiError.badRequest(key);
            return v.intValue();
        }

        JsonArray array(String key) { return array(body, key); }

        boolean wantsHtml() { return accept.contains("text/html"); }

        /** Detail page of a SKU; carries uid so a WebView (which sends no token) is still recorded. */
        String detailUrl(String skuId) {
            return base + "item/detail?skuId=" + skuId + (user == null ? "" : "&uid=" + user.id);
        }

        /** Resolves a catalog URL: absolute ones stay, others are taken relative to this server. */
        String abs(String url) {
            return url.isEmpty() || url.matches("^[a-z]+://.*") ? url : base + url.replaceFirst("^/+", "");
        }

        // Field readers for JSON objects; a field of the wrong shape is a 400 envelope.

        static String str(JsonObject o, String key) {
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) return "";
            if (!e.isJsonPrimitive()) throw ApiError.badRequest(key);
            return e.getAsString().trim();
        }

        static Long optLong(JsonObject o, String key) {
            String s = str(o, key);
            if (s.isEmpty()) return null;
            try {
                return new BigDecimal(s).longValueExact();
            } catch (ArithmeticException | NumberFormatException e) {
                throw ApiError.badRequest(key);
            }
        }

        static JsonArray array(JsonObject o, String key) {
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) return new JsonArray();
            if (!e.isJsonArray()) throw ApiError.badRequest(key);
            return e.getAsJsonArray();
        }

        static JsonObject object(JsonElement e, String what) {
            if (e == null || !e.isJsonObject()) throw ApiError.badRequest(what);
            return e.getAsJsonObject();
        }

        static List<String> strings(JsonObject o, String key) {
            List<String> out = new ArrayList<>();
            for (JsonElement e : array(o, key)) {
                if (!e.isJsonPrimitive()) throw ApiError.badRequest(key);
                out.add(e.getAsString().trim());
            }
            return out;
        }
    }
}
