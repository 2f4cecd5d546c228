/*
 * Stand-in backend server (the shop's real backend cannot be had here): one small HTTP server,
 * run in-process by the tests or alone with `StubServer.main`, that answers each path the app
 * calls from state it keeps in memory, seeded from data.json beside it. Replies have the app's
 * shape {status, msg, data}. Form and multipart posts must carry the signature that the app's
 * ParamsInterceptor adds (checked the same way as com.sydario.util.MD5Utils); a bad one is refused.
 * Image URLs in its answers point at itself (/img/...), and it serves a placeholder PNG for them.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {

    /** Shared secret of the request signature (the same constant as MD5Utils). */
    static final String SIGN_KEY = "sydario-app-sign";

    /** A handler of one action: returns the whole reply (see ok/fail). */
    public interface Route {
        Object handle(Req req) throws Exception;
    }

    /** One request: its action (the last path segment), text fields and uploaded files. */
    public static class Req {
        public String action;
        public String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String user() {
            return get("wx_user_id");
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    /** Everything the server knows: seeded from data.json, changed by the requests. */
    public JsonObject data;
    /** Every request that was answered, in order (action names), for a look at what the app called (read while requests come). */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final String base;
    /** When a request last came in or was answered (System.nanoTime), and whether one is being answered. */
    private volatile long lastActive;
    private volatile boolean answering;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        reset();
        MeRoutes.register(this);
        StartRoutes.register(this);
        ShopRoutes.register(this);
        DynamicRoutes.register(this);
        HomeRoutes.register(this);
        ImRoutes.register(this);
        MsgRoutes.register(this);
        LiveRoutes.register(this);
        http.createContext("/", this::serve);
    }

    /** Forgets every change: the state is data.json again. */
    public synchronized void reset() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server/data.json")) {
            String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", base);
            data = new JsonParser().parse(text).getAsJsonObject();
        }
        calls.clear();
    }

    /**
     * Waits until no request has come in or been answered for the given time (5 s at most), so
     * that what a test asked just before it ended is answered before the next test resets.
     */
    public void awaitQuiet(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + 5_000;
        while ((answering || System.nanoTime() - lastActive < millis * 1_000_000) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    /** Starts a server on a free port of this machine. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(0);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.http.start();
        System.out.println("stand-in server on " + server.base);
    }

    public void route(String action, Route route) {
        routes.put(action, route);
    }

    // ---- replies ----

    public static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        reply.addProperty("msg", "success");
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return reply;
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("msg", msg);
        reply.add("data", new JsonObject());
        return reply;
    }

    // ---- state helpers ----

    /** The data of one area (a top-level block of data.json). */
    public JsonObject area(String name) {
        return data.getAsJsonObject(name);
    }

    public JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** The user with this wx_user_id (or null). */
    public JsonObject user(String id) {
        return find(users(), "wx_user_id", id);
    }

    public static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A copy of an object without the given keys (say a user without its password). */
    public static JsonObject without(JsonObject o, String... keys) {
        JsonObject copy = o.deepCopy();
        for (String k : keys) {
            copy.remove(k);
        }
        return copy;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        answering = true;
        lastActive = System.nanoTime();
        try {
            answer(ex);
        } finally {
            lastActive = System.nanoTime();
            answering = false;
        }
    }

    private void answer(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder(path));
                return;
            }
            if (path.startsWith("/page/")) {
                String name = path.substring(6);
                String html = "<html><head><title>" + name + "</title></head><body><h1>" + name
                        + "</h1><img src=\"" + base + "/img/" + name + ".png\"/></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex, path);
            Route route = routes.get(req.action);
            Object reply;
            if (route == null) {
                reply = fail("unknown action " + req.action);
            } else if ("POST".equals(req.method) && !signed(req)) {
                reply = fail("sign error");
            } else {
                synchronized (this) {
                    reply = route.handle(req);
                    calls.add(req.action);
                }
            }
            String body = reply instanceof String ? (String) reply : new Gson().toJson(reply);
            send(ex, route == null ? 404 : 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        // /index/<action> -> action; other paths (/live/..., /api/v1/login) keep their whole path
        req.action = path.startsWith("/index/") ? path.substring(7) : path;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && !"POST".equals(req.method)) {
            form(query, req.params);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                req.files.put(name, bytes);
            } else {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** Checks the sign field the way the app computes it (see MD5Utils). */
    static boolean signed(Req req) {
        String timestamp = req.get("timestamp");
        if (timestamp.length() < 5) return false;
        TreeMap<String, String> signedFields = new TreeMap<>(req.params);
        signedFields.remove("sign");
        // ParamsInterceptor leaves the one file-like field out of the signature
        for (String k : new String[]{"file", "picture", "img", "pic_stream", "user_info"}) {
            signedFields.remove(k);
        }
        return signature(signedFields, timestamp, timestamp.substring(timestamp.length() - 5)).equals(req.get("sign"));
    }

    static String signature(TreeMap<String, String> fields, String timestamp, String nonce) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("timestamp=").append(timestamp).append("&nonce=").append(nonce).append("&key=").append(SIGN_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain one-colour PNG, its colour taken from the name so that images differ. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
