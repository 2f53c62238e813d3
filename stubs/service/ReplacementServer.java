/*
 * Requests are routed by handle on the path: a media file name, the login page, a post's HTML page
 * when the viewer may see it, and everything else to answer, which gives an endpoint's JSON or
 * null for the login-redirect page. The users map is filled once from the data file and only read
 * afterwards; sessions maps each issued session id to a user id and is written only by the login
 * page. JSON carrying a message field is sent as 404, and any exception thrown while answering
 * becomes a 400 whose message is the exception's text.
 */
package service;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the photo-sharing web service the app talks to (its www. and i. API hosts): a small
 * HTTP server on a loopback port. It answers each endpoint the app calls from its own data file,
 * service-data.json beside this file, and from the request, and serves the media files in media/
 * (its media URLs point at itself). Sessions come from its login page (POST /accounts/login/ sets
 * the cookies sessionid, csrftoken and ds_user_id). Where the service asks for a login and the
 * request has no valid sessionid cookie, it answers the service's login-redirect page.
 * start() runs it on a free loopback port and sets the app's setting "app.api.base" to it
 * (ApiClient then sends every request of the app there); main() runs it alone.
 */
public class ReplacementServer {
    static final String LOGIN_REDIRECT = "https://www.instagram.com/accounts/login/?next=";
    static final String FOLLOWERS_HASH = "5aefa9893005572d237da5068082d8d5";
    static final String FOLLOWING_HASH = "3dec7e2c57367ef3da3d987d89f9dbc8";
    static final Gson GSON = new Gson();

    final File dir;
    final HttpServer http;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();

    public ReplacementServer(File dir, int port) throws IOException {
        this.dir = dir;
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File(dir, "service-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(str(user.getAsJsonObject(), "id"), user.getAsJsonObject());
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on a free loopback port, with the data in stubs/service, and points the app at it. */
    public static ReplacementServer start() throws IOException {
        ReplacementServer server = new ReplacementServer(new File("stubs/service"), 0);
        System.setProperty("app.api.base", server.baseUrl());
        return server;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(new File("stubs/service"), args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("app.api.base=" + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Logs in through the login page as a browser would; returns the cookies it set ("name=value"). */
    public static List<String> logIn(String baseUrl, String username, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/accounts/login/").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(("username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        List<String> cookies = new ArrayList<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            for (int i = 0; "Set-Cookie".equalsIgnoreCase(header.getKey()) && i < header.getValue().size(); i++) {
                cookies.add(header.getValue().get(i).split(";")[0]);
            }
        }
        connection.disconnect();
        return cookies;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
            String viewer = sessions.get(cookie(exchange, "sessionid"));
            if (path.startsWith("/media/") && path.substring(7).matches("[\\w.-]+")) {
                File file = new File(dir, "media/" + path.substring(7));
                send(exchange, file.isFile() ? 200 : 404, path.endsWith(".mp4") ? "video/mp4" : "image/png", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (path.equals("/accounts/login/")) {
                logInPage(exchange);
            } else if (path.matches("/(p|tv|reel)/\\w+/?") && !query.containsKey("__a") && postPage(path.split("/")[2], viewer) != null) {
                send(exchange, 200, "text/html; charset=utf-8", postPage(path.split("/")[2], viewer).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonElement answer = answer(path, query, viewer);
                if (answer == null) {
                    // The service's answer to a request that needs a login: its login-redirect page.
                    String next = URLEncoder.encode(exchange.getRequestURI().toString(), "UTF-8");
                    send(exchange, 200, "text/html; charset=utf-8", ("<html><body><a href=\"" + LOGIN_REDIRECT + next + "\">Log in</a></body></html>").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, answer.isJsonObject() && answer.getAsJsonObject().has("message") ? 404 : 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(exchange, 400, "application/json; charset=utf-8", obj("message", String.valueOf(e), "status", "fail").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON answer of one endpoint; null when it needs a login the request lacks. */
    JsonElement answer(String path, Map<String, String> query, String viewer) {
        String[] parts = path.split("/");
        if (path.startsWith("/p/") || path.startsWith("/tv/") || path.startsWith("/reel/")) {
            for (JsonObject owner : users.values()) {
                for (JsonObject post : list(owner, "posts")) {
                    if (str(post, "code").equals(parts[2])) {
                        if (!visible(viewer, owner)) {
                            return viewer == null ? null : notFound();
                        }
                        // A post marked items_answer answers in the newer form, as media/info does.
                        return bool(post, "items_answer") ? obj("items", Collections.singletonList(apiMedia(post, str(owner, "id"))), "num_results", 1, "status", "ok")
                                : obj("graphql", obj("shortcode_media", graphMedia(post, str(post, "code"))));
                    }
                }
            }
            return notFound();
        }
        if (parts.length == 2 && query.containsKey("__a")) {
            // The profile page by username.
            JsonObject user = byName(parts[1]);
            return user == null ? notFound() : obj("graphql", obj("user", profile(user, viewer)));
        }
        if (viewer == null) {
            return null;
        }
        if (path.equals("/api/v1/users/web_profile_info/")) {
            JsonObject user = byName(query.get("username"));
            return user == null ? notFound() : obj("data", obj("user", profile(user, viewer)), "status", "ok");
        }
        if (path.matches("/api/v1/users/\\d+/full_detail_info/?")) {
            JsonObject user = users.get(parts[4]);
            if (user == null) {
                return notFound();
            }
            JsonObject detail = summary(user);
            detail.add("hd_profile_pic_url_info", obj("url", media(user, "pic_hd"), "width", 320, "height", 320));
            detail.add("biography", GSON.toJsonTree(str(user, "biography")));
            detail.add("follower_count", GSON.toJsonTree(followers(str(user, "id")).size()));
            detail.add("following_count", GSON.toJsonTree(ids(user, "following").size()));
            detail.add("media_count", GSON.toJsonTree(list(user, "posts").size()));
            return obj("user_detail", obj("user", detail), "status", "ok");
        }
        if (path.equals("/graphql/query/")) {
            JsonObject variables = new JsonParser().parse(query.get("variables")).getAsJsonObject();
            JsonObject user = users.get(variables.get("id").getAsString());
            String hash = query.get("query_hash");
            if (user == null || !(FOLLOWERS_HASH.equals(hash) || FOLLOWING_HASH.equals(hash))) {
                return notFound();
            }
            List<String> all = FOLLOWERS_HASH.equals(hash) ? followers(str(user, "id")) : ids(user, "following");
            int first = variables.has("first") ? variables.get("first").getAsInt() : 12;
            int from = variables.has("after") && variables.get("after").getAsString().length() > 0 ? Integer.parseInt(variables.get("after").getAsString()) : 0;
            int to = visible(viewer, user) ? Math.min(all.size(), from + first) : from;
            List<JsonObject> edges = new ArrayList<>();
            for (String id : all.subList(Math.min(from, to), to)) {
                JsonObject node = summary(users.get(id));
                node.addProperty("id", node.remove("pk").getAsString());
                node.add("followed_by_viewer", GSON.toJsonTree(ids(users.get(viewer), "following").contains(id)));
                node.add("follows_viewer", GSON.toJsonTree(ids(users.get(id), "following").contains(viewer)));
                node.add("requested_by_viewer", GSON.toJsonTree(ids(users.get(viewer), "requested").contains(id)));
                edges.add(obj("node", node));
            }
            boolean more = to < all.size();
            // The cursor is the decimal index of the next entry, which the next request's after
            // value is parsed back into: with 30 followers, first 12 and after "12", entries 12 to
            // 23 come back with cursor "24". The service's own cursors are opaque strings.
            JsonObject connection = obj("count", all.size(), "page_info", obj("has_next_page", more, "end_cursor", more ? String.valueOf(to) : null), "edges", edges);
            return obj("data", obj("user", obj(FOLLOWERS_HASH.equals(hash) ? "edge_followed_by" : "edge_follow", connection)), "status", "ok");
        }
        if (path.equals("/web/search/topsearch")) {
            String text = query.getOrDefault("query", "").toLowerCase();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : users.values()) {
                if (text.length() > 0 && (str(user, "username").contains(text) || str(user, "full_name").toLowerCase().contains(text))) {
                    JsonObject row = summary(user);
                    row.add("follower_count", GSON.toJsonTree(followers(str(user, "id")).size()));
                    found.add(obj("position", found.size(), "user", row));
                }
            }
            return obj("users", found, "places", new ArrayList<>(), "hashtags", new ArrayList<>(), "status", "ok");
        }
        if (path.equals("/api/v1/feed/reels_tray/")) {
            List<JsonObject> tray = new ArrayList<>();
            for (String id : ids(users.get(viewer), "following")) {
                if (!list(users.get(id), "stories").isEmpty() && visible(viewer, users.get(id))) {
                    tray.add(reel(users.get(id)));
                }
            }
            return obj("tray", tray, "status", "ok");
        }
        if (path.equals("/api/v1/feed/reels_media/")) {
            List<JsonObject> reels = new ArrayList<>();
            for (String id : query.getOrDefault("reel_ids", "").split(",")) {
                if (users.containsKey(id) && visible(viewer, users.get(id))) {
                    reels.add(reel(users.get(id)));
                }
            }
            return obj("reels_media", reels, "status", "ok");
        }
        if (path.matches("/api/v1/media/[\\w]+/info/?")) {
            for (JsonObject owner : users.values()) {
                for (JsonObject post : list(owner, "posts")) {
                    if (parts[4].split("_")[0].equals(str(post, "id")) && visible(viewer, owner)) {
                        return obj("items", Collections.singletonList(apiMedia(post, str(owner, "id"))), "num_results", 1, "status", "ok");
                    }
                }
            }
            return notFound();
        }
        return notFound();
    }

    /** A post's web page, null where the viewer may not see it: its embedded data names the media id and owner. */
    String postPage(String code, String viewer) {
        for (JsonObject owner : users.values()) {
            for (JsonObject post : list(owner, "posts")) {
                if (str(post, "code").equals(code) && visible(viewer, owner)) {
                    return "<html><head><script type=\"application/json\">{\"media_id\":\"" + str(post, "id") + "_" + str(owner, "id")
                            + "\",\"media_owner_id\":\"" + str(owner, "id") + "\"}</script></head><body></body></html>";
                }
            }
        }
        return null;
    }

    void logInPage(HttpExchange exchange) throws IOException {
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> form = params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject user = byName(form.get("username"));
            if (user != null && str(user, "password").equals(form.get("password"))) {
                String session = UUID.randomUUID().toString().replace("-", "");
                sessions.put(session, str(user, "id"));
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=" + session + "; Path=/; HttpOnly");
                exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "ds_user_id=" + str(user, "id") + "; Path=/");
                exchange.getResponseHeaders().add("Location", "/");
                send(exchange, 302, "text/html; charset=utf-8", new byte[0]);
                return;
            }
        }
        send(exchange, 200, "text/html; charset=utf-8", ("<html><body><form method=\"post\" action=\"/accounts/login/\">"
                + "<input name=\"username\" placeholder=\"Username\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Log in</button></form></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    /** A user as web_profile_info and the profile page give it; posts only where the viewer may see them. */
    JsonObject profile(JsonObject user, String viewer) {
        List<JsonObject> edges = new ArrayList<>();
        List<JsonObject> posts = list(user, "posts");
        for (int i = 0; visible(viewer, user) && i < Math.min(12, posts.size()); i++) {
            JsonObject node = graphMedia(posts.get(i), str(posts.get(i), "code"));
            node.add("edge_liked_by", obj("count", posts.get(i).get("likes").getAsInt()));
            node.add("edge_media_to_comment", obj("count", posts.get(i).get("comments").getAsInt()));
            edges.add(obj("node", node));
        }
        JsonObject profile = summary(user);
        profile.addProperty("id", profile.remove("pk").getAsString());
        profile.add("biography", GSON.toJsonTree(str(user, "biography")));
        profile.add("profile_pic_url_hd", GSON.toJsonTree(media(user, "pic_hd")));
        profile.add("edge_followed_by", obj("count", followers(str(user, "id")).size()));
        profile.add("edge_follow", obj("count", ids(user, "following").size()));
        profile.add("edge_owner_to_timeline_media", obj("count", posts.size(), "page_info", obj("has_next_page", posts.size() > 12, "end_cursor", null), "edges", edges));
        return profile;
    }

    JsonObject summary(JsonObject user) {
        return obj("pk", Long.parseLong(str(user, "id")), "username", str(user, "username"), "full_name", str(user, "full_name"),
                "profile_pic_url", media(user, "pic"), "is_private", bool(user, "is_private"), "is_verified", bool(user, "is_verified"));
    }

    JsonObject reel(JsonObject user) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject story : list(user, "stories")) {
            items.add(apiMedia(story, str(user, "id")));
        }
        return obj("id", str(user, "id"), "user", summary(user), "items", items);
    }

    /** A post or story in the API's form: media_type 1 image, 2 video, 8 carousel. */
    JsonObject apiMedia(JsonObject media, String owner) {
        String type = str(media, "type");
        JsonObject item = obj("id", str(media, "id") + "_" + owner, "pk", Long.parseLong(str(media, "id")), "code", str(media, "code"),
                "media_type", type.equals("video") ? 2 : type.equals("carousel") ? 8 : 1);
        if (type.equals("carousel")) {
            List<JsonObject> children = new ArrayList<>();
            for (JsonObject child : list(media, "children")) {
                children.add(apiMedia(child, owner));
            }
            item.add("carousel_media_count", GSON.toJsonTree(children.size()));
            item.add("carousel_media", GSON.toJsonTree(children));
            return item;
        }
        String picture = media(media, type.equals("video") ? "thumb" : "file");
        // Only one 640-by-640 candidate, at the file's own URL; the service lists several sizes.
        item.add("image_versions2", obj("candidates", Collections.singletonList(obj("width", 640, "height", 640, "url", picture))));
        if (type.equals("video")) {
            item.add("video_versions", GSON.toJsonTree(Arrays.asList(obj("type", 101, "url", media(media, "file")), obj("type", 102, "url", media(media, "file")))));
            item.add("video_duration", media.get("duration"));
        }
        return item;
    }

    /** A post in the post page's form (graphql shortcode_media). */
    JsonObject graphMedia(JsonObject media, String code) {
        boolean video = str(media, "type").equals("video");
        List<JsonObject> children = list(media, "children");
        String picture = children.isEmpty() ? media(media, video ? "thumb" : "file") : media(children.get(0), children.get(0).has("thumb") ? "thumb" : "file");
        List<JsonObject> resources = new ArrayList<>();
        for (int width : new int[]{640, 750, 1080}) {
            // All three sizes share one URL and differ only in the widths they state, whereas the
            // service gives each size its own file.
            resources.add(obj("src", picture, "config_width", width, "config_height", width));
        }
        JsonObject node = obj("id", str(media, "id"), "shortcode", code, "is_video", video, "display_url", picture, "display_resources", resources);
        if (video) {
            node.add("video_url", GSON.toJsonTree(media(media, "file")));
        }
        if (!children.isEmpty()) {
            List<JsonObject> edges = new ArrayList<>();
            for (JsonObject child : children) {
                edges.add(obj("node", graphMedia(child, code)));
            }
            node.add("edge_sidecar_to_children", obj("edges", edges));
        }
        return node;
    }

    /** Public accounts are seen by all; private ones by themselves and the accounts that follow them. */
    boolean visible(String viewer, JsonObject owner) {
        return !bool(owner, "is_private") || str(owner, "id").equals(viewer) || (viewer != null && ids(users.get(viewer), "following").contains(str(owner, "id")));
    }

    List<String> followers(String id) {
        List<String> result = new ArrayList<>();
        for (JsonObject user : users.values()) {
            if (ids(user, "following").contains(id)) {
                result.add(str(user, "id"));
            }
        }
        return result;
    }

    JsonObject byName(String username) {
        for (JsonObject user : users.values()) {
            if (str(user, "username").equals(username)) {
                return user;
            }
        }
        return null;
    }

    String media(JsonObject o, String key) {
        return baseUrl() + "/media/" + (o.has(key) ? str(o, key) : str(o, "pic"));
    }

    static JsonObject notFound() {
        return obj("message", "Not found", "status", "fail");
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static List<String> ids(JsonObject o, String key) {
        List<String> result = new ArrayList<>();
        for (JsonElement e : o.has(key) ? o.getAsJsonArray(key) : new JsonArray()) {
            result.add(e.getAsString());
        }
        return result;
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : o.has(key) ? o.getAsJsonArray(key) : new JsonArray()) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    static Map<String, String> params(String raw) throws IOException {
        Map<String, String> result = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            result.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return result;
    }

    static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv[0].equals(name) && kv.length > 1) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
