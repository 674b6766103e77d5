// Stand-in backend of the app (its real server cannot be had here): the HTTP side, answering every
// path the app calls from ServerState. Started by the tests and by the README's start command.
package server;

import com.android.billingclient.api.TestStore;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import server.ServerState.Author;
import server.ServerState.Banner;
import server.ServerState.Book;
import server.ServerState.Category;
import server.ServerState.Chapter;
import server.ServerState.Comment;
import server.ServerState.Correction;
import server.ServerState.Fail;
import server.ServerState.Feedback;
import server.ServerState.Gift;
import server.ServerState.Goods;
import server.ServerState.Label;
import server.ServerState.Order;
import server.ServerState.Pop;
import server.ServerState.ReadLog;
import server.ServerState.Record;
import server.ServerState.Task;
import server.ServerState.User;

/**
 * Stand-in for the app's backend (stubs/server, test code, not part of the app): an HTTP server on
 * the JDK's com.sun.net.httpserver that answers every path the app calls. Requests are POSTs with
 * the JSON body of ReaderParams (any sign is accepted; the token names the user); replies are the
 * app's envelope {code, msg, data}, built from ServerState. GET /img/... serves the covers and
 * avatars it names, GET /site/pay-checkout the web payment page (no payment goes through), GET
 * /share/book the page a shared book's link opens.
 * Point the app at it with -Dreader.server=baseUrl() (ixderen.read.lib_common.net.ServerBase).
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 8686;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Route {
        Object answer(Call call);
    }

    private final ServerState state;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    public StandInServer() {
        this(Clock.systemUTC());
    }

    /** The clock decides "today" for check-ins and daily tasks. */
    public StandInServer(Clock clock) {
        state = new ServerState(clock);
        routes();
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public StandInServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public ServerState state() {
        return state;
    }

    /** Starts the server on the port of the first argument (default 8686) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer server = new StandInServer().start(port);
        System.out.println("Stand-in server at " + server.baseUrl() + " (run the app with -D"
                + "reader.server=" + server.baseUrl() + ")");
    }

    // ---- HTTP ----

    /** One request: its JSON fields, the base URL and the address it came from, the user its token names. */
    final class Call {
        final JsonObject p;
        final String base;
        final String ip;
        private User user;

        Call(JsonObject p, String base, String ip) {
            this.p = p;
            this.base = base;
            this.ip = ip;
        }

        String s(String name) {
            JsonElement e = p.get(name);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, i("page_num", i("page", 1)));
        }

        User user() {
            if (user == null) {
                user = state.userByToken(s("token"));
            }
            return user;
        }

        /** The user, or null when the request carries no token. */
        User userOrNull() {
            return s("token").isEmpty() ? null : user();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            if (path.startsWith("/img/")) {
                image(ex, path);
                return;
            }
            if (path.equals("/site/pay-checkout")) {
                checkout(ex);
                return;
            }
            if (path.equals("/share/book")) {
                sharePage(ex);
                return;
            }
            Route route = routes.get(path);
            JsonObject reply;
            int status = 200;
            if (route == null) {
                status = 404;
                reply = envelope(404, "Unknown path " + path, JsonNull.INSTANCE);
            } else {
                JsonObject p;
                try (InputStream in = ex.getRequestBody()) {
                    String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                    JsonElement e = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                    p = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    p = new JsonObject();
                }
                synchronized (state) {
                    try {
                        reply = envelope(0, "success", GSON.toJsonTree(route.answer(new Call(p, base, ip(ex)))));
                    } catch (Fail fail) {
                        reply = envelope(fail.code, fail.getMessage(), GSON.toJsonTree(fail.data));
                    }
                }
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data);
        return reply;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** /img/{kind}/{name}.png: an uploaded avatar, or one flat colour picked by its name. */
    private void image(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String name = parts[parts.length - 1].replaceFirst("\\.[a-z]+$", "");
        byte[] stored;
        synchronized (state) {
            stored = state.images.get(name);
        }
        if (stored != null) {
            send(ex, 200, "image/jpeg", stored);
            return;
        }
        boolean cover = parts.length > 2 && parts[2].equals("cover");
        BufferedImage image = new BufferedImage(cover ? 150 : 96, cover ? 200 : 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** The page a web payment URL opens: it names the order, which stays unpaid. */
    private void checkout(HttpExchange ex) throws IOException {
        String orderId = query(ex, "order");
        String text;
        synchronized (state) {
            Order order = state.orders.get(orderId);
            text = order == null ? "Unknown order." : "Order " + order.id + ": " + order.goods.name + ", $"
                    + order.goods.price + ". Card payments are not taken by this server; the order stays unpaid.";
        }
        String html = "<html><body><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The page a shared book's link opens (the app shares /share/book?id=...): it shows the book and
     * notes the address it was opened from, where the app installed next finds the book
     * (/book/parse-content type 1, a deferred deep link).
     */
    private void sharePage(HttpExchange ex) throws IOException {
        String text;
        synchronized (state) {
            Book book = state.bookOrNull(query(ex, "id"));
            if (book != null) {
                state.shareVisits.put(ip(ex), book.book_id);
            }
            text = book == null ? "This book does not exist." : book.name + " by " + state.author(book.author_id).username
                    + ": " + book.description + " Read it in the app.";
        }
        String html = "<html><body><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String query(HttpExchange ex, String name) {
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static String ip(HttpExchange ex) {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    // ---- JSON pieces ----

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** One page of a list: {list, current_page, total_page}. */
    static Map<String, Object> page(List<?> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return obj("list", all.subList(from, Math.min(all.size(), from + size)), "current_page", page,
                "total_page", Math.max(1, (all.size() + size - 1) / size), "total_count", all.size());
    }

    static String hotNum(int hot) {
        return hot >= 1000 ? String.format(Locale.ROOT, "%.1fK", hot / 1000.0) : String.valueOf(hot);
    }

    String cover(Call c, Book book) {
        return c.base + "/img/cover/" + book.book_id + ".png";
    }

    String authorAvatar(Call c, int authorId) {
        return c.base + "/img/author/" + authorId + ".png";
    }

    String avatar(Call c, User user) {
        return user == null || user.avatar.isEmpty() ? "" : c.base + "/img/avatar/" + user.avatar + ".jpg";
    }

    /** A book as the store lists show it (StroreBookcLable.Book). */
    Map<String, Object> book(Call c, Book book) {
        Author author = state.author(book.author_id);
        return obj("book_id", book.book_id, "name", book.name, "cover", cover(c, book), "author", author.username,
                "author_id", author.id, "author_avatar", authorAvatar(c, author.id), "description", book.description,
                "hot_num", hotNum(book.hot), "flag", book.flag, "flag_type", book.flag_type,
                "cid", String.valueOf(book.cid), "title", book.name, "is_finished", book.is_finished,
                "total_Chapter", book.chapters.size(), "copyright", book.copyright);
    }

    List<Object> books(Call c, List<Book> list) {
        List<Object> out = new ArrayList<>();
        for (Book book : list) {
            out.add(book(c, book));
        }
        return out;
    }

    List<Book> byHot(List<Book> list) {
        List<Book> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt((Book b) -> -b.hot).thenComparing(b -> b.book_id));
        return sorted;
    }

    List<Book> ofCategory(int cid) {
        List<Book> list = new ArrayList<>();
        for (Book book : state.cat.books) {
            if (cid <= 0 || book.cid == cid) {
                list.add(book);
            }
        }
        return byHot(list);
    }

    List<Book> ids(List<String> ids) {
        List<Book> list = new ArrayList<>();
        for (String id : ids) {
            Book book = state.bookOrNull(id);
            if (book != null) {
                list.add(book);
            }
        }
        return list;
    }

    Label label(String recommendId) {
        for (Label label : state.cat.labels) {
            if (label.recommend_id.equals(recommendId)) {
                return label;
            }
        }
        throw new Fail("This list does not exist");
    }

    /** The books of a store list on the tab of category cid (0 = all). */
    List<Book> labelBooks(Label label, int cid) {
        if (label.per_category) {
            return ofCategory(cid);
        }
        return label.book_ids != null ? ids(label.book_ids) : byHot(state.cat.books);
    }

    Map<String, Object> labelJson(Call c, Label label, List<?> list) {
        return obj("style", label.style, "recommend_id", label.recommend_id, "label", label.label,
                "sale_type", label.sale_type, "expire_time", label.sale_type > 0 ? state.secondsToNextDay() : 0, "list", list);
    }

    Map<String, Object> fans(Call c, Book book) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : ranking(book)) {
            if (list.size() < 3) {
                list.add(obj("avatar", avatar(c, state.user(e.getKey()))));
            }
        }
        return obj("is_show", list.isEmpty() ? 0 : 1, "list", list);
    }

    /** Givers of the book, most coins first. */
    List<Map.Entry<Integer, Integer>> ranking(Book book) {
        List<Map.Entry<Integer, Integer>> list = new ArrayList<>(state.fans.getOrDefault(book.book_id, Map.of()).entrySet());
        list.removeIf(e -> state.user(e.getKey()) == null);
        list.sort(Comparator.comparingInt((Map.Entry<Integer, Integer> e) -> -e.getValue()).thenComparing(Map.Entry::getKey));
        return list;
    }

    Map<String, Object> signInfo(User user) {
        List<Object> days = new ArrayList<>();
        int signed = state.signedInRound(user);
        for (int d = 1; d <= 7; d++) {
            days.add(obj("day", d, "is_sign", d <= signed ? 1 : 0,
                    "coupons", String.valueOf(state.cat.sign_rewards[d - 1])));
        }
        long today = state.today();
        return obj("sign_status", state.signedToday(user) ? 1 : 0, "ad_play_status", user.adPlayedDay == today ? 1 : 0,
                "ad_reward_status", user.adRewardedDay == today ? "1" : "0",
                "coupons", String.valueOf(state.todaysSignReward(user)), "sign_days", signed, "sign_day", days);
    }

    Map<String, Object> userJson(Call c, User user) {
        boolean vip = state.isVip(user);
        List<Object> bind = List.of(
                obj("label", "Facebook", "status", user.fbuid != null ? 1 : 0, "action", "bindFacebook"),
                obj("label", "Google", "status", user.gid != null ? 1 : 0, "action", "bindGoogle"));
        return obj("uid", String.valueOf(user.uid), "nickname", user.nickname, "avatar", avatar(c, user),
                "birthday", user.birthday, "email", user.email,
                "goldRemain", user.gold, "silverRemain", user.silver, "gold_remain", user.gold, "silver_remain", user.silver,
                "user_level", vip ? "vip" : "free", "userGuide2userCenter", 0,
                "subscribe", obj("is_show", 1, "end_time", vip ? state.format(user.vipEnd, "") : "", "user_vip", vip ? 1 : 0),
                "bind_list", bind);
    }

    List<Object> payInfo() {
        List<Object> channels = new ArrayList<>();
        for (ServerState.Channel channel : state.cat.pay_channels) {
            List<Object> items = new ArrayList<>();
            for (Goods goods : state.cat.goods) {
                items.add(obj("goods_id", goods.goods_id, "google_id", goods.google_id, "goods_price", goods.price,
                        "price", goods.price, "goods_name", goods.name, "giving", String.valueOf(goods.bonus),
                        "flag_txt", goods.flag_txt == null ? "" : goods.flag_txt));
            }
            boolean first = channels.isEmpty();
            channels.add(obj("pay_id", channel.pay_id, "pay_title", channel.pay_title, "recommend", first ? 1 : 0,
                    "recommend_text", first ? "Recommended" : "", "items", items));
        }
        return channels;
    }

    Map<String, Object> commentJson(Call c, Comment comment, User viewer, boolean withChildren) {
        User author = state.user(comment.uid);
        String replyTo = "";
        if (comment.ppid != 0) {
            for (Comment other : state.comments) {
                if (other.id == comment.ppid && state.user(other.uid) != null) {
                    replyTo = state.user(other.uid).nickname;
                }
            }
        }
        List<Comment> replies = replies(comment.id);
        List<Object> child = new ArrayList<>();
        if (withChildren) {
            for (Comment reply : replies.subList(0, Math.min(2, replies.size()))) {
                child.add(commentJson(c, reply, viewer, false));
            }
        }
        return obj("id", String.valueOf(comment.id), "uid", String.valueOf(comment.uid),
                "nickname", author != null ? author.nickname : "Reader", "avatar", avatar(c, author),
                "content", comment.content, "time", comment.time,
                "like_status", viewer != null && comment.likes.contains(viewer.uid) ? 1 : 0, "like_num", comment.likes.size(),
                "pid", String.valueOf(comment.pid), "ppid", String.valueOf(comment.ppid), "reply_nickname", replyTo,
                "count_reply", replies.size(), "child", child,
                "popular", comment.likes.size() >= state.cat.settings.popular_comment_likes);
    }

    /** Replies of a comment, oldest first. */
    List<Comment> replies(int pid) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : state.comments) {
            if (comment.pid == pid) {
                list.add(comment);
            }
        }
        return list;
    }

    Comment comment(String id) {
        for (Comment comment : state.comments) {
            if (String.valueOf(comment.id).equals(id)) {
                return comment;
            }
        }
        throw new Fail("This comment does not exist");
    }

    Set<String> csv(String value) {
        Set<String> set = new TreeSet<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    /** FB/Google login (login=true) or bind: binds the id to this user unless another user holds it. */
    Object loginOrBind(Call c, boolean facebook, boolean login) {
        User user = c.user();
        String id = facebook ? c.s("fbuid") : c.s("gid");
        if (id.isEmpty()) {
            throw new Fail(802, "Login failed, please try again");
        }
        User holder = null;
        for (User other : state.users.values()) {
            if (id.equals(facebook ? other.fbuid : other.gid)) {
                holder = other;
            }
        }
        if (holder != null && holder != user) {
            if (login) {
                return obj("user_token", holder.token, "uid", String.valueOf(holder.uid), "nickname", holder.nickname);
            }
            throw new Fail(facebook ? 331 : 332, "This account is already linked to another user",
                    obj("user_token", "", "uid", String.valueOf(user.uid), "nickname", holder.nickname,
                            "old_nickname", user.nickname));
        }
        if (facebook) {
            user.fbuid = id;
        } else {
            user.gid = id;
            if (!c.s("email").isEmpty()) {
                user.email = c.s("email");
            }
        }
        return obj("user_token", user.token, "uid", String.valueOf(user.uid), "nickname", user.nickname);
    }

    /**
     * The chapter's text for this user (ChapterContent), opening it when auto_buy pays for it: 1 buys
     * it with the balance, 3 is one ad watched for an ad book, 5 is a VIP's read.
     */
    Object chapterText(Call c) {
        User user = c.user();
        Book book = state.book(c.s("book_id"));
        Chapter chapter = state.chapter(book, c.s("chapter_id"));
        String autoBuy = c.s("auto_buy");
        boolean open = state.isOpen(user, chapter)
                || "5".equals(autoBuy) && state.isVip(user)
                || "1".equals(autoBuy) && state.buy(user, chapter)
                || "3".equals(autoBuy) && book.flag_type == 1 && state.unlockByAd(user, chapter);
        // No reading log here: the reader also fetches chapters it only preloads, with the same
        // request; it logs a chapter it shows through /user/add-read-log.
        int previewSize = Math.max(1, Math.min(c.i("content_size", 400), chapter.text.length() / 2));
        boolean adBook = book.flag_type == 1;
        return obj("content", open ? chapter.text : chapter.text.substring(0, previewSize),
                "is_preview", open ? "0" : "1", "update_time", String.valueOf(book.update_time + chapter.order * 86400L),
                "coins", user.gold, "coupons", user.silver, "book", obj("chapter_price", chapter.price),
                "coins_enough", user.balance() >= chapter.price ? 1 : 0,
                "show_task", !open && user.balance() < chapter.price ? 1 : 0, "no_recharge", user.toppedUp ? 0 : 1,
                "need_watch_ad", !open && adBook ? 1 : 0,
                "ad_watch_num", user.adWatches.getOrDefault(chapter.chapter_id, 0),
                "comment", counts(user, chapter));
    }

    Map<String, Object> counts(User user, Chapter chapter) {
        Set<Integer> likes = state.chapterLikes.getOrDefault(chapter.chapter_id, Set.of());
        return obj("status", likes.contains(user.uid) ? 1 : 0, "like_count", likes.size(),
                "comment_count", state.commentCount(chapter.chapter_id));
    }

    Map<String, Object> adFreeRead(User user, Book book, Chapter chapter) {
        int limit = state.cat.settings.ad_daily_limit;
        return obj("ad_watch_num", chapter == null ? 0 : user.adWatches.getOrDefault(chapter.chapter_id, 0),
                "ad_watch_count", state.cat.settings.ad_watch_count,
                "btn", book == null || book.flag_type != 1 ? 0 : user.adsToday >= limit ? 2 : 1);
    }

    // ---- the paths ----

    private void on(String path, Route route) {
        routes.put(path, route);
    }

    private void routes() {
        // users
        on("/user/device-login", c -> {
            User user = state.loginWithDevice(c.s("udid"));
            return obj("user_token", user.token, "uid", String.valueOf(user.uid));
        });
        on("/user/delete-account", c -> {
            state.delete(c.user());
            return true;
        });
        on("/user/center", c -> userJson(c, c.user()));
        on("/user/info", c -> userJson(c, c.user()));
        on("/user/set-avatar", c -> {
            User user = c.user();
            String key = state.storeImage(c.s("avatar"), "u" + user.uid);
            if (key == null) {
                throw new Fail("The image could not be read");
            }
            user.avatar = key;
            return List.of(avatar(c, user));
        });
        on("/user/set-nickname", c -> {
            String nickname = c.s("nickname");
            if (nickname.isEmpty() || nickname.length() > 30) {
                throw new Fail("The nickname must have 1 to 30 characters");
            }
            c.user().nickname = nickname;
            return List.of(nickname);
        });
        on("/user/birthday", c -> {
            c.user().birthday = c.s("birthday");
            return obj("birthday", c.user().birthday);
        });
        on("/user/email", c -> {
            String email = c.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                throw new Fail("Please enter a valid email address");
            }
            c.user().email = email;
            return obj("email", email);
        });
        on("/user/app-login-facebook", c -> loginOrBind(c, true, true));
        on("/user/app-bind-facebook", c -> loginOrBind(c, true, false));
        on("/user/app-login-google", c -> loginOrBind(c, false, true));
        on("/user/app-bind-google", c -> loginOrBind(c, false, false));
        on("/user/fb_token", c -> {
            c.user().fbToken = c.s("fb_token");
            return obj("fb_token", c.user().fbToken);
        });
        on("/user/saveorganic", c -> {
            c.user().linkUrl = c.s("linkurl");
            c.user().linkType = c.s("linktype");
            return obj("linkurl", c.user().linkUrl);
        });

        // messages
        on("/message/upload-event", c -> {
            User user = c.userOrNull();
            state.events.add(new String[]{user == null ? "" : String.valueOf(user.uid), c.s("name"), c.s("params")});
            return obj("count", state.events.size());
        });
        on("/message/user-red-point", c -> {
            User user = c.user();
            boolean unread = false;
            for (Feedback feedback : user.feedback) {
                unread |= !feedback.reply.isEmpty() && !feedback.replySeen;
            }
            return obj("feedback_status", unread ? 0 : 1,
                    "task_status", state.hasTaskToClaim(user) || !state.signedToday(user) ? 0 : 1);
        });
        on("/message/start-pop", c -> {
            User user = c.user();
            Map<String, Object> message = obj();
            for (Pop pop : state.cat.pops) {
                if (message.isEmpty() && user.shownPops.add(pop.id)) {
                    message = obj("type", pop.type, "id", pop.id, "active_id", pop.active_id, "url", pop.url,
                            "content", "system_image".equals(pop.type) ? c.base + "/img/pop/" + pop.id + ".png" : pop.content,
                            "title", pop.title);
                }
            }
            JsonObject setting = state.cat.settings.system_setting.deepCopy();
            boolean vip = state.isVip(user);
            ReadLog last = null;
            for (ReadLog log : user.readLog.values()) {
                last = log;
            }
            setting.addProperty("retetaion_day", state.today() - Math.floorDiv(user.created, 86400L) + 1);
            setting.addProperty("book_id", last != null ? last.bookId : state.cat.books.get(0).book_id);
            setting.addProperty("user_vip", vip ? 1 : 0);
            setting.addProperty("user_level", vip ? "vip" : "free");
            setting.addProperty("sign_pop_show", state.signedToday(user) ? 0 : 1);
            setting.addProperty("show_pop_task", state.hasTaskToClaim(user) ? 1 : 0);
            return obj("message", message, "system_setting", setting, "sign_data", signInfo(user));
        });

        // store
        on("/book/store", c -> {
            int cid = c.i("cid", 0);
            if (!c.s("page_num").isEmpty()) {
                List<Book> list = c.s("recommend_id").isEmpty() ? byHot(state.cat.books)
                        : labelBooks(label(c.s("recommend_id")), cid);
                return page(books(c, list), c.page(), state.cat.settings.store_page_size);
            }
            List<Object> categories = new ArrayList<>();
            for (Category category : state.cat.categories) {
                categories.add(obj("id", category.id, "title", category.title));
            }
            List<Object> banners = new ArrayList<>();
            for (Banner banner : state.cat.banners) {
                Book book = banner.book_id == null ? null : state.bookOrNull(banner.book_id);
                if (book == null || cid <= 0 || book.cid == cid) {
                    banners.add(obj("id", banner.id, "image", c.base + "/img/banner/" + banner.id + ".png",
                            "action", banner.action, "content", book != null ? book.book_id : banner.action == 3
                                    ? c.base + "/site-web/active-info?active_id=" + banner.active_id : banner.content,
                            "bookName", book != null ? book.name : "", "bookCover", book != null ? cover(c, book) : "",
                            "active_id", banner.active_id));
                }
            }
            List<Object> labels = new ArrayList<>();
            for (Label label : state.cat.labels) {
                List<Object> list = new ArrayList<>();
                if (label.style == 7) {
                    for (Category category : state.cat.categories) {
                        list.add(obj("book_id", "", "cid", String.valueOf(category.id), "title", category.title,
                                "name", category.title, "cover", c.base + "/img/category/" + category.id + ".png"));
                    }
                } else {
                    List<Object> all = books(c, labelBooks(label, cid));
                    list.addAll(label.style == 1 ? all.subList(0, Math.min(all.size(), state.cat.settings.store_page_size)) : all);
                }
                labels.add(labelJson(c, label, list));
            }
            return obj("category", categories, "banner", banners, "label", labels);
        });
        on("/book/recommend", c -> {
            Label label = label(c.s("cid"));
            Map<String, Object> json = labelJson(c, label, null);
            json.putAll(page(books(c, labelBooks(label, 0)), c.page(), c.i("page_size", state.cat.settings.page_size)));
            return json;
        });
        on("/book/category", c -> {
            List<Object> categories = new ArrayList<>();
            for (Category category : state.cat.categories) {
                categories.add(obj("cat", String.valueOf(category.id), "cat_name", category.title,
                        "cover", c.base + "/img/category/" + category.id + ".png"));
            }
            return obj("category_list", categories, "book_list",
                    page(books(c, ofCategory(c.i("cid", 0))), c.page(), c.i("page_size", state.cat.settings.page_size)));
        });
        on("/book/limit-free-list", c -> {
            List<Book> free = new ArrayList<>();
            for (Book book : state.cat.books) {
                if (book.flag_type == 1) {
                    free.add(book);
                }
            }
            return page(books(c, byHot(free)), c.page(), c.i("page_size", state.cat.settings.page_size));
        });
        on("/book/info", c -> {
            Book book = state.bookOrNull(c.s("book_id"));
            if (book == null) {
                // An unknown or removed book: a book without book_id, which the app reports as gone.
                return obj("book", obj(), "fans", obj("is_show", 0, "list", List.of()));
            }
            Map<String, Object> json = book(c, book);
            Chapter first = book.chapters.get(0);
            json.putAll(obj("description2", book.description,
                    "chapterOneTitle", first.title, "chapterOneContent", first.text, "chapter_label", book.chapter_label,
                    "chapter_count", book.chapters.size(), "finished", book.is_finished == 1 ? "Completed" : "Ongoing",
                    "update_frequency", book.update_frequency,
                    "update_time", String.valueOf(book.update_time + book.chapters.size() * 86400L)));
            return obj("book", json, "fans", fans(c, book));
        });
        on("/book/special", c -> {
            String bookId = c.s("book_id");
            if ("newuser".equals(c.s("type")) || bookId.isEmpty()) {
                List<Book> hot = byHot(state.cat.books);
                return obj("recommend_books", books(c, hot), "author_books", List.of(),
                        "is_finished", hot.get(0).is_finished, "update_frequency", hot.get(0).update_frequency,
                        "fans", obj("is_show", 0, "list", List.of()));
            }
            Book book = state.book(bookId);
            List<Book> others = new ArrayList<>();
            List<Book> byAuthor = new ArrayList<>();
            for (Book other : byHot(state.cat.books)) {
                if (other != book) {
                    others.add(other);
                    if (other.author_id == book.author_id) {
                        byAuthor.add(other);
                    }
                }
            }
            others.sort(Comparator.comparingInt(b -> b.cid == book.cid ? 0 : 1));
            return obj("recommend_books", books(c, others), "author_books", books(c, byAuthor),
                    "is_finished", book.is_finished, "update_frequency", book.update_frequency, "fans", fans(c, book));
        });
        on("/book/close-tip", c -> {
            User user = c.user();
            List<Object> tags = new ArrayList<>();
            for (String tag : state.cat.recover_tags) {
                tags.add(obj("tag_name", tag));
            }
            List<Object> items = new ArrayList<>();
            for (Book book : byHot(state.cat.books)) {
                if (!book.book_id.equals(c.s("book_id")) && !user.shelf.contains(book.book_id) && items.size() < 3) {
                    items.add(book(c, book));
                }
            }
            return obj("show_pop_task", state.hasTaskToClaim(user) ? 1 : 0, "is_vip", state.isVip(user) ? 1 : 0,
                    "recover_tag", tags, "book_items", items);
        });
        on("/book/correct", c -> {
            Book book = state.book(c.s("book_id"));
            if (!state.cat.recover_tags.contains(c.s("tag_name"))) {
                throw new Fail("Please choose the type of error");
            }
            Correction correction = new Correction();
            correction.uid = c.user().uid;
            correction.bookId = book.book_id;
            correction.chapterName = c.s("chapter_name");
            correction.text = c.s("text");
            correction.tag = c.s("tag_name");
            correction.content = c.s("content");
            correction.time = state.now();
            state.corrections.add(correction);
            return obj("count", state.corrections.size());
        });
        on("/book/parse-content", c -> {
            // type 0: the code a shared book's page put on the clipboard (its book_id); type 1: a
            // new install asks for the shared book's page last opened from its address.
            Book book = state.bookOrNull("0".equals(c.s("type")) ? c.s("content") : state.shareVisits.remove(c.ip));
            return obj("deeplink", book != null ? "nt://bookread?id=" + book.book_id : "");
        });
        on("/book/mark", c -> {
            User user = c.user();
            Map<String, Object> marks = new LinkedHashMap<>();
            JsonElement data;
            try {
                data = JsonParser.parseString(c.s("book_data"));
            } catch (RuntimeException e) {
                data = new JsonArray();
            }
            for (JsonElement e : data.isJsonArray() ? data.getAsJsonArray() : new JsonArray()) {
                JsonObject item = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                Book book = item.has("book_id") ? state.bookOrNull(item.get("book_id").getAsString()) : null;
                if (book == null) {
                    continue;
                }
                Chapter at = item.has("chapter_id") ? state.chapters.get(item.get("chapter_id").getAsString()) : null;
                int unread = at == null || at.book != book ? book.chapters.size() : book.chapters.size() - at.order;
                boolean news = book.flag_type != 1 && unread > 0 && user.readLog.containsKey(book.book_id);
                marks.put(book.book_id, obj("book_id", book.book_id, "flag_type", news ? 3 : book.flag_type,
                        "flag", news ? unread + " new" : book.flag));
            }
            return marks;
        });
        on("/search/index", c -> {
            List<Object> words = new ArrayList<>();
            for (ServerState.HotWord word : state.cat.hot_words) {
                words.add(obj("id", String.valueOf(words.size() + 1), "keyword", word.keyword, "hotsign", word.hotsign));
            }
            return obj("hot_word", words, "list", books(c, byHot(state.cat.books)));
        });
        on("/search/keyword", c -> {
            String keyword = c.s("keyword").toLowerCase(Locale.ROOT);
            List<Book> found = new ArrayList<>();
            for (Book book : byHot(state.cat.books)) {
                String text = (book.name + " " + state.author(book.author_id).username + " " + book.description)
                        .toLowerCase(Locale.ROOT);
                if (!keyword.isEmpty() && text.contains(keyword)) {
                    found.add(book);
                }
            }
            return page(books(c, found), c.page(), state.cat.settings.page_size);
        });

        // chapters
        on("/chapter/catalog", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            List<Object> list = new ArrayList<>();
            for (Chapter chapter : book.chapters) {
                Map<String, Object> item = obj("chapter_id", chapter.chapter_id, "chapter_title", chapter.title,
                        "book_id", book.book_id, "is_preview", state.isOpen(user, chapter) ? "0" : "1",
                        "display_order", chapter.order, "chapter_price", chapter.price,
                        "update_time", String.valueOf(book.update_time + chapter.order * 86400L));
                item.putAll(counts(user, chapter));
                list.add(item);
            }
            return obj("name", book.name, "author", state.author(book.author_id).username, "copyright", book.copyright,
                    "cover", cover(c, book), "flag", book.flag, "flag_type", book.flag_type, "is_finished", book.is_finished,
                    "chapter_count", book.chapters.size(), "chapter_list", list);
        });
        on("/chapter/text", this::chapterText);
        on("/chapter/price-count", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            List<Chapter> locked = state.lockedFrom(user, state.chapter(book, c.s("chapter_id")));
            if (locked.isEmpty()) {
                return obj();
            }
            Set<Integer> tiers = new TreeSet<>();
            for (int tier : state.cat.settings.bulk_tiers) {
                tiers.add(Math.min(tier, locked.size()));
            }
            tiers.add(locked.size());
            List<Object> prices = new ArrayList<>();
            for (int num : tiers) {
                prices.add(obj("num", String.valueOf(num), "discount_price", state.bulkPrice(locked, num)));
            }
            return obj("priceData", prices, "user_remain", obj("gold_remain", user.gold, "silver_remain", user.silver));
        });
        on("/chapter/buy", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            List<Chapter> locked = state.lockedFrom(user, state.chapter(book, c.s("chapter_id")));
            int num = Math.min(c.i("num", 1), locked.size());
            if (num <= 0) {
                throw new Fail(802, "You have purchased all the current chapters already.");
            }
            int price = state.bulkPrice(locked, num);
            if (user.balance() < price) {
                throw new Fail(802, "Insufficient balance, please top up");
            }
            Record record = state.spend(user, price, ServerState.RECORD_CHAPTER, "Unlock " + num + " chapters");
            record.bookName = book.name;
            record.chapterTitle = locked.get(0).title;
            for (Chapter chapter : locked.subList(0, num)) {
                user.unlocked.add(chapter.chapter_id);
            }
            return obj("num", num, "cost", price, "gold_remain", user.gold, "silver_remain", user.silver);
        });
        on("/chapter/like", c -> {
            User user = c.user();
            Chapter chapter = state.chapter(state.book(c.s("book_id")), c.s("chapter_id"));
            Set<Integer> likes = state.chapterLikes.computeIfAbsent(chapter.chapter_id, k -> new TreeSet<>());
            if ("1".equals(c.s("status"))) {
                likes.add(user.uid);
            } else {
                likes.remove(user.uid);
            }
            return counts(user, chapter);
        });
        on("/chapter/counts", c -> counts(c.user(), state.chapter(state.book(c.s("book_id")), c.s("chapter_id"))));

        // reading
        on("/remain/add-read-time", c -> {
            User user = c.user();
            user.readSeconds += Math.max(0, Math.min(c.i("read_time", 0), 600));
            Book book = state.bookOrNull(c.s("book_id"));
            if (book != null) {
                user.booksToday.add(book.book_id);
            }
            return String.valueOf(user.readSeconds);
        });
        on("/user/add-read-log", c -> {
            User user = c.user();
            state.read(user, state.book(c.s("book_id")), c.s("chapter_id"));
            return obj("log_id", String.valueOf(user.readLog.get(c.s("book_id")).logId));
        });
        on("/user/read-log", c -> {
            User user = c.user();
            List<Object> list = new ArrayList<>();
            List<ReadLog> logs = new ArrayList<>(user.readLog.values());
            for (int i = logs.size() - 1; i >= 0; i--) {
                ReadLog log = logs.get(i);
                Map<String, Object> item = book(c, state.book(log.bookId));
                item.putAll(obj("log_id", String.valueOf(log.logId), "chapter_id", log.chapterId,
                        "last_chapter_time", state.format(log.time, c.s("time_zone"))));
                list.add(item);
            }
            return page(list, c.page(), state.cat.settings.page_size);
        });
        on("/user/del-read-log", c -> {
            User user = c.user();
            Set<String> ids = csv(c.s("log_id"));
            List<String> removed = new ArrayList<>();
            user.readLog.values().removeIf(log -> ids.contains(String.valueOf(log.logId)) && removed.add(String.valueOf(log.logId)));
            return removed;
        });

        // shelf
        on("/user/book-collect", c -> {
            List<Book> list = new ArrayList<>();
            for (String id : c.user().shelf) {
                list.add(state.book(id));
            }
            return obj("list", books(c, list));
        });
        on("/user/collect-add", c -> {
            User user = c.user();
            for (String id : csv(c.s("book_id"))) {
                if (state.bookOrNull(id) != null) {
                    user.shelf.add(id);
                }
            }
            return obj("list", new ArrayList<>(user.shelf));
        });
        on("/user/collect-del", c -> {
            User user = c.user();
            user.shelf.removeAll(csv(c.s("book_id")));
            return obj("list", new ArrayList<>(user.shelf));
        });

        // check-in and tasks
        on("/task/center", c -> {
            User user = c.user();
            Map<String, List<Object>> sections = new LinkedHashMap<>();
            for (Task task : state.cat.tasks) {
                sections.computeIfAbsent(task.section, k -> new ArrayList<>()).add(obj("task_id", task.task_id,
                        "user_taskid", state.userTaskId(user, task), "task_action", task.task_action,
                        "task_state", state.taskState(user, task), "task_label", task.task_label,
                        "task_title", task.task_label, "task_desc", task.task_desc,
                        "task_award", String.valueOf(task.task_award), "fi_times", state.taskTimes(user, task),
                        "to_times", task.to_times, "url", task.url == null ? "" : task.url));
            }
            List<Object> menu = new ArrayList<>();
            sections.forEach((title, list) -> menu.add(obj("task_title", title, "task_list", list)));
            boolean vip = state.isVip(user);
            return obj("sign_info", signInfo(user), "user_info", obj("gold_remain", String.valueOf(user.gold),
                            "silver_remain", String.valueOf(user.silver),
                            "vip_end_time", vip ? state.format(user.vipEnd, "") : "", "is_vip", vip ? 1 : 0),
                    "task_menu", menu, "task_refresh_time", state.secondsToNextDay());
        });
        on("/user/sign", c -> {
            User user = c.user();
            boolean first = user.lastSignDay < 0;
            int coupons = state.sign(user);
            if (coupons < 0) {
                throw new Fail("You have already checked in today");
            }
            return obj("coupons", String.valueOf(coupons), "first_Sign", first);
        });
        on("/task/sign-ad-finish", c -> {
            User user = c.user();
            if (!state.signedToday(user)) {
                throw new Fail(802, "Please check in first");
            }
            user.adPlayedDay = state.today();
            return List.of();
        });
        on("/user/ad-reward", c -> {
            User user = c.user();
            if (user.adRewardedDay == state.today()) {
                throw new Fail(335, "You have already claimed today's video reward");
            }
            if (user.adPlayedDay != state.today()) {
                throw new Fail("Please watch the video first");
            }
            user.adRewardedDay = state.today();
            state.reward(user, state.todaysSignReward(user), "Check-in video reward");
            return true;
        });
        on("/user/task-finish", c -> {
            User user = c.user();
            Task task = state.task(c.i("task_id", -1));
            state.finishTask(user, task);
            return obj("task_id", task.task_id, "fi_times", state.taskTimes(user, task), "task_state", state.taskState(user, task));
        });
        on("/user/task-receive", c -> {
            User user = c.user();
            int userTaskId = c.i("user_taskid", -1);
            if (userTaskId / 1000 != user.uid) {
                throw new Fail("This task does not exist");
            }
            Task task = state.task(userTaskId % 1000);
            int taskState = state.taskState(user, task);
            if (taskState != 1) {
                throw new Fail(taskState == 2 ? "You have already claimed this reward" : "Please finish the task first");
            }
            user.taskClaimed.add(task.task_id);
            state.reward(user, task.task_award, task.task_label);
            return obj("coupons", String.valueOf(task.task_award));
        });
        on("/task/ad-finish", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            Chapter chapter = state.chapter(book, c.s("chapter_id"));
            boolean readFun = "3".equals(c.s("ad_type"));
            if (book.flag_type == 1 || readFun) {
                if (user.adsToday >= state.cat.settings.ad_daily_limit) {
                    throw new Fail(802, "No more videos today, come back tomorrow");
                }
                user.adsToday++;
                int watched = user.adWatches.merge(chapter.chapter_id, 1, Integer::sum);
                if (readFun || watched >= state.cat.settings.ad_watch_count) {
                    user.unlocked.add(chapter.chapter_id);
                }
            }
            return adFreeRead(user, book, chapter);
        });

        // payments
        on("/pay/pop-center", c -> {
            User user = c.user();
            Map<String, Object> json = obj("gold_remain", user.gold, "silver_remain", user.silver,
                    "pay_info", payInfo(), "pack_buy", user.toppedUp ? 1 : 0);
            if (!c.s("book_id").isEmpty()) {
                Book book = state.book(c.s("book_id"));
                Chapter chapter = state.chapter(book, c.s("chapter_id"));
                boolean open = state.isOpen(user, chapter);
                boolean vip = state.isVip(user);
                json.putAll(obj("book_id", book.book_id, "chapter_id", chapter.chapter_id, "chapter_price", chapter.price,
                        "old_chapter_price", Math.max(chapter.price, chapter.old_price), "can_read", open ? 1 : 0, "book_flag_type", book.flag_type,
                        "ad_free_read", adFreeRead(user, book, chapter),
                        "subscribe_data", obj("can_read", open || vip ? 1 : 0, "in_buy", vip ? 0 : 1, "readfun_show_ad", vip ? 1 : 0)));
            }
            return json;
        });
        on("/pay/center", c -> obj("gold_remain", c.user().gold, "silver_remain", c.user().silver,
                "pay_info", payInfo(), "pack_buy", c.user().toppedUp ? 1 : 0));
        on("/pay/subscribe-info", c -> {
            List<Object> list = new ArrayList<>();
            for (Goods goods : state.cat.subscriptions) {
                list.add(obj("goods_id", goods.goods_id, "google_id", goods.google_id, "goods_price", goods.price,
                        "goods_name", goods.name, "sub_title", goods.sub_title, "content_label", goods.content_label,
                        "free_label", goods.free_label));
            }
            return obj("list", list);
        });
        on("/pay/google-pay", c -> obj("order", state.newOrder(c.user(), state.goods(c.s("goods_id")), "google").id));
        on("/pay/google-notify", c -> {
            User user = c.user();
            String bought;
            try {
                bought = playPurchase(JsonParser.parseString(c.s("mParsedJson")).getAsJsonObject().get("purchaseToken").getAsString());
            } catch (RuntimeException e) {
                bought = null;
            }
            if (bought == null) {
                throw new Fail(802, "Google Play has no record of this purchase");
            }
            // From here on only Play's record counts, not what the app sent.
            JsonObject purchase = JsonParser.parseString(bought).getAsJsonObject();
            Order order = state.orders.get(purchase.has("obfuscatedProfileId") ? purchase.get("obfuscatedProfileId").getAsString() : "");
            String product = purchase.has("productId") ? purchase.get("productId").getAsString() : "";
            if (order == null || order.uid != user.uid || !order.goods.google_id.equals(product)) {
                throw new Fail(802, "No matching order");
            }
            if (purchase.get("purchaseState").getAsInt() != 0) {
                throw new Fail(802, "The purchase is not completed");
            }
            state.credit(order, purchase.get("purchaseToken").getAsString());
            return obj("gold_remain", user.gold, "silver_remain", user.silver);
        });
        Route webPay = c -> {
            Order order = state.newOrder(c.user(), state.goods(c.s("goods_id")), "web" + c.s("pay_type"));
            return obj("url", c.base + "/site/pay-checkout?order=" + order.id + "&pay_type=" + c.s("pay_type"));
        };
        on("/pay/pay-merge", webPay);
        on("/pay/paypal", webPay);
        on("/pay/stripe", webPay);
        on("/pay/order-report", c -> {
            JsonObject report = c.p.deepCopy();
            report.addProperty("uid", c.user().uid);
            state.orderReports.add(report);
            return obj("count", state.orderReports.size());
        });
        on("/user/consume-log", c -> {
            User user = c.user();
            String unit = c.s("unit");
            List<Object> list = new ArrayList<>();
            for (Record record : user.records) {
                boolean coins = record.gold != 0;
                boolean coupons = record.silver != 0;
                if (unit.isEmpty() || Arrays.asList("1", "coins", "gold").contains(unit) && coins
                        || Arrays.asList("2", "coupons", "bonus", "silver").contains(unit) && coupons) {
                    String detail = (coins ? String.format(Locale.ROOT, "%+d Coins", record.gold) : "")
                            + (coins && coupons ? " " : "") + (coupons ? String.format(Locale.ROOT, "%+d Coupons", record.silver) : "");
                    list.add(obj("type", record.type, "article", record.article, "date", state.format(record.time, c.s("time_zone")),
                            "detail", detail, "book", obj("name", record.bookName), "chapter", obj("title", record.chapterTitle)));
                }
            }
            return page(list, c.page(), state.cat.settings.page_size);
        });

        // fans and gifts
        on("/fans/gift", c -> {
            Book book = state.book(c.s("book_id"));
            List<Object> gifts = new ArrayList<>();
            for (Gift gift : state.cat.gifts) {
                gifts.add(obj("id", gift.id, "coins", gift.coins, "name", gift.name,
                        "icon", c.base + "/img/gift/" + gift.id + ".png"));
            }
            return obj("gift", gifts, "fans", fans(c, book), "coins", c.user().balance());
        });
        on("/fans/send-gift", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            Gift gift = null;
            for (Gift g : state.cat.gifts) {
                if (String.valueOf(g.id).equals(c.s("gift_id"))) {
                    gift = g;
                }
            }
            if (gift == null) {
                throw new Fail("This gift does not exist");
            }
            if (user.balance() < gift.coins) {
                throw new Fail("Insufficient balance, please top up");
            }
            state.spend(user, gift.coins, ServerState.RECORD_GIFT, "Gift " + gift.name + " to " + book.name);
            state.fans.computeIfAbsent(book.book_id, k -> new LinkedHashMap<>()).merge(user.uid, gift.coins, Integer::sum);
            return obj("coins", user.balance());
        });
        on("/fans/ranking", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            List<Object> list = new ArrayList<>();
            int rank = 0;
            int mine = 0;
            for (Map.Entry<Integer, Integer> e : ranking(book)) {
                User fan = state.user(e.getKey());
                list.add(obj("nickname", fan.nickname, "avatar", avatar(c, fan), "score", String.valueOf(e.getValue()),
                        "listorder", String.valueOf(++rank)));
                if (fan == user) {
                    mine = rank;
                }
            }
            int sent = state.fans.getOrDefault(book.book_id, Map.of()).getOrDefault(user.uid, 0);
            return obj("ranking", page(list, c.page(), state.cat.settings.page_size), "user", obj("nickname", user.nickname,
                    "avatar", avatar(c, user), "text", mine > 0 ? "No." + mine + ", " + sent + " coins sent" : "Not ranked yet"));
        });

        // comments
        on("/comment/list", c -> {
            User user = c.userOrNull();
            int pid = c.i("pid", 0);
            long ctime = c.s("ctime").matches("\\d+") ? Long.parseLong(c.s("ctime")) : 0;
            List<Object> list = new ArrayList<>();
            for (int i = state.comments.size() - 1; i >= 0; i--) {
                Comment comment = state.comments.get(i);
                if (comment.bookId.equals(c.s("book_id")) && comment.pid == pid
                        && (c.s("chapter_id").isEmpty() || c.s("chapter_id").equals(comment.chapterId))
                        && (ctime <= 0 || comment.time <= ctime)) {
                    list.add(commentJson(c, comment, user, true));
                }
            }
            Map<String, Object> page = page(list, c.page(), c.i("page_size", state.cat.settings.page_size));
            return obj("u_list", page, "current_page", page.get("current_page"), "total_page", page.get("total_page"));
        });
        on("/comment/post", c -> {
            User user = c.user();
            Book book = state.book(c.s("book_id"));
            String content = c.s("content");
            if (content.isEmpty()) {
                throw new Fail("Please enter a comment");
            }
            Comment comment = new Comment();
            comment.id = state.nextComment++;
            comment.uid = user.uid;
            comment.bookId = book.book_id;
            comment.chapterId = c.s("chapter_id").isEmpty() ? "" : state.chapter(book, c.s("chapter_id")).chapter_id;
            comment.pid = c.i("pid", 0);
            comment.ppid = c.i("ppid", 0);
            if (comment.pid != 0) {
                comment(String.valueOf(comment.pid));
            }
            comment.content = content;
            comment.time = state.now();
            state.comments.add(comment);
            return commentJson(c, comment, user, false);
        });
        on("/comment/like", c -> {
            User user = c.user();
            Comment comment = comment(c.s("id"));
            if ("1".equals(c.s("status"))) {
                comment.likes.add(user.uid);
            } else {
                comment.likes.remove(user.uid);
            }
            return obj("like_status", comment.likes.contains(user.uid) ? 1 : 0, "like_num", comment.likes.size());
        });
        on("/comment/delete", c -> {
            Comment comment = comment(c.s("id"));
            if (comment.uid != c.user().uid) {
                throw new Fail("You can only delete your own comments");
            }
            state.comments.removeIf(other -> other == comment || other.pid == comment.id);
            return obj("id", String.valueOf(comment.id));
        });

        // authors
        on("/author/info", c -> {
            User user = c.userOrNull();
            Author author = state.author(c.i("author_id", -1));
            int visits = state.authorVisits.merge(author.id, 1, Integer::sum);
            List<Book> list = new ArrayList<>();
            for (Book book : byHot(state.cat.books)) {
                if (book.author_id == author.id) {
                    list.add(book);
                }
            }
            return obj("author", obj("avatar", authorAvatar(c, author.id), "username", author.username,
                            "description", author.description, "follow_num", String.valueOf(followers(author)),
                            "visit_num", String.valueOf(author.visit_num + visits),
                            "is_follow", user != null && user.follows.contains(author.id) ? 1 : 0),
                    "book_list", page(books(c, list), c.page(), state.cat.settings.page_size));
        });
        on("/author/follow", c -> {
            User user = c.user();
            Author author = state.author(c.i("author_id", -1));
            if (!user.follows.remove(author.id)) {
                user.follows.add(author.id);
            }
            return obj("is_follow", user.follows.contains(author.id) ? 1 : 0, "follow_num", followers(author));
        });
        on("/author/follow-list", c -> {
            List<Object> list = new ArrayList<>();
            for (int id : c.user().follows) {
                Author author = state.author(id);
                int count = 0;
                for (Book book : state.cat.books) {
                    count += book.author_id == id ? 1 : 0;
                }
                list.add(obj("id", String.valueOf(id), "avatar", authorAvatar(c, id), "username", author.username,
                        "follow_num", followers(author), "book_num", count));
            }
            return page(list, c.page(), state.cat.settings.page_size);
        });
        on("/author/unfollow", c -> {
            Set<String> ids = csv(c.s("author_ids"));
            c.user().follows.removeIf(id -> ids.contains(String.valueOf(id)));
            return obj("list", new ArrayList<>(c.user().follows));
        });

        // feedback
        on("/feedback/post", c -> {
            User user = c.user();
            if (c.s("content").isEmpty()) {
                throw new Fail("Please describe the problem");
            }
            Feedback feedback = new Feedback();
            feedback.content = c.s("content");
            feedback.imgs = c.s("imgs");
            feedback.time = state.now();
            user.feedback.add(0, feedback);
            return "Feedback " + user.feedback.size() + " received";
        });
        on("/feedback/list", c -> {
            List<Object> list = new ArrayList<>();
            for (Feedback feedback : c.user().feedback) {
                feedback.replySeen |= !feedback.reply.isEmpty();
                list.add(obj("created_at", state.format(feedback.time, c.s("time_zone")), "content", feedback.content,
                        "reply", feedback.reply));
            }
            return page(list, c.page(), state.cat.settings.page_size);
        });
    }

    /**
     * Google Play's record of a purchase token (its purchase JSON), as the real backend asks Play for
     * it: here the Play Billing stand-in in this JVM, where only test code can buy. Started alone,
     * the server has no Play beside it and knows no purchase.
     */
    static String playPurchase(String purchaseToken) {
        try {
            return TestStore.boughtPurchase(purchaseToken);
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }

    int followers(Author author) {
        int count = author.follow_num;
        for (User user : state.users.values()) {
            count += user.follows.contains(author.id) ? 1 : 0;
        }
        return count;
    }
}
