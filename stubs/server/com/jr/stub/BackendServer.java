/*
 * Stand-in for the app's own backend (the *.example hosts the code names), which can't be had.
 * It binds this machine only (HTTP on 80, HTTPS on 443 with target/stub-server.jks); the JVM's
 * hosts file (stubs/server/hosts) sends the code's host names here. It reads each request as the
 * app sends it: the JSON body that ApiClient.buildSignedParams builds, the "sign" header
 * (MD5 of body + its length) and the "Authorization" token. Users, tokens and counts are held in
 * memory; content comes from stubs/server/data.json. A token it does not know gets HTTP 401.
 */
package com.jr.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** A user the server knows. */
    public static class User {
        public final int id;
        public String token;
        public String openid = "";
        /** The device of the last login. */
        public String deviceId = "";
        public String nickname = "";
        public String headimgurl = "";
        public int sex;
        /** The inviter's id, 0 while the user is bound to none. */
        public int parentId;
        /** What the app sent for a bind by device feature. */
        public String inviteFeature;
        public String pushBrand;
        public String pushToken;
        public final Map<String, Integer> counts = new ConcurrentHashMap<>();

        public User(int id, String token) {
            this.id = id;
            this.token = token;
        }

        /** The code others put after "yqm" to name this user as their inviter. */
        public String inviteCode() {
            return String.valueOf(id);
        }

        JsonObject info() {
            JsonObject info = new JsonObject();
            info.addProperty("id", id);
            info.addProperty("app_id", 1);
            info.addProperty("nickname", nickname);
            info.addProperty("headimgurl", headimgurl);
            info.addProperty("is_lock", parentId == 0 && inviteFeature == null ? 0 : 1);
            return info;
        }
    }

    /** A failure answered as HTTP status (401) or as a RespDTO code with HTTP 200. */
    static class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    static final int PAGE_SIZE = 10;
    private static BackendServer running;

    public final JsonObject data;
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** Every request path served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();
    private int nextId = 100001;

    private BackendServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts the server once per JVM and empties its state for a new run. */
    public static synchronized BackendServer start() throws Exception {
        if (running == null) {
            running = new BackendServer();
            running.listen();
        }
        running.usersByToken.clear();
        running.requests.clear();
        running.nextId = 100001;
        return running;
    }

    private void listen() throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(local, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(local, 443), 0);
        KeyStore store = KeyStore.getInstance("JKS");
        char[] password = "stubserver".toCharArray();
        try (InputStream in = new FileInputStream("target/stub-server.jks")) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        JsonObject resp = new JsonObject();
        try {
            if (!md5(body + body.length()).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                throw new Failure(200, 400, "签名错误");
            }
            JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token != null && !token.isEmpty() && !path.equals("/login")) {
                user(token);
            }
            resp.addProperty("code", 200);
            resp.addProperty("msg", "success");
            resp.add("data", route(path, req, token == null ? "" : token));
        } catch (Failure f) {
            status = f.status;
            resp = new JsonObject();
            resp.addProperty("code", f.code);
            resp.addProperty("msg", f.getMessage());
        }
        byte[] out = GSON.toJson(resp).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement route(String path, JsonObject req, String token) {
        switch (path) {
            case "/wechatAppId":
                return busData(data.get("wechat"));
            case "/config/ad":
                return busData(data.get("ad_config"));
            case "/login":
                return busData(login(req));
            case "/task/inviteCode": {
                User user = userOrDevice(token, req);
                String code = string(body(req), "code");
                User inviter = null;
                for (User other : usersByToken.values()) {
                    inviter = other.inviteCode().equals(code) && other != user ? other : inviter;
                }
                if (inviter == null) {
                    throw new Failure(200, 400, "邀请码不存在");
                }
                user.parentId = inviter.id;
                JsonObject bound = new JsonObject();
                bound.addProperty("parent_id", inviter.id);
                bound.addProperty("parent_nickname", inviter.nickname);
                return busData(bound);
            }
            case "/invite/bindParent":
                userOrDevice(token, req).inviteFeature = string(body(req), "os");
                return busData(new JsonObject());
            case "/updatePushToken": {
                User user = user(token);
                user.pushBrand = string(body(req), "brand");
                user.pushToken = string(body(req), "token");
                return busData(new JsonObject());
            }
            case "/count/app_open":
            case "/count/adRequest":
            case "/count/adComplete":
                User user = user(token);
                user.counts.merge(path, 1, Integer::sum);
                return busData(new JsonObject());
            case "/api/Category/homecatetories":
                return busData(data.get("home_categories"));
            case "/api/Category/catetories":
                return busData(data.get("classify"));
            case "/api/Category/hotsearchcatetories":
                return busData(data.get("hot_search"));
            case "/api/Article/fooddatabycategory": {
                String category = string(body(req), "categoryName");
                String words = string(body(req), "provenance");
                JsonObject recipes = data.getAsJsonObject("recipes");
                if (words.isEmpty()) {
                    return page(recipes.has(category) ? recipes.getAsJsonArray(category) : new JsonArray(), body(req), false);
                }
                JsonArray found = new JsonArray();
                for (String name : recipes.keySet()) {
                    for (JsonElement title : recipes.getAsJsonArray(name)) {
                        if (title.getAsString().contains(words)) {
                            found.add(title);
                        }
                    }
                }
                if (found.size() > 0) {
                    return page(found, body(req), false);
                }
                // Nothing found: the first category is recommended instead.
                String first = recipes.keySet().iterator().next();
                JsonObject recommended = page(recipes.getAsJsonArray(first), body(req), false);
                recommended.addProperty("isRecommend", true);
                recommended.addProperty("recommendTag", "为你推荐<b>" + first + "</b>");
                return recommended;
            }
            case "/api/Video/videolist":
                return page(data.getAsJsonArray("videos"), body(req), true);
            default:
                throw new Failure(404, 404, "not found: " + path);
        }
    }

    /** Page pageNum (from 1) of a feed, PAGE_SIZE items each, as the app's CategoryData. */
    private static JsonObject page(JsonArray titles, JsonObject body, boolean video) {
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        JsonArray items = new JsonArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(titles.size(), pageNum * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("contentId", (video ? 20001 : 10001) + i);
            item.addProperty("title", titles.get(i).getAsString());
            item.addProperty("imageUrl", "http://images.example/recipe/" + (i + 1) + ".png");
            item.addProperty("header", "http://images.example/cook.png");
            item.addProperty("userName", "小厨");
            item.addProperty("likeCount", String.valueOf(10 * (i + 1)));
            if (video) {
                item.addProperty("video", "http://images.example/video/" + (i + 1) + ".mp4");
            }
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("busData", items);
        page.addProperty("hasNext", pageNum * PAGE_SIZE < titles.size());
        page.addProperty("isRecommend", false);
        page.addProperty("total", titles.size());
        return page;
    }

    /** Finds the user of a WeChat openid, or makes one, and answers its session. */
    private synchronized JsonObject login(JsonObject req) {
        JsonObject body = body(req);
        String openid = string(body, "openid");
        if (openid.isEmpty()) {
            throw new Failure(200, 400, "缺少openid");
        }
        User user = null;
        for (User known : usersByToken.values()) {
            user = known.openid.equals(openid) ? known : user;
        }
        if (user == null) {
            user = new User(nextId++, UUID.randomUUID().toString().replace("-", ""));
            user.openid = openid;
            usersByToken.put(user.token, user);
        }
        user.deviceId = string(req, "deviceId");
        user.nickname = string(body, "nickname");
        user.headimgurl = string(body, "headimgurl");
        user.sex = body.has("sex") ? body.get("sex").getAsInt() : 0;
        JsonObject session = new JsonObject();
        session.addProperty("token", user.token);
        session.add("info", user.info());
        return session;
    }

    /** The business body inside the signed request. */
    private static JsonObject body(JsonObject req) {
        return req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    /**
     * The invite requests are sent right after login, before the app keeps its token: the user is
     * the one of the token, else the one that last signed in on the request's device.
     */
    private User userOrDevice(String token, JsonObject req) {
        String device = string(req, "deviceId");
        if (token.isEmpty() && !device.isEmpty()) {
            for (User known : usersByToken.values()) {
                if (known.deviceId.equals(device)) {
                    return known;
                }
            }
        }
        return user(token);
    }

    /** The user of a token, or HTTP 401. */
    public User user(String token) {
        User user = usersByToken.get(token);
        if (user == null) {
            throw new Failure(401, 401, "登录已失效");
        }
        return user;
    }

    private static JsonObject busData(JsonElement value) {
        JsonObject data = new JsonObject();
        data.add("busData", value == null ? new JsonArray() : value);
        return data;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
