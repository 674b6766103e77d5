// Stand-in backend of the app: its state (users, catalogue from catalog.json, shelves, coins and
// unlocks, tasks, comments, gifts, follows, reading log, feedback) and the rules that change it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * State of the stand-in backend (stubs/server, test code, not part of the app): the catalogue read
 * from catalog.json, and the users with their shelves, balances, purchases, check-ins, tasks,
 * comments, gifts, follows, reading log and feedback. The rules the replies rest on live here:
 * a locked chapter opens only when the balance (coins + coupons) pays its price, and coupons are
 * spent before coins. All access goes through StandInServer, which holds the lock.
 */
public class ServerState {

    // ---- catalogue (catalog.json) ----

    public static class Category {
        public int id;
        public String title;
    }

    public static class Author {
        public int id;
        public String username;
        public String description;
        public int follow_num;
        public int visit_num;
    }

    public static class Chapter {
        public String chapter_id;
        public String title;
        public String text;
        public int price;
        /** The price before a sale (books with flag_type 2), else 0. */
        public int old_price;
        transient Book book;
        transient int order;
    }

    public static class Book {
        public String book_id;
        public String name;
        public String description;
        public String flag;
        public String copyright;
        public String update_frequency;
        public String chapter_label;
        public int author_id;
        public int cid;
        public int hot;
        public int flag_type;
        public int is_finished;
        public long update_time;
        public List<Chapter> chapters;
    }

    public static class Banner {
        public String id;
        public int action;
        public String book_id;
        public String content;
        /** The activity a web banner (action 3) opens. */
        public int active_id;
    }

    public static class HotWord {
        public String keyword;
        /** 1 marks the word as hot. */
        public int hotsign;
    }

    public static class Label {
        public String recommend_id;
        public String label;
        public int style;
        public List<String> book_ids;
        public boolean per_category;
        /** 1 or 2: a sale row counting down to the end of the day. */
        public int sale_type;
    }

    public static class Gift {
        public int id;
        public int coins;
        public String name;
    }

    public static class Channel {
        public int pay_id;
        public String pay_title;
    }

    /** A coin pack (coins, bonus coupons) or, with days > 0, a VIP subscription. */
    public static class Goods {
        public String goods_id;
        public String google_id;
        public String price;
        public String name;
        public String flag_txt;
        public String sub_title;
        public String content_label;
        public String free_label;
        public int coins;
        public int bonus;
        public int days;
    }

    public static class Task {
        public int task_id;
        public String section;
        public String task_action;
        public String task_label;
        public String task_desc;
        public String url;
        public int task_award;
        public int to_times;
        public int minutes;
        public boolean once;
    }

    public static class Pop {
        public String id;
        public String type;
        public String title;
        public String content;
        public String url;
        public int active_id;
    }

    public static class Settings {
        public int new_user_silver;
        public int ad_watch_count;
        public int ad_daily_limit;
        public int page_size;
        public int store_page_size;
        public int[] bulk_tiers;
        public int bulk_discount_from;
        public int bulk_discount_percent;
        public int popular_comment_likes;
        public JsonObject system_setting;
    }

    public static class Catalog {
        public List<Category> categories;
        public List<Author> authors;
        public List<Book> books;
        public List<Banner> banners;
        public List<Label> labels;
        public List<HotWord> hot_words;
        public List<String> recover_tags;
        public List<Gift> gifts;
        public List<Channel> pay_channels;
        public List<Goods> goods;
        public List<Goods> subscriptions;
        public int[] sign_rewards;
        public List<Task> tasks;
        public List<Pop> pops;
        public Settings settings;
    }

    // ---- what the users do ----

    public static class User {
        public final int uid;
        public final String token;
        public final String udid;
        public final long created;
        public String nickname;
        public String avatar = "";
        public String birthday = "";
        public String email = "";
        public String fbuid;
        public String gid;
        public String fbToken;
        public String linkUrl;
        public String linkType;
        /** Coins (gold) and coupons (silver). */
        public int gold;
        public int silver;
        public long vipEnd;
        public boolean toppedUp;
        public final Set<String> shelf = new LinkedHashSet<>();
        public final Set<String> unlocked = new TreeSet<>();
        public final Map<String, Integer> adWatches = new TreeMap<>();
        public final Map<String, ReadLog> readLog = new LinkedHashMap<>();
        public final List<Record> records = new ArrayList<>();
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final List<Feedback> feedback = new ArrayList<>();
        public final Set<String> shownPops = new TreeSet<>();
        // check-in
        public long lastSignDay = -1;
        public int signStreak;
        public long adPlayedDay = -1;
        public long adRewardedDay = -1;
        // today's counters (reset by a new day)
        long day = -1;
        public int readSeconds;
        public int adsToday;
        public final Set<String> booksToday = new TreeSet<>();
        /** Progress and claims of tasks, by task_id; daily tasks are cleared with a new day. */
        public final Map<Integer, Integer> taskProgress = new TreeMap<>();
        public final Set<Integer> taskClaimed = new TreeSet<>();

        User(int uid, String udid, long created) {
            this.uid = uid;
            this.udid = udid;
            this.created = created;
            this.token = "token-" + uid;
            this.nickname = "Reader" + uid;
        }

        public int balance() {
            return gold + silver;
        }
    }

    /** One line of the consumption records: coins and coupons gained (+) or spent (-). */
    public static class Record {
        public int type;
        public String article;
        public String bookName;
        public String chapterTitle;
        public int gold;
        public int silver;
        public long time;
    }

    public static class ReadLog {
        public int logId;
        public String bookId;
        public String chapterId;
        public long time;
    }

    public static class Feedback {
        public String content;
        public String imgs;
        public String reply = "";
        public boolean replySeen;
        public long time;
    }

    public static class Comment {
        public int id;
        public int uid;
        public int pid;
        public int ppid;
        public String bookId;
        public String chapterId;
        public String content;
        public long time;
        public final Set<Integer> likes = new TreeSet<>();
    }

    /** A text error a reader reported (/book/correct). */
    public static class Correction {
        public int uid;
        public String bookId;
        public String chapterName;
        public String text;
        public String tag;
        public String content;
        public long time;
    }

    public static class Order {
        public String id;
        public int uid;
        public Goods goods;
        public String channel;
        public boolean paid;
        public String purchaseToken;
    }

    public static final int RECORD_CHAPTER = 1;
    public static final int RECORD_TOP_UP = 2;
    public static final int RECORD_GIFT = 3;
    public static final int RECORD_REWARD = 4;

    final Clock clock;
    public final Catalog cat;
    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Chapter> chapters = new HashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    public final List<Comment> comments = new ArrayList<>();
    /** book_id -> uid -> coins sent as gifts. */
    public final Map<String, Map<Integer, Integer>> fans = new TreeMap<>();
    /** chapter_id -> uids who like it. */
    public final Map<String, Set<Integer>> chapterLikes = new TreeMap<>();
    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, Integer> authorVisits = new TreeMap<>();
    public final List<String[]> events = new ArrayList<>();
    public final List<JsonObject> orderReports = new ArrayList<>();
    public final List<Correction> corrections = new ArrayList<>();
    /** Address -> book_id of the shared book's page last opened from it, until an install there asks. */
    public final Map<String, String> shareVisits = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    int nextUid = 10001;
    int nextComment = 1;
    int nextOrder = 1;
    int nextLog = 1;

    public ServerState(Clock clock) {
        this.clock = clock;
        this.cat = loadCatalog();
        for (Book book : cat.books) {
            books.put(book.book_id, book);
            int order = 1;
            for (Chapter chapter : book.chapters) {
                chapter.book = book;
                chapter.order = order++;
                chapters.put(chapter.chapter_id, chapter);
            }
        }
    }

    /**
     * catalog.json from -Dreader.server.data, else from the class path, else from
     * stubs/server/catalog.json under the working directory (the project root).
     */
    static Catalog loadCatalog() {
        try {
            String file = System.getProperty("reader.server.data");
            InputStream in = file != null ? Files.newInputStream(Paths.get(file))
                    : ServerState.class.getResourceAsStream("/catalog.json");
            if (in == null) {
                Path path = Paths.get("stubs", "server", "catalog.json");
                in = Files.newInputStream(path);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Catalog.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json of the stand-in server not found", e);
        }
    }

    // ---- lookups ----

    public long now() {
        return clock.instant().getEpochSecond();
    }

    public long today() {
        return LocalDate.now(clock.withZone(ZoneOffset.UTC)).toEpochDay();
    }

    /** Seconds until the next day starts (daily tasks and sale rows end then). */
    public long secondsToNextDay() {
        return (today() + 1) * 86400L - now();
    }

    public User user(int uid) {
        return users.get(uid);
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new Fail(311, "Please log in first");
        }
        User user = byToken.get(token);
        if (user == null) {
            throw new Fail(300, "The current user does not exist");
        }
        newDay(user);
        return user;
    }

    Book book(String id) {
        Book book = books.get(id);
        if (book == null) {
            throw new Fail("This book does not exist");
        }
        return book;
    }

    Book bookOrNull(String id) {
        return books.get(id);
    }

    Chapter chapter(Book book, String chapterId) {
        Chapter chapter = chapters.get(chapterId);
        if (chapter == null || chapter.book != book) {
            throw new Fail("This chapter does not exist");
        }
        return chapter;
    }

    Author author(int id) {
        for (Author author : cat.authors) {
            if (author.id == id) {
                return author;
            }
        }
        throw new Fail("This author does not exist");
    }

    Category category(int id) {
        for (Category category : cat.categories) {
            if (category.id == id) {
                return category;
            }
        }
        return null;
    }

    String format(long epochSecond, String timeZone) {
        ZoneId zone;
        try {
            zone = timeZone == null || timeZone.isEmpty() ? ZoneOffset.UTC : ZoneId.of(timeZone);
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(zone).format(Instant.ofEpochSecond(epochSecond));
    }

    // ---- users ----

    /** The device's account: the one made for this udid before, or a new one. */
    User loginWithDevice(String udid) {
        for (User user : users.values()) {
            if (user.udid.equals(udid) && !udid.isEmpty()) {
                newDay(user);
                return user;
            }
        }
        User user = new User(nextUid++, udid, now());
        user.silver = cat.settings.new_user_silver;
        users.put(user.uid, user);
        byToken.put(user.token, user);
        newDay(user);
        return user;
    }

    void delete(User user) {
        users.remove(user.uid);
        byToken.remove(user.token);
    }

    boolean isVip(User user) {
        return user.vipEnd > now();
    }

    /** Starts a new day's counters when the day changed since the user was last seen. */
    void newDay(User user) {
        long today = today();
        if (user.day == today) {
            return;
        }
        user.day = today;
        user.readSeconds = 0;
        user.adsToday = 0;
        user.booksToday.clear();
        for (Task task : cat.tasks) {
            if (!task.once) {
                user.taskProgress.remove(task.task_id);
                user.taskClaimed.remove(task.task_id);
            }
        }
    }

    // ---- coins ----

    /** Coupons first, then coins. The caller has checked the balance. */
    Record spend(User user, int price, int type, String article) {
        int fromSilver = Math.min(user.silver, price);
        user.silver -= fromSilver;
        user.gold -= price - fromSilver;
        return record(user, type, article, -(price - fromSilver), -fromSilver);
    }

    Record record(User user, int type, String article, int gold, int silver) {
        Record record = new Record();
        record.type = type;
        record.article = article;
        record.gold = gold;
        record.silver = silver;
        record.time = now();
        user.records.add(0, record);
        return record;
    }

    void reward(User user, int coupons, String article) {
        user.silver += coupons;
        record(user, RECORD_REWARD, article, 0, coupons);
    }

    /** Credits a paid order once; a second notify of the same purchase changes nothing. */
    void credit(Order order, String purchaseToken) {
        if (order.paid) {
            return;
        }
        User user = users.get(order.uid);
        order.paid = true;
        order.purchaseToken = purchaseToken;
        if (user == null) {
            return;
        }
        Goods goods = order.goods;
        if (goods.days > 0) {
            user.vipEnd = Math.max(user.vipEnd, now()) + goods.days * 86400L;
            record(user, RECORD_TOP_UP, goods.name, 0, 0);
        } else {
            user.gold += goods.coins;
            user.silver += goods.bonus;
            user.toppedUp = true;
            record(user, RECORD_TOP_UP, "Top up " + goods.name, goods.coins, goods.bonus);
        }
    }

    Goods goods(String goodsId) {
        for (Goods goods : cat.goods) {
            if (goods.goods_id.equals(goodsId)) {
                return goods;
            }
        }
        for (Goods goods : cat.subscriptions) {
            if (goods.goods_id.equals(goodsId)) {
                return goods;
            }
        }
        throw new Fail("This item is not on sale");
    }

    Order newOrder(User user, Goods goods, String channel) {
        Order order = new Order();
        order.id = "RO" + (100000 + nextOrder++);
        order.uid = user.uid;
        order.goods = goods;
        order.channel = channel;
        orders.put(order.id, order);
        return order;
    }

    // ---- chapters ----

    boolean isOpen(User user, Chapter chapter) {
        return chapter.price == 0 || user.unlocked.contains(chapter.chapter_id);
    }

    /** Opens a locked chapter for its price; false when the balance does not pay for it. */
    boolean buy(User user, Chapter chapter) {
        if (isOpen(user, chapter)) {
            return true;
        }
        if (user.balance() < chapter.price) {
            return false;
        }
        Record record = spend(user, chapter.price, RECORD_CHAPTER, "Unlock chapter");
        record.bookName = chapter.book.name;
        record.chapterTitle = chapter.title;
        user.unlocked.add(chapter.chapter_id);
        return true;
    }

    /** A chapter of an ad book read for one rewarded ad (auto_buy 3): opens while today's ads last. */
    boolean unlockByAd(User user, Chapter chapter) {
        if (user.adsToday >= cat.settings.ad_daily_limit) {
            return false;
        }
        user.adsToday++;
        user.unlocked.add(chapter.chapter_id);
        return true;
    }

    /** The locked chapters from chapterId on, in order. */
    List<Chapter> lockedFrom(User user, Chapter from) {
        List<Chapter> locked = new ArrayList<>();
        for (Chapter chapter : from.book.chapters) {
            if (chapter.order >= from.order && !isOpen(user, chapter)) {
                locked.add(chapter);
            }
        }
        return locked;
    }

    /** Price of the first num chapters of the list, with the bulk discount. */
    int bulkPrice(List<Chapter> list, int num) {
        int sum = 0;
        for (int i = 0; i < num && i < list.size(); i++) {
            sum += list.get(i).price;
        }
        Settings s = cat.settings;
        return num >= s.bulk_discount_from ? sum * (100 - s.bulk_discount_percent) / 100 : sum;
    }

    /**
     * Records that the user read the chapter, or the book's intro page (book_id + "-5", the app's
     * start of a book): the reading log and today's books.
     */
    void read(User user, Book book, String chapterId) {
        if (!chapterId.equals(book.book_id + "-5")) {
            chapter(book, chapterId);
        }
        ReadLog log = user.readLog.remove(book.book_id);
        if (log == null) {
            log = new ReadLog();
            log.logId = nextLog++;
            log.bookId = book.book_id;
        }
        log.chapterId = chapterId;
        log.time = now();
        user.readLog.put(log.bookId, log);
        user.booksToday.add(log.bookId);
    }

    int likeCount(String chapterId) {
        Set<Integer> likes = chapterLikes.get(chapterId);
        return likes == null ? 0 : likes.size();
    }

    int commentCount(String chapterId) {
        int count = 0;
        for (Comment comment : comments) {
            if (chapterId.equals(comment.chapterId)) {
                count++;
            }
        }
        return count;
    }

    // ---- check-in ----

    boolean signedToday(User user) {
        return user.lastSignDay == today();
    }

    /** Days signed in the current 7-day round, today included when signed. */
    int signedInRound(User user) {
        if (signedToday(user)) {
            return (user.signStreak - 1) % 7 + 1;
        }
        return user.lastSignDay == today() - 1 ? user.signStreak % 7 : 0;
    }

    /** The coupons of today's check-in (got, or to get). */
    int todaysSignReward(User user) {
        int index = signedToday(user) ? signedInRound(user) - 1 : signedInRound(user);
        return cat.sign_rewards[index % cat.sign_rewards.length];
    }

    /** Checks in; returns the coupons got, or -1 when already checked in today. */
    int sign(User user) {
        if (signedToday(user)) {
            return -1;
        }
        user.signStreak = user.lastSignDay == today() - 1 ? user.signStreak + 1 : 1;
        user.lastSignDay = today();
        int coupons = todaysSignReward(user);
        reward(user, coupons, "Daily check-in");
        return coupons;
    }

    // ---- tasks ----

    Task task(int taskId) {
        for (Task task : cat.tasks) {
            if (task.task_id == taskId) {
                return task;
            }
        }
        throw new Fail("This task does not exist");
    }

    /** How often the task is done: counted for actions the app reports, measured for the others. */
    int taskTimes(User user, Task task) {
        switch (task.task_action) {
            case "reading_1m":
            case "reading_10m":
            case "reading_30m":
                return user.readSeconds >= task.minutes * 60 ? task.to_times : 0;
            case "reading_2book":
                return Math.min(task.to_times, user.booksToday.size());
            case "top_up":
                return user.toppedUp ? task.to_times : 0;
            case "bind_account":
                return user.fbuid != null || user.gid != null ? task.to_times : 0;
            default:
                return user.taskProgress.getOrDefault(task.task_id, 0);
        }
    }

    /** 0 to do, 1 done and not claimed, 2 claimed. */
    int taskState(User user, Task task) {
        if (user.taskClaimed.contains(task.task_id)) {
            return 2;
        }
        return taskTimes(user, task) >= task.to_times ? 1 : 0;
    }

    /** The app reports a step of a task it tracks (videos, share, page, rating). */
    void finishTask(User user, Task task) {
        switch (task.task_action) {
            case "ad_explorer":
            case "novel_share":
            case "open_url":
            case "comment_app":
                user.taskProgress.put(task.task_id, Math.min(task.to_times, taskTimes(user, task) + 1));
                break;
            default:
                break;
        }
    }

    boolean hasTaskToClaim(User user) {
        for (Task task : cat.tasks) {
            if (taskState(user, task) == 1) {
                return true;
            }
        }
        return false;
    }

    int userTaskId(User user, Task task) {
        return user.uid * 1000 + task.task_id;
    }

    // ---- images ----

    /** Stores an uploaded image (a data URI); returns its key, or null when it is no image. */
    String storeImage(String dataUri, String prefix) {
        int comma = dataUri == null ? -1 : dataUri.indexOf(";base64,");
        if (comma < 0) {
            return null;
        }
        try {
            byte[] bytes = java.util.Base64.getMimeDecoder().decode(dataUri.substring(comma + 8));
            if (bytes.length == 0) {
                return null;
            }
            String key = prefix + "-" + (images.size() + 1);
            images.put(key, bytes);
            return key;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A failed request: the envelope's code and msg, and optional data. The app's HttpUtils and
     * BaseObserver hand 802 to the caller alone (for callers that show msg themselves) and toast
     * msg for a code they do not name, such as TOASTED: a refusal given by msg alone.
     */
    public static class Fail extends RuntimeException {
        static final int TOASTED = 801;
        final int code;
        final Object data;

        Fail(String msg) {
            this(TOASTED, msg, null);
        }

        Fail(int code, String msg) {
            this(code, msg, null);
        }

        Fail(int code, String msg, Object data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }
}
