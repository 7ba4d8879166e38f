// Stand-in for the gallery's server (ResString.Host_URL), which can't be had here: a small HTTP server
// on the JDK's com.sun.net.httpserver. Its data (config rows, members, family apps, posts, privacy
// text, the lowest app version it takes) is the file gallery.json beside it; what the app sends
// (likes, reports, tag fixes, downloads, devices, tokens) is recorded in memory while it runs.
// Start it alone with: mvn -q compile exec:java -Dexec.mainClass=server.GalleryServer -Dexec.classpathScope=compile
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryServer {
    static final String MENU_ALL = "전체보기";
    static final String PAGE = "/ajax/getForApp.php";

    private final JSONObject data;
    private final byte[] photo;
    private final HttpServer http;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, Integer> nextPost = new HashMap<>();

    public GalleryServer(Path folder, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(folder.resolve("gallery.json")), StandardCharsets.UTF_8));
        photo = Files.readAllBytes(folder.resolve("photo.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PAGE, this::answer);
        http.createContext("/img/", this::image);
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The address the app posts to: what ResString.Host_URL is set to. */
    public String url() {
        return base() + PAGE;
    }

    public void stop() {
        http.stop(0);
    }

    /** The BODY of every request of this command that came in, oldest first. */
    public synchronized List<JSONObject> received(String command) {
        List<JSONObject> list = received.get(command);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    private void image(HttpExchange exchange) throws IOException {
        boolean known = exchange.getRequestURI().getPath().endsWith(".png");
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(known ? 200 : 404, known ? photo.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (known) out.write(photo);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            reply = reply(form).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException | RuntimeException e) {
            status = 400;
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    synchronized JSONObject reply(Map<String, String> form) throws JSONException {
        if (form.containsKey("FirebaseInstanceId")) {
            // The token service posts the device JSON, with its TOKEN, as this one field.
            JSONObject device = new JSONObject(form.get("FirebaseInstanceId"));
            record("FirebaseInstanceId", device);
            return envelope("", "TOKEN", "OK", new JSONObject().put("TOKEN", device.optString("TOKEN")).toString());
        }
        String command = form.get("COMMAND");
        if (command == null) throw new IllegalArgumentException("no COMMAND");
        JSONObject body = new JSONObject(form.containsKey("BODY") ? form.get("BODY") : "{}");
        record(command, body);
        String protocol = form.containsKey("PROTOCOL") ? form.get("PROTOCOL") : "";

        switch (command) {
            case "CONFIG":
                if (version(form.get("APP_VER")) < version(data.getString("min_app_version"))) {
                    return envelope(protocol, "UPGRADE", "OK", "");
                }
                return envelope(protocol, command, "OK", config().toString());
            case "GET_MENU":
                return envelope(protocol, command, "OK", members().toString());
            case "GET_FAMILY":
                return envelope(protocol, command, "OK", data.getJSONArray("family").toString());
            case "GET_POST":
                return envelope(protocol, command, "OK", posts(body.optString("tag", MENU_ALL), body.optInt("REQUEST_NUM", 1)).toString());
            case "PRIVACY":
                return envelope(protocol, command, "OK", data.getString("privacy"));
            case "LIKE_THIS":
                String state = "ON".equals(body.optString("RESULT")) ? "ON" : "OFF";
                return envelope(protocol, command, "OK", new JSONObject().put("RESULT", state).toString());
            case "DOWN_COUNT":
                int granted = body.getInt("REQUEST_NUM") * data.getInt("downloads_per_reward");
                return envelope(protocol, command, "OK", new JSONObject().put("RESULT", granted).toString());
            case "MY_DEVICE":
            case "REPORT":
            case "REPORT_TAG":
            case "DOWNLOAD":
                return envelope(protocol, command, "OK",
                        new JSONObject().put("RESULT", "OK").put("RECORDED", received(command).size()).toString());
            default:
                return envelope(protocol, command, "ERROR", "unknown command");
        }
    }

    private void record(String command, JSONObject body) {
        if (!received.containsKey(command)) received.put(command, new ArrayList<JSONObject>());
        received.get(command).add(body);
    }

    private static JSONObject envelope(String protocol, String command, String result, String body) throws JSONException {
        return new JSONObject().put("PROTOCOL", protocol).put("COMMAND", command).put("RESULT", result).put("BODY", body);
    }

    /** "0.99J" gives 0.99: the leading number of a version. */
    private static double version(String text) {
        String number = text == null ? "" : text.replaceAll("^([0-9]+(\\.[0-9]+)?).*$", "$1");
        return number.matches("[0-9]+(\\.[0-9]+)?") ? Double.parseDouble(number) : 0;
    }

    private JSONArray config() throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray config = data.getJSONArray("config");
        for (int i = 0; i < config.length(); i++) {
            JSONObject row = config.getJSONObject(i);
            rows.put(new JSONObject().put("c_key", row.getString("c_key"))
                    .put("c_value", row.getString("c_value").replace("{base}", base())));
        }
        return rows;
    }

    private JSONArray members() throws JSONException {
        JSONArray menu = new JSONArray();
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            menu.put(new JSONObject().put("TITLE", member.getString("TITLE"))
                    .put("COUNT", postsOf(member.getString("SIGN")).size())
                    .put("SIGN", member.getString("SIGN")));
        }
        return menu;
    }

    /** The posts of the member with this SIGN (tagged with its TITLE), or all of them for MENU_ALL. */
    private List<JSONObject> postsOf(String sign) throws JSONException {
        String title = null;
        JSONArray members = data.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("SIGN").equals(sign)) title = members.getJSONObject(i).getString("TITLE");
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            if (MENU_ALL.equals(sign) || (title != null && (',' + post.getString("tag") + ',').contains(',' + title + ','))) {
                list.add(post);
            }
        }
        return list;
    }

    /** The next count posts of a member, going on where its last page ended and wrapping around. */
    private JSONArray posts(String sign, int count) throws JSONException {
        List<JSONObject> posts = postsOf(sign);
        JSONArray page = new JSONArray();
        int start = nextPost.containsKey(sign) ? nextPost.get(sign) : 0;
        for (int i = 0; i < Math.min(count, posts.size()); i++) {
            JSONObject post = posts.get((start + i) % posts.size());
            String idx = post.getString("post_idx");
            page.put(new JSONObject(post.toString())
                    .put("file_size", photo.length)
                    .put("bigimg", base() + "/img/tumblr_" + idx + "_1280.png")
                    .put("thumbimg", base() + "/img/tumblr_" + idx + "_250.png"));
        }
        if (!posts.isEmpty()) nextPost.put(sign, (start + page.length()) % posts.size());
        return page;
    }

    public static void main(String[] args) throws Exception {
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/server");
        GalleryServer server = new GalleryServer(folder, args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Gallery server stand-in at " + server.url());
    }
}
