/*
 * Stand-in for the app's backend HTTP server (not available here): the user, app-config, invite,
 * share, task and report endpoints the app's Retrofit services call, served in memory by the JDK's
 * HTTP server. Every answer is the envelope {"code":200,"message":"...","data":...} (a {@link Plain}
 * answer goes out bare); an unknown or
 * missing accessKey header on a user endpoint answers code 401. Paths are relative to one base URL
 * (the absolute .../sf/... addresses are served under sf/ too).
 * Start alone: main(port) prints "backend http://127.0.0.1:PORT/"; tests call start(0) / stop().
 */
package backend;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BackendServer {

    /** One endpoint: answers the request's data, or throws {@link Fail}. */
    interface Handler {
        Object handle(Req req);
    }

    /** A refusal carried back in the envelope's code and message. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** What a request carries: method, path, headers and the query and form fields together. */
    static final class Req {
        final Headers headers;
        final Map<String, String> params = new HashMap<>();
        final String baseUrl;

        Req(Headers headers, String baseUrl) {
            this.headers = headers;
            this.baseUrl = baseUrl;
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        /** The request's pkgId (field, then header), else its appId: the key of the app's stored data. */
        String appKey() {
            for (String v : new String[] {param("pkgId"), header("pkgId"), param("appId"), header("appId")}) {
                if (v != null && !v.isEmpty()) return v;
            }
            return "";
        }

        /** The user of the accessKey header; code 401 (the app's logout code) when unknown or missing. */
        Store.User user() {
            Store.User u = Store.byKey(header("accessKey"));
            if (u == null) throw new Fail(401, "accessKey invalid");
            return u;
        }
    }

    /** An answer written as it is, without the envelope. */
    record Plain(Object body) {
    }

    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer server;

    static void route(String method, String path, Handler h) {
        ROUTES.put(method + " /" + path, h);
    }

    static {
        UserHandlers.register();
        AppHandlers.register();
        FriendHandlers.register();
    }

    /** Starts on the port (0 = a free one) with an empty store; returns the base URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        Store.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::serve);
        server.start();
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("backend " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Map<String, Object> body = new LinkedHashMap<>();
        Object reply = body;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            Req req = new Req(ex.getRequestHeaders(), host == null ? baseUrl() : "http://" + host + "/");
            parse(ex.getRequestURI().getRawQuery(), req.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(raw, StandardCharsets.UTF_8), req.params);
            } else if (type != null && type.startsWith("application/json")) {
                JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e ->
                        req.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            }
            Handler h = ROUTES.get(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            if (h == null) {
                status = 404;
                throw new Fail(404, "no such endpoint");
            }
            Object data;
            synchronized (Store.class) {
                data = h.handle(req);
            }
            if (data instanceof Plain p) reply = p.body();
            body.put("code", 200);
            body.put("message", "success");
            body.put("data", data);
        } catch (Fail f) {
            body.put("code", f.code);
            body.put("message", f.getMessage());
            body.put("data", null);
        } catch (RuntimeException e) {
            status = 500;
            body.put("code", 500);
            body.put("message", String.valueOf(e));
            body.put("data", null);
        }
        byte[] out = reply instanceof byte[] file ? file : json(reply, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Writes maps, collections, strings, numbers, booleans and null as JSON. */
    static StringBuilder json(Object v, StringBuilder sb) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                json(String.valueOf(e.getKey()), sb.append(sep)).append(':');
                json(e.getValue(), sb);
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                json(o, sb.append(sep));
                sep = ",";
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
        return sb;
    }

    /** A JSON object from key, value, key, value… in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private BackendServer() {
    }
}
