/*
 * Replacement for the Instagram private API (i.instagram.com/api/v1/), a server that can't be had
 * here. It answers the endpoints InstagramApi calls, computing each answer from the request and
 * its own data file, stubs/instagram/data.json, and serves the pictures of stubs/instagram/media
 * that the data's URLs point at. Runs and tests start it on a free local port and point
 * AppConfig.API_URL at apiUrl().
 */
package instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class InstagramApiServer {
    private static final Pattern USER_REEL = Pattern.compile("feed/user/([^/]+)/reel_media/");
    private static final Pattern HIGHLIGHTS = Pattern.compile("highlights/([^/]+)/highlights_tray/");
    private static final Pattern USER_INFO = Pattern.compile("users/([^/]+)/info/");
    private static final String API = "/api/v1/";

    private final File folder;
    private final JSONArray users;
    private final HttpServer server;

    public InstagramApiServer(File folder) throws IOException, JSONException {
        this.folder = folder;
        String data = new String(Files.readAllBytes(new File(folder, "data.json").toPath()), StandardCharsets.UTF_8);
        users = new JSONObject(data).getJSONArray("users");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the server on the data of stubs/instagram, from the project's folder. */
    public static InstagramApiServer start() throws IOException, JSONException {
        return new InstagramApiServer(new File("stubs/instagram"));
    }

    public String apiUrl() {
        return baseUrl() + API.substring(1);
    }

    private String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/media/")) {
                File file = new File(folder, path.substring(1));
                if (!file.isFile()) {
                    send(exchange, 404, "image/png", new byte[0]);
                } else {
                    send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            JSONObject viewer = signedInUser(exchange.getRequestHeaders().getFirst("Cookie"));
            JSONObject answer;
            if (viewer == null) {
                answer = new JSONObject().put("message", "login_required").put("status", "fail");
                sendJson(exchange, 403, answer);
                return;
            }
            answer = path.startsWith(API) ? answer(path.substring(API.length()), exchange.getRequestURI().getRawQuery(), viewer) : null;
            if (answer == null) {
                sendJson(exchange, 404, new JSONObject().put("status", "fail"));
            } else {
                sendJson(exchange, 200, answer.put("status", "ok"));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String endpoint, String query, JSONObject viewer) throws JSONException {
        Matcher matcher;
        if (endpoint.equals("users/search")) {
            return searchUsers(parameter(query, "q"), viewer);
        } else if (endpoint.equals("feed/reels_tray/")) {
            return reelsTray(viewer);
        } else if (endpoint.equals("feed/reels_media")) {
            String reelId = parameter(query, "user_ids");
            JSONArray items = reelItems(reelId);
            return items == null ? null : new JSONObject().put("reels", new JSONObject().put(reelId, new JSONObject().put("id", reelId).put("items", items)));
        } else if ((matcher = USER_REEL.matcher(endpoint)).matches()) {
            JSONArray items = reelItems(matcher.group(1));
            return items == null ? null : new JSONObject().put("items", items);
        } else if ((matcher = HIGHLIGHTS.matcher(endpoint)).matches()) {
            return highlightsTray(user(matcher.group(1)));
        } else if ((matcher = USER_INFO.matcher(endpoint)).matches()) {
            JSONObject user = user(matcher.group(1));
            return user == null ? null : new JSONObject().put("user", summary(user)
                    .put("hd_profile_pic_url_info", new JSONObject().put("url", mediaUrl(user.getString("picture")))));
        }
        return null;
    }

    /** The user whose own session the cookie carries, or null. */
    private JSONObject signedInUser(String cookie) throws JSONException {
        String userId = cookieValue(cookie, "ds_user_id");
        JSONObject user = userId == null ? null : user(userId);
        if (user == null || !user.has("session") || !user.getString("session").equals(cookieValue(cookie, "sessionid"))) {
            return null;
        }
        return user;
    }

    private JSONObject searchUsers(String q, JSONObject viewer) throws JSONException {
        JSONArray found = new JSONArray();
        String needle = q == null ? "" : q.toLowerCase();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!needle.isEmpty() && (user.getString("username").toLowerCase().contains(needle) || user.getString("full_name").toLowerCase().contains(needle))) {
                found.put(summary(user).put("is_private", user.getBoolean("is_private"))
                        .put("friendship_status", new JSONObject().put("following", follows(viewer, user))));
            }
        }
        return new JSONObject().put("num_results", found.length()).put("users", found);
    }

    private JSONObject reelsTray(JSONObject viewer) throws JSONException {
        JSONArray tray = new JSONArray();
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONArray stories = user.optJSONArray("stories");
            if (follows(viewer, user) && stories != null && stories.length() > 0) {
                long latest = 0;
                for (int j = 0; j < stories.length(); j++) {
                    latest = Math.max(latest, takenAt(stories.getJSONObject(j)));
                }
                tray.put(new JSONObject().put("id", user.getString("pk")).put("latest_reel_media", latest).put("user", summary(user)));
            }
        }
        return new JSONObject().put("tray", tray);
    }

    private JSONObject highlightsTray(JSONObject user) throws JSONException {
        if (user == null) {
            return null;
        }
        JSONArray tray = new JSONArray();
        JSONArray highlights = user.optJSONArray("highlights");
        for (int i = 0; highlights != null && i < highlights.length(); i++) {
            JSONObject highlight = highlights.getJSONObject(i);
            tray.put(new JSONObject().put("id", highlight.getString("id")).put("title", highlight.getString("title"))
                    .put("cover_media", new JSONObject().put("cropped_image_version", new JSONObject().put("url", mediaUrl(highlight.getString("cover")))))
                    .put("user", new JSONObject().put("pk", user.getString("pk")).put("username", user.getString("username"))));
        }
        return new JSONObject().put("tray", tray);
    }

    /** The story items of a user's pk or of a highlight's id, or null when neither is known. */
    private JSONArray reelItems(String reelId) throws JSONException {
        JSONArray stories = null;
        for (int i = 0; i < users.length() && stories == null; i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("pk").equals(reelId)) {
                stories = user.optJSONArray("stories");
                stories = stories == null ? new JSONArray() : stories;
            }
            JSONArray highlights = user.optJSONArray("highlights");
            for (int j = 0; highlights != null && j < highlights.length(); j++) {
                if (highlights.getJSONObject(j).getString("id").equals(reelId)) {
                    stories = highlights.getJSONObject(j).getJSONArray("stories");
                }
            }
        }
        if (stories == null) {
            return null;
        }
        JSONArray items = new JSONArray();
        for (int i = 0; i < stories.length(); i++) {
            JSONObject story = stories.getJSONObject(i);
            JSONObject item = new JSONObject().put("id", reelId + "_" + i).put("taken_at", takenAt(story))
                    .put("media_type", story.has("video") ? 2 : 1)
                    .put("image_versions2", new JSONObject().put("candidates", new JSONArray().put(new JSONObject().put("url", mediaUrl(story.getString("image"))))));
            if (story.has("video")) {
                item.put("video_versions", new JSONArray().put(new JSONObject().put("url", mediaUrl(story.getString("video")))));
            }
            items.put(item);
        }
        return items;
    }

    private JSONObject user(String pk) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("pk").equals(pk)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject summary(JSONObject user) throws JSONException {
        return new JSONObject().put("pk", user.getString("pk")).put("username", user.getString("username"))
                .put("full_name", user.getString("full_name")).put("profile_pic_url", mediaUrl(user.getString("picture")));
    }

    private static boolean follows(JSONObject viewer, JSONObject user) throws JSONException {
        JSONArray following = viewer.optJSONArray("following");
        for (int i = 0; following != null && i < following.length(); i++) {
            if (following.getString(i).equals(user.getString("pk"))) {
                return true;
            }
        }
        return false;
    }

    private static long takenAt(JSONObject story) throws JSONException {
        // This stub computes taken_at on every request as the current time minus the story's age.
        // Real Instagram media keep a fixed taken_at.
        return System.currentTimeMillis() / 1000 - story.getLong("age");
    }

    private String mediaUrl(String file) {
        return baseUrl() + "media/" + file;
    }

    private static String cookieValue(String cookie, String name) {
        for (String part : cookie == null ? new String[0] : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return pair[1];
            }
        }
        return null;
    }

    private static String parameter(String query, String name) {
        for (String part : query == null ? new String[0] : query.split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].equals(name)) {
                return URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        String accepted = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (status == 200 && accepted != null && accepted.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(bytes);
            }
            bytes = zipped.toByteArray();
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        send(exchange, status, "application/json", bytes);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
