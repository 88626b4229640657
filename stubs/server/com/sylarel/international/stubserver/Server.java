/*
 * Runs a loopback HTTP server that answers the app's API calls from in-memory Store state, and
 * keeps one running instance behind synchronized static start, stop and query methods. At
 * construction it scans this package for classes whose names end in Api and that implement
 * ApiArea, and lets each add handlers to a Registry. Each request goes to serve, which picks a
 * route by path: m/ gathers api, v and data from the query, a form, a multipart or a JSON body
 * into one JSON body, calls the handler and wraps its answer in code, message, success and data.
 * Other routes return HTML pages titled from the Store, generated solid-colour PNGs, or stored
 * uploads, and saving an upload gives back its files/ URL. Replies put the request's own Host in
 * place of ${base}, and the handler maps and unknown-API set are concurrent because an
 * eight-thread pool serves requests.
 */
package com.sylarel.international.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The backend stand-in: a small HTTP server on the loopback interface that answers the app's API
 * calls (GET/POST {@code <base>/m/}) with JSON HttpResults from in-memory state loaded from
 * stubs/server/seed.json. It also serves tiny HTML pages under {@code page/<key>}, generated
 * pictures under {@code img/<name>} and uploaded files under {@code files/<name>} (uploads: POST {@code upload}, multipart or raw, or multipart
 * posts to {@code m/}).
 *
 * <p>Run alone: {@code java ... com.sylarel.international.stubserver.Server [port]}; the port
 * defaults to the one in src/main/assets/server.properties. In tests: {@link #start(int)} and
 * {@link #stop()}.
 */
public class Server {
    // Wire format (see base/http/ParamsManager in the app).
    public static final String KEY_API = "api";
    public static final String KEY_VERSION = "v";
    public static final String KEY_DATA = "data";

    public static final int CODE_OK = 200;
    public static final int CODE_BAD_PARAM = 400;
    public static final int CODE_NOT_LOGIN = 401;
    public static final int CODE_NO_API = 404;
    public static final int CODE_FAIL = 500;

    /** Text in an answer that stands for this server's base URL ("http://host:port/"). */
    public static final String BASE_PLACEHOLDER = "${base}";

    private static Server sInstance;

    private final HttpServer mHttp;
    private final ExecutorService mExecutor;
    private final Store mStore;
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    /** Services on a path of their own (outside m/), answered with the handler's JSON as is. */
    private final Map<String, Handler> mPaths = new ConcurrentHashMap<>();
    private final Set<String> mUnknown = Collections.synchronizedSet(new TreeSet<String>());
    private final int mPort;

    /** Where areas add their handlers. */
    public static class Registry {
        private final Map<String, Handler> mMap;
        private final Map<String, Handler> mPathMap;

        Registry(Map<String, Handler> map, Map<String, Handler> paths) {
            mMap = map;
            mPathMap = paths;
        }

        /** A service on its own path ("/api"): its answer is the handler's JSON, not an HttpResult. */
        public void addPath(String path, Handler handler) {
            mPathMap.put(path, handler);
        }

        public void add(String api, Handler handler) {
            if (mMap.put(api, handler) != null) {
                log("handler replaced for " + api);
            }
        }
    }

    private Server(int port) throws IOException {
        mStore = new Store(findFile("stubs/server/seed.json", "stub.seed"));
        registerAreas(new Registry(mHandlers, mPaths));
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        mExecutor = Executors.newFixedThreadPool(8);
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", this::serve);
        mHttp.start();
        mPort = mHttp.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        start(port);
        log("listening on " + baseUrl() + " (" + sInstance.mHandlers.size() + " APIs); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** Starts the server on port (0 = any free port) unless it already runs; returns the base URL. */
    public static synchronized String start(int port) {
        if (sInstance == null) {
            try {
                sInstance = new Server(port);
            } catch (IOException e) {
                throw new IllegalStateException("server stand-in cannot start on port " + port, e);
            }
        }
        return baseUrl();
    }

    /** Starts the server on the port of src/main/assets/server.properties. */
    public static String start() {
        return start(configuredPort());
    }

    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.mHttp.stop(0);
            sInstance.mExecutor.shutdownNow();
            sInstance = null;
        }
    }

    public static synchronized boolean isRunning() {
        return sInstance != null;
    }

    /** The running server's state (for tests), or null. */
    public static synchronized Store store() {
        return sInstance == null ? null : sInstance.mStore;
    }

    public static synchronized String baseUrl() {
        return sInstance == null ? null
                : "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + sInstance.mPort + "/";
    }

    /** The names of all registered APIs, sorted. */
    public static synchronized List<String> apis() {
        List<String> names = sInstance == null ? new ArrayList<String>() : new ArrayList<>(sInstance.mHandlers.keySet());
        Collections.sort(names);
        return names;
    }

    /** The API names called so far that no handler answers, sorted. */
    public static synchronized List<String> unknownApis() {
        return sInstance == null ? new ArrayList<String>() : new ArrayList<>(sInstance.mUnknown);
    }

    /**
     * The port of the server URL in src/main/assets/server.properties (the first "http://host:port"
     * found there).
     */
    public static int configuredPort() {
        File f = findFile("src/main/assets/server.properties", "stub.properties");
        if (f == null) {
            throw new IllegalStateException("src/main/assets/server.properties not found (run from the project root)");
        }
        try {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("https?\\\\?://[^\\s:/]+\\\\?:(\\d+)").matcher(text);
            if (m.find()) {
                return Integer.parseInt(m.group(1));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no http://host:port URL in " + f);
    }

    public static void log(String message) {
        System.out.println("[server] " + message);
        System.out.flush();
    }

    /** A project file: from a system property, else relative to the working directory or a parent. */
    static File findFile(String relative, String property) {
        String p = System.getProperty(property);
        if (p != null) {
            return new File(p);
        }
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, relative);
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        return null;
    }

    // ---------------------------------------------------------------- areas

    /** Finds every class XxxApi in this package that implements ApiArea and lets it register. */
    private void registerAreas(Registry registry) {
        List<String> names = new ArrayList<>();
        String pkg = Server.class.getPackage().getName();
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> roots = Server.class.getClassLoader().getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    if (files != null) {
                        for (String f : files) {
                            names.add(f);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    String jar = url.getPath().substring(5, url.getPath().indexOf('!'));
                    try (JarFile jf = new JarFile(URLDecoder.decode(jar, "UTF-8"))) {
                        for (Enumeration<JarEntry> e = jf.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(path + "/") && n.indexOf('/', path.length() + 1) < 0) {
                                names.add(n.substring(path.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot list the server areas", e);
        }
        Collections.sort(names);
        for (String n : names) {
            if (!n.endsWith("Api.class") || n.contains("$")) {
                continue;
            }
            try {
                Class<?> c = Class.forName(pkg + "." + n.substring(0, n.length() - 6), true, Server.class.getClassLoader());
                if (ApiArea.class.isAssignableFrom(c)) {
                    ((ApiArea) c.getDeclaredConstructor().newInstance()).register(registry);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register area " + n, e);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/m") || path.equals("/m/")) {
                serveApi(ex);
            } else if (path.startsWith("/page/")) {
                servePage(ex, path.substring("/page/".length()));
            } else if (path.startsWith("/img/")) {
                serveImage(ex, path.substring("/img/".length()));
            } else if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/upload") || path.equals("/upload/")) {
                serveUpload(ex);
            } else if (mPaths.containsKey(path)) {
                servePath(ex, mPaths.get(path));
            } else if (path.equals("/")) {
                send(ex, 200, "text/plain; charset=utf-8", ("server stand-in; APIs:\n" + String.join("\n", apis())).getBytes(StandardCharsets.UTF_8));
            } else {
                log(ex.getRequestMethod() + " " + path + " -> 404");
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String requestBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            return baseUrl();
        }
        return "http://" + host + "/";
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String base = requestBase(ex);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] raw = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject jsonBody = null;
        Map<String, String> files = new LinkedHashMap<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(raw, contentType, params, base, files);
        } else if (contentType != null && contentType.contains("json") && raw.length > 0) {
            JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (e.isJsonObject()) {
                jsonBody = e.getAsJsonObject();
                for (String k : new String[]{KEY_API, KEY_VERSION, KEY_DATA}) {
                    if (jsonBody.has(k) && jsonBody.get(k).isJsonPrimitive()) {
                        params.put(k, jsonBody.get(k).getAsString());
                    }
                }
            }
        } else {
            parseForm(new String(raw, StandardCharsets.UTF_8), params);
        }

        String api = params.get(KEY_API);
        String version = params.get(KEY_VERSION);
        JsonObject body = new JsonObject();
        String data = params.get(KEY_DATA);
        if (data != null && !data.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(data);
                if (e.isJsonObject()) {
                    body = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                log("data is not JSON: " + data);
            }
        } else if (jsonBody != null && jsonBody.has(KEY_DATA) && jsonBody.get(KEY_DATA).isJsonObject()) {
            body = jsonBody.getAsJsonObject(KEY_DATA);
        }
        // Parameters outside the data (other than the wire keys) join the body where it lacks them.
        for (Map.Entry<String, String> p : params.entrySet()) {
            String k = p.getKey();
            if (!k.equals(KEY_API) && !k.equals(KEY_VERSION) && !k.equals(KEY_DATA) && !body.has(k)) {
                body.addProperty(k, p.getValue());
            }
        }

        log(ex.getRequestMethod() + " " + api + (version != null ? " v" + version : "") + " " + body);
        JsonObject result = new JsonObject();
        Handler handler = api == null ? null : mHandlers.get(api);
        if (handler == null) {
            log("UNKNOWN API: " + api);
            mUnknown.add(String.valueOf(api));
            fill(result, false, CODE_NO_API, "unknown api: " + api, null);
        } else {
            try {
                Call call = new Call(api, version, ex.getRequestMethod(), body, params,
                        ex.getRequestHeaders(), base, mStore, files);
                Object out = handler.handle(call);
                for (String cookie : call.setCookies()) {
                    ex.getResponseHeaders().add("Set-Cookie", cookie);
                }
                JsonElement dataOut = out == null ? new JsonObject()
                        : out instanceof JsonElement ? (JsonElement) out : Store.GSON.toJsonTree(out);
                fill(result, true, CODE_OK, "success", dataOut);
            } catch (ApiError e) {
                log(api + " failed: " + e.getCode() + " " + e.getMessage());
                fill(result, false, e.getCode(), e.getMessage(), null);
            } catch (Exception e) {
                log(api + " error: " + e);
                e.printStackTrace(System.out);
                fill(result, false, CODE_FAIL, "server error: " + e, null);
            }
        }
        String json = Store.GSON.toJson(result).replace(BASE_PLACEHOLDER, base);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A service on its own path: query and form parameters make the body; the answer is sent as is. */
    private void servePath(HttpExchange ex, Handler handler) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> p : params.entrySet()) {
            body.addProperty(p.getKey(), p.getValue());
        }
        String path = ex.getRequestURI().getPath();
        log(ex.getRequestMethod() + " " + path + " " + body);
        Object out = handler.handle(new Call(path, null, ex.getRequestMethod(), body, params,
                ex.getRequestHeaders(), requestBase(ex), mStore, new LinkedHashMap<String, String>()));
        sendJson(ex, out instanceof JsonObject ? (JsonObject) out : Store.GSON.toJsonTree(out).getAsJsonObject());
    }

    /** The HttpResult as the app reads it (base/model/response/HttpResult and Result). */
    private static void fill(JsonObject result, boolean success, int code, String message, JsonElement data) {
        result.addProperty("code", code);
        result.addProperty("message", message);
        result.addProperty("success", success);
        if (data != null) {
            result.add("data", data);
        }
    }

    /** A tiny HTML page for a local URL key (or any name). */
    private void servePage(HttpExchange ex, String key) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        log("GET page/" + key + " " + params);
        JsonObject pages = mStore.obj("pageTitles");
        String title = pages.has(key) ? pages.get(key).getAsString() : key;
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(html(title))
                .append("</title></head><body><h1>").append(html(title)).append("</h1>");
        for (Map.Entry<String, String> p : params.entrySet()) {
            sb.append("<p>").append(html(p.getKey())).append(": ").append(html(p.getValue())).append("</p>");
        }
        sb.append("<p>This page is served by the server stand-in.</p></body></html>");
        send(ex, 200, "text/html; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A generated picture (a solid PNG whose colour follows the name) for seed image URLs. */
    private void serveImage(HttpExchange ex, String name) throws IOException {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
        g.fillRect(0, 0, 240, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        String method = ex.getRequestMethod();
        if ("PUT".equals(method) || "POST".equals(method)) {
            // A raw upload to files/<name> is kept under a new name, which the answer gives back.
            String stored = mStore.saveUpload(name, ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            sendJson(ex, Store.json("url", requestBase(ex) + "files/" + stored, "name", stored));
            return;
        }
        Store.Upload u = mStore.upload(name);
        log("GET files/" + name + (u == null ? " -> 404" : ""));
        if (u == null) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, u.contentType == null ? "application/octet-stream" : u.contentType, u.bytes);
        }
    }

    /** POST upload: multipart (every file part) or a raw body (?name=). Answers {"url", "urls"}. */
    private void serveUpload(HttpExchange ex) throws IOException {
        String base = requestBase(ex);
        byte[] raw = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        List<String> urls = new ArrayList<>();
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            urls.addAll(parseMultipart(raw, contentType, params, base, new LinkedHashMap<String, String>()));
        } else {
            String stored = mStore.saveUpload(params.containsKey("name") ? params.get("name") : "upload", contentType, raw);
            urls.add(base + "files/" + stored);
        }
        log("POST upload -> " + urls);
        sendJson(ex, Store.json("url", urls.isEmpty() ? null : urls.get(0), "urls", urls));
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Store.GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /**
     * Reads a multipart body: text parts go into params; file parts are stored as uploads and
     * their URL goes into params under the part's name. Returns the URLs of the stored files.
     */
    private List<String> parseMultipart(byte[] raw, String contentType, Map<String, String> params, String base,
                                        Map<String, String> files) {
        List<String> urls = new ArrayList<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!bm.find()) {
            return urls;
        }
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the delimiter
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(raw, contentStart, content, 0, content.length);
            Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String line : headers.split("\r\n")) {
                int c = line.indexOf(':');
                if (c > 0) {
                    h.put(line.substring(0, c).trim(), line.substring(c + 1).trim());
                }
            }
            String disposition = h.get("Content-Disposition");
            String name = attr(disposition, "name");
            String fileName = attr(disposition, "filename");
            if (fileName != null) {
                String stored = mStore.saveUpload(fileName, h.get("Content-Type"), content);
                String url = base + "files/" + stored;
                urls.add(url);
                if (name != null) {
                    params.put(name, url);
                    files.put(name, url);
                }
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
        return urls;
    }

    private static String attr(String header, String name) {
        if (header == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?:^|;)\\s*" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
