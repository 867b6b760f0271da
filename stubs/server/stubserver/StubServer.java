// Stand-in for the app's HTTP server, for the start command and the tests: answers from stubs/server/data.json.
package stubserver;

import com.galdemex.qzxyvplayer.data.ResourceData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import org.json.*;

/** POST any path: form type (and id) pick a JSON reply {type: [...]}; GET any path: a file under stubs/server. */
public final class StubServer {
    private static final Path ROOT = Paths.get("stubs/server").toAbsolutePath().normalize();
    private static final String[] LIST_KEYS = {"id", "catid", "title", "thumb", "posids", "description",
            "updatetime", "views", "grade", "Director", "performer", "keywords"};
    private static HttpServer server;
    private static JSONObject data;

    /** Starts the server on 127.0.0.1 and the port of ResourceData.ServerAddress; no-op when running. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            data = new JSONObject(new String(Files.readAllBytes(ROOT.resolve("data.json")), StandardCharsets.UTF_8));
            HttpServer s = HttpServer.create(
                    new InetSocketAddress("127.0.0.1", new URI(ResourceData.ServerAddress).getPort()), 0);
            s.createContext("/", StubServer::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    /** Stops the server at once (delay 0), freeing the port; no-op when not running. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = null;
        try {
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
                String type = String.valueOf(form.get("type"));
                JSONArray rows = reply(type, form.get("id"));
                if (rows != null) body = new JSONObject().put(type, rows).toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            } else {
                Path file = ROOT.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(ROOT) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
            }
        } catch (JSONException | IllegalArgumentException e) {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
        ex.close();
    }

    /** The rows for one type, or null for an unknown type or id. */
    private static JSONArray reply(String type, String id) throws JSONException {
        JSONArray list = data.getJSONArray("list"), out = new JSONArray();
        switch (type) {
            case "channel":
                JSONArray channels = data.getJSONArray("channel");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject c = copy(channels.getJSONObject(i), null);
                    int n = 0;
                    for (int j = 0; j < list.length(); j++)
                        if (list.getJSONObject(j).getInt("catid") == c.getInt("catid")) n++;
                    out.put(c.put("items", n));
                }
                return out;
            case "list":
                for (int i = 0; i < list.length(); i++) out.put(copy(list.getJSONObject(i), LIST_KEYS));
                return out;
            case "gallery": case "vzhuanti":
                JSONArray rows = data.getJSONArray(type);
                for (int i = 0; i < rows.length(); i++) out.put(copy(rows.getJSONObject(i), null));
                return out;
            case "keyword":
                JSONArray words = data.getJSONArray("keyword");
                for (int i = 0; i < words.length(); i++) out.put(new JSONObject().put("keyword", words.getString(i)));
                return out;
            case "version":
                return out.put(copy(data.getJSONObject("version"), null));
            case "play": case "detailMsg": case "weburl": case "comment":
                for (int i = 0; i < list.length() && id != null; i++) {
                    JSONObject item = list.getJSONObject(i);
                    if (!id.equals(item.getString("comment".equals(type) ? "title" : "id"))) continue;
                    switch (type) {
                        case "play": return out.put(new JSONObject().put("videourl", abs(item.getString("video"))));
                        case "detailMsg": return out.put(new JSONObject().put("content", item.getString("html")));
                        case "weburl": return out.put(new JSONObject().put("url", abs(item.getString("page"))));
                        default:
                            JSONArray cs = item.optJSONArray("comments");
                            for (int j = 0; cs != null && j < cs.length(); j++) out.put(copy(cs.getJSONObject(j), null));
                            return out;
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /** A copy of the given keys (all when null), with "/..." strings made absolute. */
    private static JSONObject copy(JSONObject src, String[] keys) throws JSONException {
        JSONObject o = new JSONObject();
        if (keys == null) {
            keys = new String[src.length()];
            Iterator<String> it = src.keys();
            for (int i = 0; it.hasNext(); i++) keys[i] = it.next();
        }
        for (String k : keys) {
            Object v = src.get(k);
            o.put(k, v instanceof String ? abs((String) v) : v);
        }
        return o;
    }

    private static String abs(String s) {
        return s.startsWith("/") ? ResourceData.ServerAddress + s : s;
    }
}
