package com.garvivex.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in of the LearnEasy app's HTTP server, for running and testing the app on this machine; it
 * is not the real service. It answers the POST endpoints of com/garvivex/learneasy/api/ApiService.kt
 * (form, multipart and raw JSON bodies; headers loginSessionId, childId, version, channel) with the
 * envelope {errCode, errMsg, loginSessionId, content[, limitType]}, keeps its state in memory for the
 * run (Store), reads seed data from seed.json beside it, and serves the files it stores (GET /files/,
 * /oss/), the upload target of image/getUploadCredential (PUT /{ossKey}) and placeholder pictures
 * (GET /img/WxH/name.png). Listens on 127.0.0.1:PORT (-Dport, first argument, default 18080; FileResponder
 * there serves the stored files with a file server's headers and hands the rest to the HttpServer), and as
 * the image storage (the bucket host learneasy.localhost, see ../hosts) over HTTPS on PORT+1 with the
 * certificate oss-key.p12, which the app's JVM trusts through oss-trust.p12.
 * From tests: {@code StubServer s = StubServer.start(port); ... s.stop();}
 */
public final class StubServer {
    /** Not-logged-in: the app checks no code for this, so a plain non-zero code with a message. */
    public static final int NOT_LOGGED_IN = 401;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public interface Handler { Object handle(Req r) throws Exception; }

    /** A business error: the envelope carries errCode/errMsg (and limitType) and no content. */
    public static final class ApiError extends RuntimeException {
        final int code; final String limitType;
        ApiError(int code, String msg) { this(code, msg, null); }
        ApiError(int code, String msg, String limitType) { super(msg); this.code = code; this.limitType = limitType; }
    }

    /** One uploaded multipart file. */
    public static final class Part { String name, filename, type; byte[] data; }

    /** One request: its parameters from the form, multipart text parts, JSON body and query. */
    public static final class Req {
        String path, token; Map<String, String> p = new LinkedHashMap<>(); Map<String, Part> files = new HashMap<>();
        Map<String, String> respHeaders = new HashMap<>(); Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0]; JsonElement json; Store.User user; Store.Child child;
        String s(String k) { String v = p.get(k); return v == null || v.isEmpty() || v.equals("null") ? null : v; }
        String s(String k, String def) { String v = s(k); return v == null ? def : v; }
        String need(String k) { String v = s(k); if (v == null) throw new ApiError(400, "缺少参数 " + k); return v; }
        int i(String k, int def) { String v = s(k); try { return v == null ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { throw new ApiError(400, "参数 " + k + " 不是数字"); } }
        int needInt(String k) { need(k); return i(k, 0); }
        boolean b(String k, boolean def) { String v = s(k); return v == null ? def : v.equals("true") || v.equals("1"); }
        String header(String k) { return headers.get(k.toLowerCase()); }
    }

    private final Map<String, Handler> pub = new HashMap<>(), auth = new HashMap<>();
    final Store store;
    private final HttpServer http;
    private final FileResponder front;
    private final HttpsServer https;
    private final ExecutorService pool;

    void pub(String path, Handler h) { pub.put(path, h); }
    void auth(String path, Handler h) { auth.put(path, h); }

    private StubServer(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        store = new Store("http://127.0.0.1:" + port + "/");
        AccountApi.register(this, store);
        BookApi.register(this, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        front = new FileResponder(port, http.getAddress().getPort(), store, pool);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port + 1), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.setExecutor(pool);
        https.createContext("/", this::exchange);
        https.start();
    }

    private static SSLContext tls() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/oss-key.p12")) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, "learneasy".toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "learneasy".toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (java.security.GeneralSecurityException e) { throw new IOException(e); }
    }

    /** Starts the server on 127.0.0.1:port in this process (for the app's tests). */
    public static StubServer start(int port) {
        try { return new StubServer(port); } catch (IOException e) { throw new IllegalStateException("stand-in server: " + e, e); }
    }

    public void stop() { front.stop(); http.stop(0); https.stop(0); pool.shutdownNow(); store.shutdown(); }

    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "18080"));
        start(port);
        System.out.println("LearnEasy stand-in server on http://127.0.0.1:" + port + "/ (Ctrl-C stops it)");
        try { Thread.currentThread().join(); } catch (InterruptedException ignored) { }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String m = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (m.equals("POST") && path.startsWith("/api/")) { api(ex, path, body); return; }
            if (m.equals("PUT")) { String err = store.ossPut(path.substring(1), ex.getRequestHeaders().getFirst("x-oss-security-token"), body,
                    ex.getRequestHeaders().getFirst("Content-Type")); send(ex, err == null ? 200 : 403, "text/plain", (err == null ? "" : err).getBytes(StandardCharsets.UTF_8)); return; }
            if (m.equals("GET") || m.equals("HEAD")) {
                Store.StoredFile f = store.fileAt(path);
                if (f != null) { send(ex, 200, f.type, m.equals("HEAD") ? null : f.data); return; }
                if (path.equals("/")) { send(ex, 200, "text/plain; charset=utf-8", "LearnEasy stand-in server".getBytes(StandardCharsets.UTF_8)); return; }
            }
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally { ex.close(); }
    }

    private void api(HttpExchange ex, String path, byte[] body) throws IOException {
        String key = path.substring(5).replaceFirst("\\.do$", "");
        Handler h = auth.get(key); boolean needsLogin = h != null;
        if (h == null) h = pub.get(key);
        if (h == null) { System.out.println("[stub] unknown endpoint " + path); send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8)); return; }
        Req r = new Req(); r.path = path; r.body = body;
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        parseParams(r, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Object content;
            synchronized (store) {
                store.resolve(r);
                if (needsLogin && r.user == null) throw new ApiError(NOT_LOGGED_IN, "请先登录");
                content = h.handle(r);
            }
            env.put("errCode", 0); env.put("errMsg", ""); env.put("loginSessionId", r.user == null ? "" : r.token);
            env.put("content", content == null ? Boolean.TRUE : content);
        } catch (Exception ex0) {
            ApiError e = ex0 instanceof ApiError ? (ApiError) ex0 : new ApiError(500, "服务器内部错误：" + ex0);
            if (e != ex0) ex0.printStackTrace();
            env.put("errCode", e.code); env.put("errMsg", e.getMessage()); env.put("loginSessionId", r.user == null ? "" : r.token);
            if (e.limitType != null) env.put("limitType", e.limitType);
        }
        if (!key.startsWith("event/") && !key.startsWith("tracking/")) System.out.println("[stub] " + path + " -> " + env.get("errCode") + (env.get("errCode").equals(0) ? "" : " " + env.get("errMsg")));
        r.respHeaders.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static final Pattern P_NAME = Pattern.compile("name=\"([^\"]*)\""), P_FILE = Pattern.compile("filename=\"([^\"]*)\""),
            P_TYPE = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)"), P_BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    static void parseParams(Req r, String query, String ctype) {
        if (query != null) form(r, query);
        String ct = ctype == null ? "" : ctype.toLowerCase();
        byte[] b = r.body;
        if (ct.startsWith("multipart/")) {
            Matcher bm = P_BOUNDARY.matcher(ctype);
            if (bm.find()) multipart(r, b, bm.group(1));
        } else if (ct.contains("json") || (b.length > 0 && (b[0] == '{' || b[0] == '['))) {
            try {
                r.json = JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
                if (r.json.isJsonObject()) r.json.getAsJsonObject().entrySet().forEach(e -> {
                    if (e.getValue().isJsonPrimitive()) r.p.put(e.getKey(), e.getValue().getAsString());
                    else if (!e.getValue().isJsonNull()) r.p.put(e.getKey(), e.getValue().toString());
                });
            } catch (RuntimeException ignored) { }
        } else if (b.length > 0) form(r, new String(b, StandardCharsets.UTF_8));
    }

    private static void form(Req r, String s) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            r.p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void multipart(Req r, byte[] b, String boundary) {
        byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), sep = {13, 10, 13, 10};
        int pos = indexOf(b, d, 0);
        while (pos >= 0) {
            int start = pos + d.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int hEnd = indexOf(b, sep, start);
            int next = hEnd < 0 ? -1 : indexOf(b, d, hEnd + 4);
            if (next < 0) break;
            String hdr = new String(b, start, hEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
            Matcher n = P_NAME.matcher(hdr), f = P_FILE.matcher(hdr), t = P_TYPE.matcher(hdr);
            String name = n.find() ? n.group(1) : "file";
            if (f.find()) {
                Part p = new Part(); p.name = name; p.filename = f.group(1); p.data = data;
                p.type = t.find() ? t.group(1).trim() : "application/octet-stream";
                r.files.put(name, p);
            } else r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) if (a[i + j] != n[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        in.transferTo(o);
        return o.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data == null || data.length == 0 ? -1 : data.length);
        if (data != null && data.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(data); }
    }
}
