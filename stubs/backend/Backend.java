// Replacement for the app's backend server (not available here): a small JDK HTTP server that
// serves the paths the app asks for from stubs/backend/data.json, and keeps the writes in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Backend {
    public static final int PAGE_SIZE = 20;
    public static final String DATA = "stubs/backend/data.json";

    private final JsonObject tables;
    private final JsonObject lists;
    private HttpServer server;
    private int nextId = 1000;

    public Backend(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        tables = data.getAsJsonObject("tables");
        lists = data.getAsJsonObject("lists");
    }

    /** Starts on the loopback address; port 0 takes a free one. Returns the base URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonArray table(String name) {
        if (!tables.has(name)) tables.add(name, new JsonArray());
        return tables.getAsJsonArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        JsonObject answer;
        synchronized (this) {
            answer = answer(exchange.getRequestURI().getPath(), query);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(String path, Map<String, String> q) {
        switch (path) {
            case "/login": {
                JsonObject user = find("users", "phone", q.get("phone"));
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("phone", q.get("phone"));
                    user.addProperty("uuid", "u" + (nextId++));
                    user.addProperty("nickname", "村民" + q.get("phone").substring(Math.max(0, q.get("phone").length() - 4)));
                    user.addProperty("sign", "");
                    user.addProperty("avatar", "");
                    table("users").add(user);
                }
                return data(user);
            }
            case "/updateUserinfo": {
                JsonObject user = find("users", "uuid", q.get("uuid"));
                if (user == null) return fail("用户不存在");
                user.addProperty("nickname", q.get("nickname"));
                user.addProperty("sign", q.get("sign"));
                return data(user);
            }
            case "/squareDetail":
                return data(find("squares", "mId", q.get("mId")));
            case "/joinCun": {
                JsonObject cun = find("cuns", "mId", q.get("mId"));
                if (cun == null || q.get("uuid") == null) return fail("村庄不存在");
                JsonObject row = cun.deepCopy();
                row.addProperty("uuid", q.get("uuid"));
                table("myCun").add(row);
                return data(row);
            }
            case "/publishSquare": {
                JsonObject row = new JsonObject();
                int id = nextId++;
                row.addProperty("id", id);
                row.addProperty("mId", "s" + id);
                row.addProperty("summary", q.get("content"));
                row.addProperty("uuid", q.get("uuid"));
                JsonObject user = find("users", "uuid", q.get("uuid"));
                row.addProperty("nickname", user == null ? "" : user.get("nickname").getAsString());
                if (q.get("fromCunMId") != null) row.addProperty("cunMId", q.get("fromCunMId"));
                JsonArray squares = table("squares");
                squares.add(row);
                for (int i = squares.size() - 1; i > 0; i--) squares.set(i, squares.get(i - 1));
                squares.set(0, row);
                return data(row);
            }
            case "/insert": {
                // status 1 deletes the piece
                JsonObject piece = find("pieces", "id", q.get("id"));
                if (piece == null) return fail("作品不存在");
                if ("1".equals(q.get("status"))) table("pieces").remove(piece);
                return data(piece);
            }
            case "/appTongji": {
                JsonObject row = new JsonObject();
                row.addProperty("uuid", q.get("uuid"));
                row.addProperty("start", q.get("start"));
                row.addProperty("end", q.get("end"));
                table("tongji").add(row);
                return data(row);
            }
            default:
                return list(path, q);
        }
    }

    /**
     * A list path: the rows of its table that hold its "where" values and match each filter
     * "param:field" (equal) or "param~field" (contains) whose param is sent (uuid must be), 20 a page when "page" is sent.
     */
    private JsonObject list(String path, Map<String, String> q) {
        JsonObject spec = lists.getAsJsonObject(path);
        if (spec == null) return fail("没有这个接口: " + path);
        JsonArray rows = new JsonArray();
        for (JsonElement element : table(spec.get("table").getAsString())) {
            JsonObject row = element.getAsJsonObject();
            boolean keep = true;
            if (spec.has("where")) {
                for (Map.Entry<String, JsonElement> w : spec.getAsJsonObject("where").entrySet()) {
                    keep &= w.getValue().equals(row.get(w.getKey()));
                }
            }
            for (JsonElement f : spec.has("filter") ? spec.getAsJsonArray("filter") : new JsonArray()) {
                String rule = f.getAsString();
                boolean contains = rule.contains("~");
                String[] pr = rule.split(contains ? "~" : ":");
                String value = q.get(pr[0]);
                if (value == null || value.equals("null")) {
                    keep &= !"uuid".equals(pr[0]); // a user's own list lists nothing without its user
                    continue; // the app sends "null" for a value it lacks
                }
                String field = row.has(pr[1]) && !row.get(pr[1]).isJsonNull() ? row.get(pr[1]).getAsString() : null;
                keep &= field != null && (contains ? field.contains(value) : field.equals(value));
            }
            if (keep) rows.add(row);
        }
        JsonArray page = rows;
        if (q.containsKey("page")) {
            page = new JsonArray();
            int from = (Integer.parseInt(q.get("page")) - 1) * PAGE_SIZE;
            for (int i = Math.max(0, from); i < rows.size() && i < from + PAGE_SIZE; i++) page.add(rows.get(i));
        }
        JsonObject answer = result(1, "");
        answer.add("dataList", page);
        return answer;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonElement element : table(table)) {
            JsonObject row = element.getAsJsonObject();
            if (value != null && row.has(field) && value.equals(row.get(field).getAsString())) return row;
        }
        return null;
    }

    private static JsonObject result(int typeCode, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("typeCode", typeCode);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static JsonObject data(JsonObject row) {
        if (row == null) return fail("没有数据");
        JsonObject answer = result(1, "");
        answer.add("data", row);
        return answer;
    }

    private static JsonObject fail(String msg) {
        return result(0, msg);
    }

    /** Runs alone: java backend.Backend [port] [data file]; the default port is that of TrStatic.API_URL. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        String url = new Backend(args.length > 1 ? args[1] : DATA).start(port);
        System.out.println("backend at " + url);
    }
}
