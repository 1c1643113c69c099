package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's server, which can't be had: answers POST qitijiangkang.aspx?action=NAME
 * with JSON, keeping its state in memory (tables of JSON rows, seeded from stubs/backend/seed/*.json).
 * It also serves the web pages under stubs/backend/www and the files uploaded to it.
 * Standalone: mvn -q test-compile exec:java [-Dexec.args=PORT]
 */
public class StubBackend {
    /** One action: the request in, the reply object (serialised with Gson) out. */
    public interface Action {
        Object handle(Request req) throws Exception;
    }

    /** A posted request: the action, the ?token= and the JSON body. */
    public static class Request {
        public final String action;
        public final String token;
        public final JsonObject body;
        public final byte[] raw;
        public final String contentType;

        Request(String action, String token, JsonObject body, byte[] raw, String contentType) {
            this.action = action;
            this.token = token;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
        }

        /** A body field as text, "" when absent. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }
    }

    static final File HOME = new File(System.getProperty("backend.home", "stubs/backend"));

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> pages = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Uploaded files, by the path they are served at. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The SMS gateway's last code per phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final List<String> seeds = new ArrayList<>();

    public StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        AccountActions.register(this);
        ShopActions.register(this);
        HomeActions.register(this);
        CommunityActions.register(this);
        HealthActions.register(this);
        // after the health actions: it extends their addPhoto upload
        MyActions.register(this);
    }

    public static void main(String[] args) throws IOException {
        StubBackend b = new StubBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("stub backend at " + b.url());
    }

    public StubBackend start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void action(String name, Action action) {
        actions.put(name, action);
    }

    /** Runs each time the page of www at path is served, with the page's query as the request body. */
    public void page(String path, Action action) {
        pages.put(path, action);
    }

    /** The action registered under the name so far, or null (an area may extend another's reply). */
    public Action action(String name) {
        return actions.get(name);
    }

    /** Loads stubs/backend/seed/NAME.json ({"table": [rows]}) now and on every reset. */
    public void seed(String name) {
        seeds.add(name);
        load(name);
    }

    private void load(String name) {
        try {
            JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(HOME, "seed/" + name + ".json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> t : all.entrySet()) {
                for (JsonElement row : t.getValue().getAsJsonArray()) {
                    table(t.getKey()).add(row.getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets everything stored and loads the seeds again. */
    public synchronized void reset() {
        tables.clear();
        files.clear();
        smsCodes.clear();
        for (String s : seeds) {
            load(s);
        }
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of a table whose field has the value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The rows of a table whose field has the value. */
    public synchronized List<JsonObject> all(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The signed-in user of a request (by its ?token= or body token), or null. */
    public JsonObject user(Request req) {
        String token = req.token != null && !req.token.trim().isEmpty() ? req.token : req.str("token");
        return token.trim().isEmpty() ? null : find("users", "token", token);
    }

    /** A reply with code and message. */
    public static JsonObject reply(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    /** Rows page by page, as the lists ask for them ("page" from 1, "rows" a page). */
    public static JsonArray page(List<JsonObject> rows, Request req) {
        int page = req.str("page").isEmpty() ? 1 : Integer.parseInt(req.str("page"));
        int size = req.str("rows").isEmpty() ? rows.size() : Integer.parseInt(req.str("rows"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < rows.size() && i < page * size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            byte[] in = readAll(ex.getRequestBody());
            if (path.equals("qitijiangkang.aspx")) {
                Action action = actions.get(query.get("action"));
                if (action == null) {
                    send(ex, 404, "text/plain", ("no action " + query.get("action")).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                JsonObject body = new JsonObject();
                if (type.contains("json") && in.length > 0) {
                    body = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                Object out;
                synchronized (this) {
                    out = action.handle(new Request(query.get("action"), query.get("token"), body, in, type));
                }
                send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                send(ex, 200, "application/octet-stream", files.get(path));
            } else {
                File f = new File(HOME, "www/" + path);
                if (f.isFile()) {
                    if (pages.containsKey(path)) {
                        JsonObject q = new JsonObject();
                        query.forEach(q::addProperty);
                        synchronized (this) {
                            pages.get(path).handle(new Request(path, query.get("token"), q, in, ""));
                        }
                    }
                    send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
