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
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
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
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every request through one handler that chooses by the Host header: offer-wall hosts get a
 * page or a registration answer, the task SDK host gets DES-decrypted requests answered from
 * per-user task states, paths listed under the data's "pages" get HTML, and the rest pass the sign
 * check and route, replied as {code, msg, data}. A Failure on that last path becomes the reply's
 * code and message with HTTP status f.status. Most rewards change the User found by token and add
 * a newest-first record that /user/recordList pages. start() must run before requests; it clears
 * users and logs but keeps the sockets.
 */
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
        public int coins;
        public double balance;
        public boolean newUserRewarded;
        /** When each timer coin was last claimed. */
        public final Map<Integer, Long> timerClaimed = new ConcurrentHashMap<>();
        public int browseWaiting = -1;
        /** Browse rounds of the video tab reported today. */
        public int browseRounds;
        public final Set<Integer> boxesOpened = ConcurrentHashMap.newKeySet();
        public final Set<Integer> recommendsClaimed = ConcurrentHashMap.newKeySet();
        public final long created = System.currentTimeMillis();
        /** Days signed in a row, and the epoch day of the last sign-in. */
        public int signedDays;
        public long lastSignDay = -1;
        /** Newest first: the income (yuan) records and the coin records. */
        public final List<JsonObject> incomeRecords = Collections.synchronizedList(new ArrayList<>());
        public final List<JsonObject> coinRecords = Collections.synchronizedList(new ArrayList<>());
        /** Scratch cards played today, and the card dealt and not yet scratched. */
        public int gglPlayed;
        public JsonObject gglCard;
        /** Cups of water claimed on drinkDay. */
        public int cups;
        public String drinkDay = "";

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
            info.addProperty("balance", String.format("%.2f", balance));
            info.addProperty("coin_balance", coins);
            info.addProperty("can_input_invite_code", parentId == 0);
            info.addProperty("can_input_invite_time", Math.max(0, INVITE_SECONDS - (System.currentTimeMillis() - created) / 1000));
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
    /** How long after the first login a user may still enter an inviter's code. */
    static final long INVITE_SECONDS = 3 * 24 * 3600;
    private static BackendServer running;

    public final JsonObject data;
    public final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** Every request path served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** The paths of those that came over plain HTTP. */
    public final List<String> plainRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<HttpServer> servers = new ArrayList<>();
    /** The task SDK server's secret of each app key it issued: none is made; a test adds its own. */
    public final Map<String, String> sdkSecrets = new ConcurrentHashMap<>();
    /** Each SDK user's task states by task id: underway, auditing, passed or unpassed. */
    public final Map<String, Map<Integer, String>> sdkTaskStates = new ConcurrentHashMap<>();
    /** Files uploaded to the SDK's file server, by the path it answered. */
    public final Map<String, byte[]> sdkFiles = new ConcurrentHashMap<>();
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
        running.plainRequests.clear();
        running.sdkSecrets.clear();
        running.sdkTaskStates.clear();
        running.sdkFiles.clear();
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
        if (!(exchange instanceof HttpsExchange)) {
            plainRequests.add(path);
        }
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        if (host.startsWith("api.sdk-service.example") || host.startsWith("h5.17xianwan.com")) {
            offerWall(exchange);
            return;
        }
        if (host.startsWith("api.mcsdk.example") && path.startsWith("/file/")) {
            sdkFile(exchange, path);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (host.startsWith("api.mcsdk.example")) {
            taskSdk(exchange, path, body);
            return;
        }
        if (data.getAsJsonObject("pages").has(path)) {
            page(exchange, data.getAsJsonObject("pages").get(path).getAsString());
            return;
        }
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
                if (user.parentId != 0) {
                    throw new Failure(200, 400, "已填写过邀请码");
                }
                if (user.inviteCode().equals(code)) {
                    throw new Failure(200, 400, "不能填写自己的邀请码");
                }
                if (inviter == null) {
                    throw new Failure(200, 400, "邀请码不存在");
                }
                user.parentId = inviter.id;
                JsonObject bound = data.getAsJsonObject("invite_reward").deepCopy();
                earn(user, bound, "填写邀请码");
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
            case "/count/adComplete": {
                User user = user(token);
                user.counts.merge(path, 1, Integer::sum);
                return busData(new JsonObject());
            }
            case "/appUpdate":
                return busData(data.get("version"));
            case "/userInfo":
                return busData(user(token).info());
            case "/config/cookBook":
                return busData(data.get("float_windows"));
            case "/getNewUserView": {
                JsonObject view = data.getAsJsonObject("new_user_package").deepCopy();
                view.addProperty("can_get", !user(token).newUserRewarded);
                return busData(view);
            }
            case "/gewUserReward": {
                User user = user(token);
                if (user.newUserRewarded) {
                    throw new Failure(200, 400, "新手红包已领取");
                }
                user.newUserRewarded = true;
                String amount = data.getAsJsonObject("new_user_package").get("amount").getAsString();
                user.balance += Double.parseDouble(amount);
                user.incomeRecords.add(0, record("新人红包", amount));
                JsonObject reward = new JsonObject();
                reward.addProperty("amount", amount);
                return busData(reward);
            }
            case "/task/taskCenterView":
                return busData(taskCenter(user(token)));
            case "/task/getTimerCoin":
                return busData(claimTimer(user(token), body(req)));
            case "/task/getCookBookBrowseRewardClick":
                return busData(claimBrowse(user(token), body(req)));
            case "/task/completeBoxTask": {
                User user = user(token);
                int id = body(req).get("id").getAsInt();
                JsonObject box = taskItem("boxes", "id", id);
                if (user.boxesOpened.contains(id) || user.recommendsClaimed.size() < box.get("need_count").getAsInt()) {
                    throw new Failure(200, 400, "宝箱还不能开启");
                }
                user.boxesOpened.add(id);
                user.coins += box.get("amount").getAsInt();
                user.coinRecords.add(0, record("开宝箱", box.get("amount").getAsString()));
                return busData(taskCenter(user));
            }
            case "/task/completeTodayRecommend": {
                User user = user(token);
                int index = body(req).get("index").getAsInt();
                JsonObject task = taskItem("today_recommend", "index", index);
                if (!task.get("has_complete").getAsBoolean() || !user.recommendsClaimed.add(index)) {
                    throw new Failure(200, 400, "任务还未完成");
                }
                user.coins += task.get("recommend_txt").getAsInt();
                user.coinRecords.add(0, record(task.get("name").getAsString(), task.get("recommend_txt").getAsString()));
                return busData(taskCenter(user));
            }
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
                if (words.isEmpty() && category.isEmpty()) {
                    // No category and no words: the recommendations, every recipe.
                    return page(allRecipes(), body(req), false);
                }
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
            // The video tab's feed (module_video's fetchGeneral), by page.
            case "/api/Video/general":
                return page(data.getAsJsonArray("videos"), body(req), true);
            // The video tab's timed browse reward: its rules, and a finished round, which waits to be claimed.
            case "/task/getCookBookBrowseRule":
                return busData(browseRules(user(token)));
            case "/task/cookBookBrowseReward": {
                User user = user(token);
                JsonObject rules = browseRules(user);
                if (!rules.get("has_next").getAsBoolean()) {
                    throw new Failure(200, 400, "今日浏览奖励已达上限");
                }
                user.browseRounds++;
                user.browseWaiting++;
                return busData(browseRules(user));
            }
            // A video's comments (the video tab's comment sheet), the data's comments.
            case "/api/Video/generalcommentinfo": {
                JsonArray list = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("comments")) {
                    JsonObject comment = new JsonObject();
                    comment.add("avatar", c.getAsJsonObject().get("header"));
                    comment.add("userName", c.getAsJsonObject().get("nickName"));
                    comment.addProperty("createAt", "12-16");
                    comment.add("comment", c.getAsJsonObject().get("content"));
                    list.add(comment);
                }
                return busData(list);
            }
            // Recipe details: ingredients, steps and comments of a recipe of the data.
            case "/api/Article/fooddatadetailbyid":
                return busData(recipeDetail(body(req).get("contentId").getAsLong()));
            // The mine tab: its config, the daily sign-in, the records and logout.
            case "/config/userCenter":
                return busData(data.get("user_center"));
            case "/game/everyDayMarkView":
                return busData(signInfo(user(token)));
            case "/game/everyDayMark":
                return busData(signIn(user(token)));
            case "/user/recordList": {
                User user = user(token);
                List<JsonObject> records = "1".equals(string(body(req), "cid")) ? user.incomeRecords : user.coinRecords;
                int pageNum = Math.max(1, body(req).has("page") ? body(req).get("page").getAsInt() : 1);
                JsonArray items = new JsonArray();
                for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(records.size(), pageNum * PAGE_SIZE); i++) {
                    items.add(records.get(i));
                }
                JsonObject page = new JsonObject();
                page.add("busData", items);
                page.addProperty("hasNext", pageNum * PAGE_SIZE < records.size());
                return page;
            }
            case "/logout": {
                User user = user(token);
                usersByToken.remove(token);
                user.token = UUID.randomUUID().toString().replace("-", "");
                usersByToken.put(user.token, user);
                return busData(user.info());
            }
            // The reward games: scratch card and drink water
            case "/game/ggl/gameValue":
                return busData(gglCard(user(token)));
            case "/game/ggl/gameOver":
                return busData(gglOver(user(token), body(req)));
            case "/game/health/drinkView":
                return busData(drinkView(user(token)));
            case "/game/health/drink":
                return busData(drink(user(token), body(req)));
            default:
                throw new Failure(404, 404, "not found: " + path);
        }
    }

    /** The week of sign-in days: 1 signed, 2 not yet time, 3 today to sign, 4 the day after an unsigned today. */
    private JsonObject signInfo(User user) {
        long today = java.time.LocalDate.now().toEpochDay();
        boolean signedToday = user.lastSignDay == today;
        int streak = user.lastSignDay >= today - 1 ? user.signedDays : 0;
        int done = signedToday ? (streak - 1) % 7 + 1 : streak % 7;
        JsonArray rules = new JsonArray();
        JsonArray week = data.getAsJsonArray("sign_rules");
        for (int i = 0; i < week.size(); i++) {
            JsonObject rule = week.get(i).getAsJsonObject().deepCopy();
            int status = i < done ? 1 : !signedToday && i == done ? 3 : !signedToday && i == done + 1 ? 4 : 2;
            rule.addProperty("status", status);
            rules.add(rule);
        }
        JsonObject info = new JsonObject();
        info.addProperty("today_mark", !signedToday);
        info.add("rules", rules);
        return info;
    }

    /** Signs today in, once a day: the reward of the streak's day is added. */
    private synchronized JsonObject signIn(User user) {
        long today = java.time.LocalDate.now().toEpochDay();
        if (user.lastSignDay == today) {
            throw new Failure(200, 400, "今天已经签到过了");
        }
        user.signedDays = user.lastSignDay == today - 1 ? user.signedDays + 1 : 1;
        user.lastSignDay = today;
        JsonArray week = data.getAsJsonArray("sign_rules");
        earn(user, week.get((user.signedDays - 1) % week.size()).getAsJsonObject(), "每日签到");
        return signInfo(user);
    }

    /** Adds a reward ({is_coin, amount}) to the user's coins or balance, with its record. */
    private static void earn(User user, JsonObject reward, String title) {
        String amount = reward.get("amount").getAsString();
        if (reward.get("is_coin").getAsInt() == 1) {
            user.coins += Integer.parseInt(amount);
            user.coinRecords.add(0, record(title, amount));
        } else {
            user.balance += Double.parseDouble(amount);
            user.incomeRecords.add(0, record(title, amount));
        }
    }

    public static JsonObject record(String title, String amount) {
        JsonObject record = new JsonObject();
        record.addProperty("title", title);
        record.addProperty("amount", "+" + amount);
        record.addProperty("create_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        return record;
    }

    private JsonObject taskItem(String list, String key, int value) {
        for (JsonElement item : data.getAsJsonObject("task_center").getAsJsonArray(list)) {
            if (item.getAsJsonObject().get(key).getAsInt() == value) {
                return item.getAsJsonObject();
            }
        }
        throw new Failure(200, 400, "任务不存在");
    }

    /** The task centre as the user stands: the timers' count-downs, the browse coin, boxes, recommends. */
    private JsonObject taskCenter(User user) {
        JsonObject config = data.getAsJsonObject("task_center");
        JsonObject center = config.deepCopy();
        center.remove("timers");
        center.remove("boxes");
        center.addProperty("coin_balance", user.coins);
        center.addProperty("balance", String.format("%.2f", user.balance));
        JsonArray timers = new JsonArray();
        for (JsonElement t : config.getAsJsonArray("timers")) {
            JsonObject timer = t.getAsJsonObject().deepCopy();
            int wait = countDown(user, timer);
            timer.addProperty("can_get", wait == 0);
            timer.addProperty("count_down", wait);
            timer.addProperty("is_coin", 1);
            timer.remove("interval");
            timers.add(timer);
        }
        center.add("timer", timers);
        center.getAsJsonObject("browse").addProperty("wait_count", browseWaiting(user));
        JsonArray boxes = new JsonArray();
        for (JsonElement b : config.getAsJsonArray("boxes")) {
            JsonObject box = b.getAsJsonObject().deepCopy();
            int id = box.get("id").getAsInt();
            box.addProperty("status", user.boxesOpened.contains(id) ? 3
                    : user.recommendsClaimed.size() >= box.get("need_count").getAsInt() ? 2 : 1);
            box.addProperty("id", String.valueOf(id));
            boxes.add(box);
        }
        center.add("box", boxes);
        JsonArray recommends = new JsonArray();
        for (JsonElement r : config.getAsJsonArray("today_recommend")) {
            if (!user.recommendsClaimed.contains(r.getAsJsonObject().get("index").getAsInt())) {
                recommends.add(r);
            }
        }
        center.add("today_recommend", recommends);
        center.addProperty("today_recommend_complete_count", user.recommendsClaimed.size());
        return center;
    }

    /** Seconds until the timer coin can be claimed again, 0 when it can. */
    private static int countDown(User user, JsonObject timer) {
        Long claimed = user.timerClaimed.get(timer.get("id").getAsInt());
        long left = claimed == null ? 0 : claimed + timer.get("interval").getAsInt() * 1000L - System.currentTimeMillis();
        return (int) Math.max(0, (left + 999) / 1000);
    }

    private JsonObject claimTimer(User user, JsonObject body) {
        JsonObject timer = taskItem("timers", "id", body.get("id").getAsInt());
        if (countDown(user, timer) > 0) {
            throw new Failure(200, 400, "还未到领取时间");
        }
        int multiple = body.has("type") ? Math.max(1, body.get("type").getAsInt()) : 1;
        int amount = timer.get("amount").getAsInt() * multiple;
        user.coins += amount;
        user.coinRecords.add(0, record("计时金币", String.valueOf(amount)));
        user.timerClaimed.put(timer.get("id").getAsInt(), System.currentTimeMillis());
        JsonObject claimed = new JsonObject();
        claimed.addProperty("is_coin", 1);
        claimed.addProperty("amount", String.valueOf(amount));
        claimed.addProperty("coin_balance", user.coins);
        claimed.addProperty("balance", String.format("%.2f", user.balance));
        claimed.addProperty("count_down", timer.get("interval").getAsInt());
        return claimed;
    }

    /** The browse coins waiting for the user: the task centre's count until the user claims one. */
    private int browseWaiting(User user) {
        if (user.browseWaiting < 0) {
            user.browseWaiting = data.getAsJsonObject("task_center").getAsJsonObject("browse").get("wait_count").getAsInt();
        }
        return user.browseWaiting;
    }

    /** The browse reward's rules as the user stands: a round may follow while the day's and the waiting limits allow. */
    private JsonObject browseRules(User user) {
        JsonObject rules = data.getAsJsonObject("video_browse").deepCopy();
        rules.add("amount", data.getAsJsonObject("task_center").getAsJsonObject("browse").get("amount"));
        rules.addProperty("is_coin", 1);
        rules.addProperty("today_count", user.browseRounds);
        rules.addProperty("wait_count", browseWaiting(user));
        rules.addProperty("has_next", user.browseRounds < rules.get("day_limit_count").getAsInt()
                && browseWaiting(user) < rules.get("wait_max_count").getAsInt());
        return rules;
    }

    private JsonObject claimBrowse(User user, JsonObject body) {
        JsonObject browse = data.getAsJsonObject("task_center").getAsJsonObject("browse");
        if (browseWaiting(user) == 0) {
            throw new Failure(200, 400, "没有待领取的浏览金币");
        }
        user.browseWaiting--;
        int multiple = body.has("type") ? Math.max(1, body.get("type").getAsInt()) : 1;
        int amount = browse.get("amount").getAsInt() * multiple;
        user.coins += amount;
        user.coinRecords.add(0, record("浏览金币", String.valueOf(amount)));
        JsonObject claimed = new JsonObject();
        claimed.addProperty("is_coin", 1);
        claimed.addProperty("get_amount", String.valueOf(amount));
        claimed.addProperty("amount", browse.get("amount").getAsString());
        claimed.addProperty("coin_balance", user.coins);
        claimed.addProperty("balance", String.format("%.2f", user.balance));
        claimed.addProperty("wait_count", user.browseWaiting);
        return claimed;
    }

    /** Every recipe of the data, category after category; a recipe's id is 10001 + its place here. */
    private JsonArray allRecipes() {
        JsonArray all = new JsonArray();
        for (String name : data.getAsJsonObject("recipes").keySet()) {
            all.addAll(data.getAsJsonObject("recipes").getAsJsonArray(name));
        }
        return all;
    }

    /** A recipe's details as the app's FoodDataDetailData: its lists go as JSON text. */
    private JsonObject recipeDetail(long contentId) {
        JsonArray all = allRecipes();
        int index = (int) (contentId - 10001);
        if (index < 0 || index >= all.size()) {
            throw new Failure(200, 400, "菜谱不存在");
        }
        String title = all.get(index).getAsString();
        JsonObject source = data.getAsJsonObject("recipe_details").getAsJsonObject(title);
        JsonArray materials = new JsonArray();
        for (JsonElement pair : source.getAsJsonArray("ingredients")) {
            JsonObject material = new JsonObject();
            material.add("name", pair.getAsJsonArray().get(0));
            material.add("amount", pair.getAsJsonArray().get(1));
            materials.add(material);
        }
        JsonObject group = new JsonObject();
        group.add("recipeMaterDTOs", materials);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonArray steps = new JsonArray();
        for (JsonElement text : source.getAsJsonArray("steps")) {
            JsonObject step = new JsonObject();
            step.add("content", text);
            steps.add(step);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("total", data.getAsJsonArray("comments").size());
        comment.add("rows", data.getAsJsonArray("comments"));
        comment.add("hotCommentList", new JsonArray());
        JsonObject detail = new JsonObject();
        detail.addProperty("contentId", contentId);
        detail.addProperty("title", title);
        detail.addProperty("coverImage", "http://images.example/recipe/" + (index + 1) + ".png");
        detail.addProperty("favoriteCount", String.valueOf(10 * (index + 1)));
        detail.addProperty("contentFoodClassify", GSON.toJson(groups));
        detail.addProperty("recipeStep", GSON.toJson(steps));
        detail.addProperty("comment", GSON.toJson(comment));
        return detail;
    }

    /** The user's next scratch card (kept until it is scratched), with the free cards left and the balance. */
    private JsonObject gglCard(User user) {
        JsonObject ggl = data.getAsJsonObject("ggl");
        if (user.gglCard == null) {
            JsonArray cards = ggl.getAsJsonArray("cards");
            user.gglCard = cards.get(user.gglPlayed % cards.size()).getAsJsonObject();
        }
        JsonObject card = user.gglCard.deepCopy();
        card.addProperty("balance_count", Math.max(0, ggl.get("free_cards").getAsInt() - user.gglPlayed));
        card.addProperty("account_balance", String.format("%.2f", user.balance));
        return card;
    }

    /** The dealt card scratched: its amount times the multiple is paid and a free card is used. */
    private JsonObject gglOver(User user, JsonObject body) {
        int free = data.getAsJsonObject("ggl").get("free_cards").getAsInt();
        if (user.gglPlayed >= free || user.gglCard == null) {
            throw new Failure(200, 400, "今日免费卡已用完");
        }
        JsonObject card = user.gglCard;
        int multiple = body.has("multiple") ? Math.max(1, body.get("multiple").getAsInt()) : 1;
        double reward = Double.parseDouble(card.get("amount").getAsString()) * multiple;
        int isCoin = card.get("is_coin").getAsInt();
        if (isCoin == 1) {
            user.coins += (int) reward;
        } else {
            user.balance += reward;
        }
        user.gglPlayed++;
        user.gglCard = null;
        JsonObject over = new JsonObject();
        over.addProperty("reward", isCoin == 1 ? String.valueOf((int) reward) : String.format("%.2f", reward));
        over.addProperty("balance_count", free - user.gglPlayed);
        over.addProperty("account_balance", String.format("%.2f", user.balance));
        over.addProperty("is_coin", isCoin);
        return over;
    }

    /** Today's cups of water (a new day starts from none), the day's target and a cup's reward. */
    private JsonObject drinkView(User user) {
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(user.drinkDay)) {
            user.drinkDay = today;
            user.cups = 0;
        }
        JsonObject drink = data.getAsJsonObject("drink").deepCopy();
        drink.addProperty("continuity_day", 1);
        drink.addProperty("count", user.cups);
        JsonArray history = new JsonArray();
        JsonObject day = new JsonObject();
        day.addProperty("date", today);
        day.addProperty("count", user.cups);
        history.add(day);
        drink.add("history", history);
        JsonObject view = new JsonObject();
        view.add("drink", drink);
        return view;
    }

    /** A cup claimed, up to the day's target: its reward times the multiple. */
    private JsonObject drink(User user, JsonObject body) {
        JsonObject config = data.getAsJsonObject("drink");
        drinkView(user);
        if (user.cups >= config.get("target").getAsInt()) {
            throw new Failure(200, 400, "今天的水已经喝够啦，明天再来");
        }
        int multiple = body.has("multiple") ? Math.max(1, body.get("multiple").getAsInt()) : 1;
        int amount = config.get("amount").getAsInt() * multiple;
        user.cups++;
        user.coins += amount;
        JsonObject current = new JsonObject();
        current.addProperty("is_coin", config.get("is_coin").getAsInt());
        current.addProperty("multiple_amount", String.valueOf(amount));
        JsonObject result = new JsonObject();
        result.add("current", current);
        result.add("next", drinkView(user));
        return result;
    }

    /** A game's web page, as the stand-in of the game's server. */
    private static void page(HttpExchange exchange, String html) throws IOException {
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Page pageNum (from 1) of a feed, PAGE_SIZE items each, as the app's CategoryData. */
    private JsonObject page(JsonArray titles, JsonObject body, boolean video) {
        String key = body.has("pageNum") ? "pageNum" : "page";
        int pageNum = body.has(key) ? Math.max(1, body.get(key).getAsInt()) : 1;
        JsonArray items = new JsonArray();
        for (int i = (pageNum - 1) * PAGE_SIZE; i < Math.min(titles.size(), pageNum * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            item.addProperty("contentId", video ? 20001 + i : 10001 + indexOf(allRecipes(), titles.get(i)));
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

    private static int indexOf(JsonArray array, JsonElement item) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals(item)) {
                return i;
            }
        }
        return -1;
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

    // Offer walls: the fast registration of the "聚享玩" wall, and a plain page for each wall's link.
    private static void offerWall(HttpExchange exchange) throws IOException {
        Map<String, String> params = new java.util.HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(pair.substring(0, Math.max(eq, 0)), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String type = "text/html; charset=utf-8";
        String page;
        if ("fast_reg_json".equals(params.get("act"))) {
            JsonObject reg = JsonParser.parseString(params.getOrDefault("reg_info", "{}")).getAsJsonObject();
            String userId = reg.has("userid") ? reg.get("userid").getAsString() : "";
            JsonObject resp = new JsonObject();
            boolean known = !userId.isEmpty() && !userId.equals("0");
            resp.addProperty("code", known ? 1 : 0);
            resp.addProperty("message", known ? "注册成功" : "用户标识为空");
            if (known) {
                resp.addProperty("data", "https://api.sdk-service.example/?act=wall&userid=" + userId);
            }
            type = "application/json; charset=utf-8";
            page = GSON.toJson(resp);
        } else if ("wall".equals(params.get("act"))) {
            page = "<html><body>聚享玩 " + params.get("userid") + "</body></html>";
        } else {
            page = "<html><body>闲玩 " + params.get("appsign") + "</body></html>";
        }
        byte[] out = page.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // Task SDK server (api.mcsdk.example): the body is DES-encrypted (Base64) under the first four
    // characters of the app key and the last four of its secret; the answer is plain JSON
    // (IsSuccess, Code, Msg, BusParam) from the "mcsdk" task data and each user's task states.
    private void taskSdk(HttpExchange exchange, String path, String body) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String appKey = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.toLowerCase().startsWith("appkey=")) {
                appKey = pair.substring("appkey=".length());
            }
        }
        JsonObject resp = new JsonObject();
        try {
            String secret = sdkSecrets.get(appKey);
            if (secret == null) {
                throw new Failure(200, 10001, "AppKey无效");
            }
            JsonObject req;
            try {
                Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
                String key = appKey.substring(0, 4) + secret.substring(secret.length() - 4);
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                        .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
                req = JsonParser.parseString(new String(cipher.doFinal(java.util.Base64.getDecoder().decode(body)),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                throw new Failure(200, 10002, "数据解密失败");
            }
            String user = req.has("DeveloperUserId") ? req.get("DeveloperUserId").getAsString() : "";
            Map<Integer, String> states = sdkTaskStates.computeIfAbsent(user, k -> new ConcurrentHashMap<>());
            JsonObject busParam = req.has("BusParam") ? req.getAsJsonObject("BusParam") : new JsonObject();
            JsonElement answer = taskSdkRoute(path, busParam, states);
            resp.addProperty("IsSuccess", true);
            resp.addProperty("Code", "0");
            resp.addProperty("Msg", "成功");
            resp.add("BusParam", answer);
        } catch (Failure f) {
            resp.addProperty("IsSuccess", false);
            resp.addProperty("Code", String.valueOf(f.code));
            resp.addProperty("Msg", f.getMessage());
        }
        byte[] out = GSON.toJson(resp).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    // The SDK's file server: a multipart upload's "file" part is kept and its path answered as
    // plain text; GET /file/<path> serves it again.
    private void sdkFile(HttpExchange exchange, String path) throws IOException {
        byte[] out;
        if (path.equals("/file/upload")) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            byte[] file = new byte[0];
            for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
                int start = part.indexOf("\r\n\r\n");
                if (start > 0 && part.substring(0, start).contains("name=\"file\"")) {
                    file = part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            String stored = "screenshots/" + sdkFiles.size() + ".jpg";
            sdkFiles.put(stored, file);
            out = stored.getBytes(StandardCharsets.UTF_8);
        } else if (sdkFiles.containsKey(path.substring("/file/".length()))) {
            out = sdkFiles.get(path.substring("/file/".length()));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement taskSdkRoute(String path, JsonObject busParam, Map<Integer, String> states) {
        JsonObject sdk = data.getAsJsonObject("mcsdk");
        JsonArray aso = sdkTasks(sdk.getAsJsonArray("aso"), states);
        JsonArray cpa = sdkTasks(sdk.getAsJsonArray("cpa"), states);
        switch (path) {
            case "/api/Init": {
                JsonObject init = new JsonObject();
                init.addProperty("HasAso", aso.size() > 0 ? "1" : "0");
                init.addProperty("HasCpa", cpa.size() > 0 ? "1" : "0");
                return init;
            }
            case "/api/AsoList":
            case "/api/AsoTaskList":
                return aso;
            case "/api/CpaTaskList":
                return cpa;
            case "/api/SignInTaskList":
                return sdk.get("sign");
            case "/api/MyTaskList": {
                JsonObject mine = new JsonObject();
                String[][] groups = {{"Auditing", "auditing", "审核中"}, {"Passed", "passed", "已完成"}, {"UnPassed", "unpassed", "失败"}};
                for (String[] group : groups) {
                    JsonArray list = new JsonArray();
                    for (JsonArray tasks : List.of(sdk.getAsJsonArray("aso"), sdk.getAsJsonArray("cpa"),
                            sdk.getAsJsonObject("sign").getAsJsonArray("SignInTaskList"))) {
                        for (JsonElement e : tasks) {
                            JsonObject task = e.getAsJsonObject();
                            if (group[1].equals(states.get(task.get("ID").getAsInt()))) {
                                JsonObject row = new JsonObject();
                                row.add("PromoticalAppIconUrl", task.has("TaskIcon") ? task.get("TaskIcon") : task.get("PromoticalAppIconUrl"));
                                row.add("PromoticalAppName", task.has("TaskName") ? task.get("TaskName") : task.get("PromoticalAppName"));
                                row.add("Remark", task.has("ShowPrice") ? task.get("ShowPrice") : new JsonPrimitive("+"
                                        + JsonParser.parseString(task.get("CurrentSignInConfig").getAsString())
                                                .getAsJsonObject().get("ShowReward").getAsString()));
                                row.addProperty("Timetip", group[2] + "：" + java.time.LocalDate.now());
                                list.add(row);
                            }
                        }
                    }
                    mine.add(group[0], list);
                }
                return mine;
            }
            case "/api/StartTask":
            case "/api/FinishTask":
            case "/api/CancelTask":
            case "/api/SubmitScreenshots": {
                int id = busParam.has("TaskId") ? busParam.get("TaskId").getAsInt() : 0;
                if (!sdkTaskIds(sdk).contains(id)) {
                    throw new Failure(200, 10004, "任务不存在");
                }
                String state = states.get(id);
                // A step report: apply (2) starts the task, release (-1) cancels it, and the last
                // step (ASO 8, CPA 7) hands it in.
                int step = busParam.has("BoostStep") ? busParam.get("BoostStep").getAsInt() : 0;
                boolean asoTask = false;
                for (JsonElement e : sdk.getAsJsonArray("aso")) {
                    asoTask |= e.getAsJsonObject().get("ID").getAsInt() == id;
                }
                if (path.equals("/api/SubmitScreenshots") && step == 2) {
                    path = "/api/StartTask";
                } else if (path.equals("/api/SubmitScreenshots") && step == -1) {
                    path = "/api/CancelTask";
                } else if (path.equals("/api/SubmitScreenshots") && step == (asoTask ? 8 : 7)) {
                    path = "/api/FinishTask";
                }
                if (path.equals("/api/StartTask")) {
                    if (states.containsValue("underway") && !"underway".equals(state)) {
                        throw new Failure(200, 10005, "还有进行中的任务");
                    }
                    states.put(id, "underway");
                } else if (!"underway".equals(state)) {
                    throw new Failure(200, 10006, "任务未开始");
                } else if (path.equals("/api/FinishTask")) {
                    states.put(id, "auditing");
                } else if (path.equals("/api/CancelTask")) {
                    states.remove(id);
                }
                return JsonNull.INSTANCE;
            }
            case "/api/AdList": {
                JsonObject ads = new JsonObject();
                ads.add("Advertisings", sdk.get("ads"));
                ads.add("AsoTask", aso.size() > 0 ? aso.get(0) : JsonNull.INSTANCE);
                ads.add("CpaTask", cpa.size() > 0 ? cpa.get(0) : JsonNull.INSTANCE);
                return ads;
            }
            case "/api/AdClick":
                return JsonNull.INSTANCE;
            default:
                throw new Failure(404, 404, "not found");
        }
    }

    /** The tasks open to this user: those not yet handed in, with the one underway marked so. */
    private static JsonArray sdkTasks(JsonArray tasks, Map<Integer, String> states) {
        JsonArray open = new JsonArray();
        for (JsonElement e : tasks) {
            JsonObject task = e.getAsJsonObject().deepCopy();
            String state = states.get(task.get("ID").getAsInt());
            if (state != null && !state.equals("underway")) {
                continue;
            }
            boolean underway = state != null;
            task.addProperty("IsUnderway", underway);
            task.addProperty("LockedTaskId", underway ? task.get("ID").getAsInt() : 0);
            open.add(task);
        }
        return open;
    }

    private static Set<Integer> sdkTaskIds(JsonObject sdk) {
        Set<Integer> ids = new java.util.HashSet<>();
        for (String kind : new String[] {"aso", "cpa"}) {
            for (JsonElement e : sdk.getAsJsonArray(kind)) {
                ids.add(e.getAsJsonObject().get("ID").getAsInt());
            }
        }
        for (JsonElement e : sdk.getAsJsonObject("sign").getAsJsonArray("SignInTaskList")) {
            ids.add(e.getAsJsonObject().get("ID").getAsInt());
        }
        return ids;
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
