// Stands in for the app's backend (behind Globals.strURL and Globals.strURLCategory), which cannot be
// had here: a small HTTP server on 127.0.0.1, on a free port, serving the lists of backend.json
// beside it in the shape the app's parsers read, and keeping the push tokens posted to it.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    /** The data file, from the project folder, where Maven runs the tests and the start. */
    public static final String DATA_FILE = "stubs/backend/backend.json";
    private static final String SERVICE = "/app/service";
    private static final String CATEGORY = "/app/app";

    private final HttpServer server;
    private final JSONObject data;
    private final List<String> tokens = new CopyOnWriteArrayList<>();

    /** Starts serving at once; "{base}" in the data file becomes this server's address. */
    public BackendServer() throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        data = new JSONObject(text.replace("{base}", base()));
        server.createContext("/", this::handle);
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The value for Globals.strURL. */
    public String serviceUrl() {
        return base() + SERVICE;
    }

    /** The value for Globals.strURLCategory. */
    public String categoryUrl() {
        return base() + CATEGORY;
    }

    /** The push tokens posted to /app_token, oldest first. */
    public List<String> tokens() {
        return tokens;
    }

    /** Stops serving; the port is closed, so later requests fail. */
    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("/img/")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                body = png(Integer.parseInt(path.substring(5, path.length() - 4), 16));
            } else {
                JSONObject answer = answer(path, form(exchange));
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                if (answer == null) {
                    code = 404;
                    answer = status(false);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | RuntimeException e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer for a path, or null when nothing is served there. */
    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (path.equals(SERVICE + "/app_token")) {
            tokens.add(form.get("token"));
            return status(true);
        }
        if (path.startsWith(SERVICE + "/")) {
            // <strURL><half>/<AppId>: the app's own links and its list of that half
            int slash = path.lastIndexOf('/');
            JSONObject app = data.getJSONObject("apps").optJSONObject(path.substring(slash + 1));
            JSONArray list = app == null ? null : app.getJSONObject("lists").optJSONArray(path.substring(SERVICE.length(), slash));
            if (list == null) {
                return status(false);
            }
            return status(true).put("privacy_link", app.getString("privacy_link"))
                    .put("ac_link", app.getString("ac_link")).put("data", list);
        }
        if (path.equals(CATEGORY + "/serverCategoryAppData")) {
            JSONArray list = data.getJSONObject("categoryApps").optJSONArray(String.valueOf(form.get("category_type")));
            return list == null ? status(false) : status(true).put("data", list);
        }
        if (path.startsWith(CATEGORY + "/")) {
            JSONArray list = data.getJSONObject("lists").optJSONArray(path.substring(CATEGORY.length()));
            return list == null ? null : status(true).put("data", list);
        }
        return null;
    }

    private static JSONObject status(boolean status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    /** The url-encoded form fields of a POST body. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    /** A 96x96 PNG of one colour, for the icon and banner links of the data file (/img/RRGGBB.png). */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
