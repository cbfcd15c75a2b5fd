package com.talvotra.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the shop backend that can't be had. A small HTTP server on 127.0.0.1 over the data
 * files in stubs/data (or the folder named by -Dshop.data): every request names its route in the
 * field "r" (query or form body) and gets {"code":0,"msg":"ok","data":...}; a refused request gets
 * HTTP 400 with a non-zero code and the reason in msg. Per-user state lives in memory, keyed by the
 * token that login returns (requests without a valid token act for "guest").
 * Run alone: java -cp target/classes:$(deps) com.talvotra.backend.ShopServer [port] (see README).
 */
public class ShopServer {

    /** A refused request: answered with HTTP 400 and this message. */
    public static class Refusal extends RuntimeException {
        public Refusal(String msg) {
            super(msg);
        }
    }

    /** One request: its fields, the user it acts for and the server's own address. */
    public class Request {
        final Map<String, String> fields;
        final String base;

        Request(Map<String, String> fields, String base) {
            this.fields = fields;
            this.base = base;
        }

        String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        String require(String name) {
            String value = get(name);
            if (value.isEmpty()) {
                throw new Refusal(name + " is missing");
            }
            return value;
        }

        int getInt(String name, int fallback) {
            String value = get(name);
            try {
                return value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Refusal(name + " is not a number");
            }
        }

        String uid() {
            String uid = tokens.get(get("token"));
            return uid == null ? "guest" : uid;
        }

        /** The logged-in user, or a refusal. */
        String loggedIn() {
            if (!tokens.containsKey(get("token"))) {
                throw new Refusal("请先登录");
            }
            return uid();
        }
    }

    interface Route {
        Object answer(Request request);
    }

    /** An answer sent as it is, without the code / msg / data envelope. */
    static class Bare {
        final JsonObject body;

        Bare(JsonObject body) {
            this.body = body;
        }
    }

    private static final Gson GSON = new Gson();

    final File dataDir;
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final JsonArray goods;
    public final JsonArray categories;
    final List<JsonObject> shares = new ArrayList<>();
    final JsonArray users;
    final Map<String, List<String>> favorites = new HashMap<>();
    public final JsonObject home;
    final JsonObject messages;
    final Map<String, String> signedOn = new HashMap<>();
    final Set<String> readMessages = new HashSet<>();
    final JsonObject ddq;
    final JsonObject nine;
    final JsonObject orders;
    /** The stand-in's clock (a test may set it). */
    public java.time.Clock clock = java.time.Clock.systemDefaultZone();
    private HttpServer server;
    private int nextId = 1;

    public ShopServer(File dataDir) {
        this.dataDir = dataDir;
        goods = load("goods.json").getAsJsonArray();
        categories = load("categories.json").getAsJsonArray();
        users = load("users.json").getAsJsonArray();
        home = load("home.json").getAsJsonObject();
        messages = load("messages.json").getAsJsonObject();
        ddq = load("ddq.json").getAsJsonObject();
        nine = load("nine.json").getAsJsonObject();
        orders = load("orders.json").getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : load("favorites.json").getAsJsonObject().entrySet()) {
            List<String> ids = new ArrayList<>();
            entry.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            favorites.put(entry.getKey(), ids);
        }
        for (JsonElement share : load("shares.json").getAsJsonArray()) {
            shares.add(share.getAsJsonObject());
        }
        routes.put("share/info", req -> req.base + "/share?uid=" + req.uid());
        routes.put("share/statistics", this::shareStatistics);
        routes.put("share/history", this::shareHistory);
        routes.put("details/save-goods-share-img", this::saveSharePic);
        routes.put("goods/detail", req -> findGoods(req.require("id")));
        routes.put("user/login", this::login);
        routes.put("favorite/list", this::favoriteList);
        routes.put("favorite/delete", this::favoriteDelete);
        routes.put("home/columns", this::homeColumns);
        routes.put("home/picks", req -> goodsOf(home.getAsJsonArray("picks")));
        routes.put("user/state", this::userState);
        routes.put("sign/in", this::signIn);
        routes.put("msg/list", this::messageList);
        routes.put("goods/search", this::search);
        routes.put("ddq/rounds", this::ddqRounds);
        routes.put("ddq/list", this::ddqList);
        routes.put("nine/home", this::nineHome);
        routes.put("nine/list", this::nineList);
        routes.put("list/cates", req -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            answer.add("data", categories);
            return new Bare(answer);
        });
        routes.put("order/tabs", req -> {
            JsonObject answer = orders.deepCopy();
            answer.remove("orders");
            return answer;
        });
        routes.put("order/list", this::orderList);
        routes.put("order/search", this::orderSearch);
        routes.put("rank/cates", this::rankCategories);
        routes.put("rank/list", this::rankList);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(new File(System.getProperty("shop.data", "stubs/data")));
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in backend on http://127.0.0.1:" + port + "/");
    }

    /** Starts on 127.0.0.1 (port 0: a free one) and returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    JsonElement load(String name) {
        try {
            return GSON.fromJson(new String(Files.readAllBytes(new File(dataDir, name).toPath()),
                    StandardCharsets.UTF_8), JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing: " + name, e);
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    JsonObject findGoods(String id) {
        for (JsonElement item : goods) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new Refusal("no goods " + id);
    }

    /** A registered phone with its code gets a new token. */
    private Object login(Request req) {
        String phone = req.require("phone");
        for (JsonElement user : users) {
            JsonObject account = user.getAsJsonObject();
            if (account.get("phone").getAsString().equals(phone)) {
                if (!account.get("code").getAsString().equals(req.get("code"))) {
                    throw new Refusal("验证码错误");
                }
                String token = java.util.UUID.randomUUID().toString();
                tokens.put(token, account.get("uid").getAsString());
                JsonObject login = account.deepCopy();
                login.remove("code");
                login.addProperty("token", token);
                return login;
            }
        }
        throw new Refusal("手机号未注册");
    }

    private List<String> favoritesOf(String uid) {
        return favorites.computeIfAbsent(uid, key -> new ArrayList<>());
    }

    /** The user's favourite goods, newest first. */
    private Object favoriteList(Request req) {
        JsonArray list = new JsonArray();
        for (String id : favoritesOf(req.loggedIn())) {
            list.add(findGoods(id));
        }
        return list;
    }

    /** Removes the listed goods (ids, comma-separated) from the user's favourites; answers how many went. */
    private Object favoriteDelete(Request req) {
        List<String> own = favoritesOf(req.loggedIn());
        int before = own.size();
        own.removeAll(java.util.Arrays.asList(req.require("ids").split(",")));
        JsonObject deleted = new JsonObject();
        deleted.addProperty("deleted", before - own.size());
        return deleted;
    }

    JsonArray goodsOf(JsonArray ids) {
        JsonArray list = new JsonArray();
        ids.forEach(id -> list.add(findGoods(id.getAsString())));
        return list;
    }

    /** The home tabs (web columns get the URL of their page), the hot words and the float ad. */
    private Object homeColumns(Request req) {
        JsonObject answer = home.deepCopy();
        answer.remove("picks");
        for (JsonElement column : answer.getAsJsonArray("columns")) {
            JsonObject each = column.getAsJsonObject();
            if ("web".equals(each.get("type").getAsString())) {
                each.addProperty("url", "{base}/column?id=" + each.get("id").getAsString());
            }
        }
        return answer;
    }

    /** A web column's page: its title and the goods of its category. */
    private String columnPage(String id) {
        for (JsonElement column : home.getAsJsonArray("columns")) {
            JsonObject each = column.getAsJsonObject();
            if (each.get("id").getAsString().equals(id) && each.has("cid")) {
                StringBuilder page = new StringBuilder("<html><body><h1>" + each.get("name").getAsString() + "</h1><ul>");
                for (JsonElement item : goods) {
                    JsonObject g = item.getAsJsonObject();
                    if (g.get("cid").getAsInt() == each.get("cid").getAsInt()) {
                        page.append("<li>").append(g.get("title").getAsString()).append(" ¥")
                                .append(g.get("price").getAsString()).append("</li>");
                    }
                }
                return page.append("</ul></body></html>").toString();
            }
        }
        return null;
    }

    private JsonObject account(String uid) {
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return user.getAsJsonObject();
            }
        }
        throw new Refusal("no user " + uid);
    }

    /** Whether the user signed in today, the points, and the unread messages. */
    private Object userState(Request req) {
        String uid = req.loggedIn();
        JsonObject state = new JsonObject();
        state.addProperty("signed", today().equals(signedOn.get(uid)));
        state.addProperty("points", account(uid).get("points").getAsInt());
        int unread = 0;
        for (JsonElement message : messagesOf(uid)) {
            unread += readMessages.contains(message.getAsJsonObject().get("id").getAsString()) ? 0 : 1;
        }
        state.addProperty("unread", unread);
        return state;
    }

    /** Once a day: 10 points. */
    private Object signIn(Request req) {
        String uid = req.loggedIn();
        if (today().equals(signedOn.get(uid))) {
            throw new Refusal("今日已签到");
        }
        signedOn.put(uid, today());
        JsonObject user = account(uid);
        user.addProperty("points", user.get("points").getAsInt() + 10);
        return userState(req);
    }

    private JsonArray messagesOf(String uid) {
        return messages.has(uid) ? messages.getAsJsonArray(uid) : new JsonArray();
    }

    /** The user's messages, newest first; listing them marks them read. */
    private Object messageList(Request req) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement message : messagesOf(req.loggedIn())) {
            list.add(message.getAsJsonObject());
            readMessages.add(message.getAsJsonObject().get("id").getAsString());
        }
        list.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        return list;
    }

    /** The goods whose titles contain the keyword. */
    private Object search(Request req) {
        String keyword = req.require("kw");
        JsonArray found = new JsonArray();
        for (JsonElement item : goods) {
            if (item.getAsJsonObject().get("title").getAsString().contains(keyword)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The hour of the round that is on now: the last that has started today. */
    private String currentRound() {
        String current = null;
        int hour = java.time.LocalTime.now(clock).getHour();
        for (String round : ddq.keySet()) {
            if (Integer.parseInt(round) <= hour) {
                current = round;
            }
        }
        return current;
    }

    /** Today's rounds from the clock: status 0 over, 1 on sale now, 2 still to come. */
    private Object ddqRounds(Request req) {
        String current = currentRound();
        JsonArray rounds = new JsonArray();
        for (String round : ddq.keySet()) {
            JsonObject each = new JsonObject();
            each.addProperty("round", round);
            each.addProperty("round_show", round + ":00");
            each.addProperty("status", round.equals(current) ? 1 : round.compareTo(current) < 0 ? 0 : 2);
            rounds.add(each);
        }
        return rounds;
    }

    /** The goods of a round, and whether it has started. */
    private Object ddqList(Request req) {
        String round = req.require("round");
        if (!ddq.has(round)) {
            throw new Refusal("no round " + round);
        }
        JsonObject list = new JsonObject();
        list.addProperty("current_round", currentRound());
        list.addProperty("is_started", round.compareTo(currentRound()) <= 0 ? 1 : 0);
        list.add("list", goodsOf(ddq.getAsJsonArray(round)));
        list.add("banner", new JsonArray());
        return list;
    }

    /** The 9.9 gathers and categories, without their goods. */
    private Object nineHome(Request req) {
        JsonObject answer = nine.deepCopy();
        for (String part : new String[]{"gathers", "cats"}) {
            answer.getAsJsonArray(part).forEach(each -> each.getAsJsonObject().remove("goods"));
        }
        return answer;
    }

    /** The goods of a 9.9 gather or category (its tag). */
    private Object nineList(Request req) {
        String tag = req.require("tag");
        for (String part : new String[]{"gathers", "cats"}) {
            for (JsonElement each : nine.getAsJsonArray(part)) {
                if (each.getAsJsonObject().get("tag").getAsString().equals(tag)) {
                    return goodsOf(each.getAsJsonObject().getAsJsonArray("goods"));
                }
            }
        }
        throw new Refusal("no 9.9 list " + tag);
    }

    /** An order as the list shows it: with its goods' title and picture and its status as text. */
    private JsonObject orderRow(JsonObject order) {
        JsonObject row = order.deepCopy();
        JsonObject item = findGoods(order.get("goodsid").getAsString());
        row.addProperty("title", item.get("title").getAsString());
        row.addProperty("image", item.get("image").getAsString());
        for (JsonElement tab : orders.getAsJsonArray("tabs")) {
            if (tab.getAsJsonObject().get("status").getAsString().equals(order.get("status").getAsString())) {
                row.addProperty("status_text", tab.getAsJsonObject().get("tabName").getAsString());
            }
        }
        return row;
    }

    /** The user's orders of a status ("ALL": every one), newest first, one page of them. */
    private Object orderList(Request req) {
        String uid = req.loggedIn();
        String status = req.require("status");
        int page = req.getInt("page", 1);
        int pageSize = req.getInt("pageSize", 10);
        if (page < 1 || pageSize < 1) {
            throw new Refusal("page and pageSize start at 1");
        }
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement each : orders.getAsJsonArray("orders")) {
            JsonObject order = each.getAsJsonObject();
            if (order.get("uid").getAsString().equals(uid)
                    && ("ALL".equals(status) || order.get("status").getAsString().equals(status))) {
                own.add(order);
            }
        }
        own.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(own.size(), page * pageSize); i++) {
            list.add(orderRow(own.get(i)));
        }
        return list;
    }

    /** The user's order with that number. */
    private Object orderSearch(Request req) {
        String uid = req.loggedIn();
        String number = req.require("order_no");
        for (JsonElement each : orders.getAsJsonArray("orders")) {
            JsonObject order = each.getAsJsonObject();
            if (order.get("uid").getAsString().equals(uid) && order.get("order_no").getAsString().equals(number)) {
                return orderRow(order);
            }
        }
        throw new Refusal("没有找到订单 " + number);
    }

    /** "All" (id 0) and then each level-1 category. */
    private Object rankCategories(Request req) {
        JsonArray tabs = new JsonArray();
        tabs.add(category(0, "全部"));
        for (JsonElement level1 : categories) {
            JsonObject cat = level1.getAsJsonObject();
            tabs.add(category(cat.get("id").getAsInt(), cat.get("name").getAsString()));
        }
        return tabs;
    }

    private static JsonObject category(int id, String name) {
        JsonObject category = new JsonObject();
        category.addProperty("id", id);
        category.addProperty("name", name);
        return category;
    }

    /** The goods of a ranking category (0: all), best-selling first, at most 20; the list ends on the hour. */
    private Object rankList(Request req) {
        int id = req.getInt("id", -1);
        if (id != 0 && !hasCategory(id)) {
            throw new Refusal("no ranking category " + id);
        }
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonElement item : goods) {
            if (id == 0 || item.getAsJsonObject().get("cid").getAsInt() == id) {
                ranked.add(item.getAsJsonObject());
            }
        }
        ranked.sort((a, b) -> b.get("sales").getAsInt() - a.get("sales").getAsInt());
        long now = System.currentTimeMillis() / 1000;
        JsonObject list = new JsonObject();
        list.addProperty("banner", "{base}/img/pic1.png");
        list.addProperty("server_time", now);
        list.addProperty("deadline", now - now % 3600 + 3600);
        list.add("data", GSON.toJsonTree(ranked.subList(0, Math.min(20, ranked.size()))));
        return list;
    }

    boolean hasCategory(int id) {
        for (JsonElement level1 : categories) {
            if (level1.getAsJsonObject().get("id").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> sharesOf(String uid) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject share : shares) {
            if (share.get("uid").getAsString().equals(uid)) {
                own.add(share);
            }
        }
        return own;
    }

    private Object shareStatistics(Request req) {
        List<JsonObject> own = sharesOf(req.uid());
        Set<String> goodsIds = new HashSet<>();
        int today = 0;
        for (JsonObject share : own) {
            goodsIds.add(share.get("goodsid").getAsString());
            if (share.get("date").getAsString().equals(today())) {
                today++;
            }
        }
        JsonObject figures = new JsonObject();
        figures.addProperty("share_count", own.size());
        figures.addProperty("goods_count", goodsIds.size());
        figures.addProperty("today_count", today);
        return figures;
    }

    /** Newest first; status "ALL" (or none) keeps every status, a date keeps the records it prefixes. */
    private Object shareHistory(Request req) {
        String status = req.get("status");
        String date = req.get("date");
        int pageNo = req.getInt("pageNo", 1);
        int pageSize = req.getInt("pageSize", 10);
        if (pageNo < 1 || pageSize < 1) {
            throw new Refusal("pageNo and pageSize start at 1");
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject share : sharesOf(req.uid())) {
            boolean statusOk = status.isEmpty() || "ALL".equals(status)
                    || status.equals(share.get("status").getAsString());
            if (statusOk && share.get("date").getAsString().startsWith(date)) {
                matching.add(0, share);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", matching.size());
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(matching.size(), pageNo * pageSize); i++) {
            list.add(matching.get(i));
        }
        page.add("list", list);
        return page;
    }

    /** Stores a poster as a share record of the goods item, with no order status yet. */
    private Object saveSharePic(Request req) {
        JsonObject item = findGoods(req.require("goodsid"));
        JsonObject share = new JsonObject();
        share.addProperty("id", "p" + newId());
        share.addProperty("uid", req.uid());
        share.addProperty("goodsid", item.get("id").getAsString());
        share.addProperty("title", item.get("title").getAsString());
        share.addProperty("imgs", req.get("imgs"));
        share.addProperty("type", req.get("type"));
        share.addProperty("has_quan", req.get("has_quan"));
        share.addProperty("status", "");
        share.addProperty("date", today());
        shares.add(share);
        return share;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            File file = new File(new File(dataDir, "img"), new File(path).getName());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            send(exchange, file.isFile() ? 200 : 404, file.getName().endsWith(".gif") ? "image/gif" : "image/png", body);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        if (path.equals("/column")) {
            String page;
            synchronized (this) {
                page = columnPage(fields.get("id"));
            }
            send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8",
                    page == null ? new byte[0] : page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = new JsonObject();
        int status = 200;
        Route route = routes.get(fields.get("r"));
        try {
            if (route == null) {
                throw new Refusal("unknown route " + fields.get("r"));
            }
            Object data;
            synchronized (this) {
                data = route.answer(new Request(fields, base));
            }
            if (data instanceof Bare) {
                answer = ((Bare) data).body;
            } else {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "ok");
                answer.add("data", GSON.toJsonTree(data));
            }
        } catch (Refusal refusal) {
            status = 400;
            answer.addProperty("code", 1);
            answer.addProperty("msg", refusal.getMessage());
        }
        send(exchange, status, "application/json; charset=utf-8",
                answer.toString().replace("{base}", base).getBytes(StandardCharsets.UTF_8));
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
