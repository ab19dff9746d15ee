/*
 * Stand-in for the shop's server, which does not exist here. Written from the app's callers: the
 * endpoints they call, with the fields they send and read, doing the real work on state held in
 * memory and seeded from seed.json beside this file. It answers every request with the envelope
 * {"code":200,"hasmore":false,"page_total":1,"datas":...}; a failure is a non-200 code with datas
 * {"error":"..."}. The files the seed names are served from files/ beside this file by their
 * URL's path, and a path that is neither a file nor an endpoint answers HTTP 404. Listens on
 * 127.0.0.1 only.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class ShopServer {

    /** One endpoint: answers the request's datas, a Reply, or throws ApiError. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A reply with more than datas: a code of its own, or a page of a list. */
    public static class Reply {
        public int code = 200;
        public Object datas;
        public boolean hasmore;
        public int pageTotal = 1;

        public Reply(int code, Object datas) {
            this.code = code;
            this.datas = datas;
        }
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }

        public ApiError(String message) {
            this(400, message);
        }
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer http;
    /** The whole state, as the seed file shapes it; endpoints change it in place. */
    public JsonObject state;
    /** SMS codes sent, by phone and type ("13800000001/2"), as a person would read them. */
    public final Map<String, String> sms = new HashMap<>();
    /** Login keys issued: key to member_id. */
    public final Map<String, String> keys = new HashMap<>();

    public ShopServer() {
        reset();
        DocumentApi.register(this);
        AccountApi.register(this);
        MemberApi.register(this);
        GoodsApi.register(this);
        CartApi.register(this);
        BuyApi.register(this);
        OrderApi.register(this);
        CommunityApi.register(this);
    }

    /** Puts the state back to the seed. */
    public synchronized void reset() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/server/seed.json")) {
            state = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sms.clear();
        keys.clear();
        files.clear();
    }

    /** name is "act.op" (op left out when the call has none) or a path such as "/mapi/checkCart". */
    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    /** Serves bytes at a path, as a file store would. */
    public synchronized void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    public ShopServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
        }
        byte[] file;
        synchronized (this) {
            file = files.get(request.path);
        }
        if (file == null) {
            file = seededFile(request.path);
        }
        if (file != null) {
            send(exchange, 200, "application/octet-stream", file);
            return;
        }
        String name = request.path.endsWith("index.php")
                ? request.get("act") + (request.params.containsKey("op") ? "." + request.get("op") : "")
                : request.path;
        Endpoint endpoint = endpoints.get(name);
        Reply reply;
        if (endpoint == null) {
            reply = error(404, "没有这个接口: " + name);
        } else {
            try {
                Object result;
                synchronized (this) {
                    result = endpoint.handle(request);
                }
                reply = result instanceof Reply ? (Reply) result : new Reply(200, result);
            } catch (ApiError e) {
                reply = error(e.code, e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = error(500, String.valueOf(e));
            }
        }
        if (reply.datas instanceof RawReply) {
            send(exchange, 200, "application/json", ((RawReply) reply.datas).text.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", reply.code);
        envelope.addProperty("hasmore", reply.hasmore);
        envelope.addProperty("page_total", reply.pageTotal);
        envelope.add("datas", GSON.toJsonTree(reply.datas));
        // A path that is neither a file nor an endpoint is not found.
        send(exchange, endpoint == null ? 404 : 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A file the seed names (a picture, the apk), kept under files/ beside this class by its URL's path. */
    private static byte[] seededFile(String path) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/server/files" + path)) {
            return in == null ? null : readAll(in);
        }
    }

    /** A reply sent as it is, outside the envelope (another service's answer). */
    public static class RawReply {
        final String text;

        public RawReply(String text) {
            this.text = text;
        }
    }

    private static Reply error(int code, String message) {
        JsonObject datas = new JsonObject();
        datas.addProperty("error", message);
        return new Reply(code, datas);
    }

    /** The requested page of a list (curpage from 1, page = rows a page, 10 unless sent). */
    public static Reply page(JsonArray all, Request request) {
        int size = Math.max(1, request.getInt("page", 10));
        int curpage = Math.max(1, request.getInt("curpage", 1));
        JsonArray rows = new JsonArray();
        for (int i = (curpage - 1) * size; i < Math.min(all.size(), curpage * size); i++) {
            rows.add(all.get(i));
        }
        Reply reply = new Reply(200, rows);
        reply.pageTotal = Math.max(1, (all.size() + size - 1) / size);
        reply.hasmore = curpage < reply.pageTotal;
        return reply;
    }

    /** The logged-in member the request's key names. */
    public JsonObject member(Request request) throws ApiError {
        String id = keys.get(request.get("key"));
        if (id == null) {
            throw new ApiError(400, "请登录");
        }
        return find(state.getAsJsonArray("members"), "member_id", id);
    }

    /** Issues a login key for the member. */
    public String login(JsonObject member) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, member.get("member_id").getAsString());
        return key;
    }

    public static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                into.put(k, v);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            int n = headers.indexOf("name=\"");
            if (n < 0) {
                continue;
            }
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.files.put(name, bytes);
            } else {
                request.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        ShopServer server = new ShopServer().start(port);
        System.out.println("stand-in shop server on " + server.getUrl());
    }
}
