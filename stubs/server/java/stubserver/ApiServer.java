package stubserver;

/*
 * Stand-in for the app's backend (api.php): a loopback HTTP server that takes the app's form posts
 * (c, a, val) and answers {code, message, data}. It keeps its state in memory (Store), seeded from
 * data.json; the actions live in small classes by area (LoginActions, ConfigActions, MeActions). Multipart
 * uploads are read too: their text fields, and the file's name.
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** One controller/action: gets the parsed val, returns the whole answer. */
    public interface Action {
        JsonObject run(JsonObject val);
    }

    /** Thrown by an action to answer with an error code and message. */
    public static class ApiError extends RuntimeException {
        final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Action> actions = new HashMap<>();
    private Store store;

    private ApiServer(HttpServer http) {
        this.http = http;
    }

    public static ApiServer start(int port, String dataFile) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http);
            Store store = new Store(dataFile);
            LoginActions.register(server, store);
            ConfigActions.register(server, store);
            ReturnActions.register(server, store);
            MeActions.register(server, store);
            CartActions.register(server, store);
            ClientActions.register(server, store);
            CartPageActions.register(server, store);
            GoodsActions.register(server, store);
            HomeActions.register(server, store);
            ManagerHomeActions.register(server, store);
            ManagerOrderActions.register(server, store);
            CategoryActions.register(server, store);
            SearchActions.register(server, store);
            PayActions.register(server, store);
            server.store = store;
            SynActions.register(server, store);
            OrderDetailActions.register(server, store);
            server.store = store;
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api.php";
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: an area's state kept in memory, as JSON (e.g. "pay"). */
    public JsonObject state(String area) {
        return store.states.get(area);
    }

    /** Serves another path of this server, e.g. the file store's bucket. */
    void context(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    void on(String c, String a, Action action) {
        actions.put(c + "/" + a, action);
    }

    static JsonObject reply(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return o;
    }

    static JsonObject ok(String message, Object data) {
        return reply("100", message, data);
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().endsWith("api.php")) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = type.startsWith("multipart/form-data")
                ? parseMultipart(readAll(ex.getRequestBody(), "ISO-8859-1"), type.substring(type.indexOf("boundary=") + 9))
                : parseForm(readAll(ex.getRequestBody(), "UTF-8"));
        String key = form.getOrDefault("c", "") + "/" + form.getOrDefault("a", "");
        JsonObject answer;
        Action action = actions.get(key);
        if (action == null) {
            answer = reply("101", "未知的请求: " + key, null);
        } else {
            try {
                JsonObject val = parseVal(form.get("val"));
                if (form.containsKey("file")) {
                    val.addProperty("file", form.get("file"));
                }
                answer = action.run(val);
            } catch (ApiError e) {
                answer = reply(e.code, e.getMessage(), null);
            } catch (RuntimeException e) {
                // a request the action cannot read still gets an answer, so the app's call ends
                answer = reply("101", "请求有误: " + e, null);
            }
        }
        byte[] body = answer.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toString(charset);
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    /** A multipart form (read as ISO-8859-1): its text fields, and under "file" the uploaded file's name. */
    private static Map<String, String> parseMultipart(String body, String boundary) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            form.put(name.group(1), file.find() ? file.group(1) : new String(value.getBytes("ISO-8859-1"), "UTF-8"));
        }
        return form;
    }

    /** The val field as an object; a missing or unreadable val counts as empty. */
    private static JsonObject parseVal(String val) {
        try {
            JsonElement e = new JsonParser().parse(val == null ? "" : val);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/data.json";
        System.out.println(start(port, dataFile).baseUrl());
    }
}
