package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.utils.FileManager;

import org.litepal.crud.LitePalSupport;

/**
 * A chapter of the catalog as the device keeps it: the catalog entry, its neighbours
 * (pre/next ids, with the sentinels ChapterManager sets), the unlock state of the last fetch,
 * the like/comment counters and the page the reader was on. The text itself lives in a file
 * (localChapterPath) and, while loaded, in chapter_text.
 */
public class ChapterItem extends LitePalSupport {

    private String book_id;
    private String chapter_id;
    private String chapter_title;
    private int display_order;
    private String pre_chapter_id;
    private String next_chapter_id;
    /** "0" readable, "1" preview (not bought). */
    public String is_preview;
    private String update_time;
    /** 1 when the user likes the chapter. */
    private int status;
    private int like_count;
    private int comment_count;
    private int coins;
    private int coupons;
    private int chapter_price;
    private int coins_enough;
    private int show_task;
    private int no_recharge;
    private int need_watch_ad;
    private int ad_watch_num;
    public int is_read;
    public int PagePos;
    public String chapter_text;

    /**
     * The book's intro page, shown before the first chapter: id book_id + "-5", no previous
     * chapter, the first chapter as next; it carries the book's name, author and copyright.
     */
    public static ChapterItem createFirstPageChapter(ChapterItem firstChapter, String name, String copyright, String author) {
        ChapterItem page = new ChapterItem();
        page.book_id = firstChapter.book_id;
        page.chapter_id = firstChapter.book_id + "-5";
        page.chapter_title = name;
        page.pre_chapter_id = "0";
        page.next_chapter_id = firstChapter.chapter_id;
        page.is_preview = "0";
        page.chapter_text = name + "\n" + author + "\n" + copyright;
        return page;
    }

    /** The file that holds the chapter's text. */
    public String localChapterPath() {
        return FileManager.getSDCardRoot().concat("Reader/book/").concat(book_id + "/").concat(chapter_id + ".txt");
    }

    public boolean isLikeed() {
        return status == 1;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public int getDisplay_order() {
        return display_order;
    }

    public String getPre_chapter_id() {
        return pre_chapter_id;
    }

    public void setPre_chapter_id(String pre_chapter_id) {
        this.pre_chapter_id = pre_chapter_id;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public String getIs_preview() {
        return is_preview;
    }

    public void setIs_preview(String is_preview) {
        this.is_preview = is_preview;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setCoupons(int coupons) {
        this.coupons = coupons;
    }

    public void setChapter_price(int chapter_price) {
        this.chapter_price = chapter_price;
    }

    public void setCoins_enough(int coins_enough) {
        this.coins_enough = coins_enough;
    }

    public void setShow_task(int show_task) {
        this.show_task = show_task;
    }

    public void setNo_recharge(int no_recharge) {
        this.no_recharge = no_recharge;
    }

    public void setNeed_watch_ad(int need_watch_ad) {
        this.need_watch_ad = need_watch_ad;
    }

    public void setAd_watch_num(int ad_watch_num) {
        this.ad_watch_num = ad_watch_num;
    }
}
