package com.ixderen.read.noveltells.book.been;

import android.content.ContentValues;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A book as the device keeps it: the shelf (isAddBookSelf = 1, ordered by bookselfPosition),
 * the reading position (current_chapter_id) and the book's info from the server.
 * Natural order: highest bookselfPosition first, as the shelf shows it.
 */
public class BaseBook extends LitePalSupport implements Serializable, Comparable<BaseBook> {

    /** Local row id (LitePal primary key). */
    private long id;
    public String book_id;
    private String name;
    private String cover;
    private String author;
    private String description;
    private String copyright;
    private String flag;
    private int flag_type;
    public int is_finished;
    private int total_Chapter;
    private int recentChapter;
    public String current_chapter_id;
    private int current_chapter_displayOrder;
    public String Chapter_text;
    private String uid;
    /** 1 when the book is on the shelf. */
    private int isAddBookSelf;
    private int bookselfPosition;
    /** Shelf editing state of the row, not stored. */
    private transient boolean edit;
    private transient boolean selected;

    /**
     * Stores the book with the given shelf flag: a row with the same book_id keeps what it holds
     * (reading position, shelf order) and only takes the flag; otherwise this book is added.
     * Afterwards getId() is the row's id.
     */
    public void saveIsexist(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
        BaseBook stored = LitePal.where("book_id = ?", book_id).findFirst(BaseBook.class);
        if (stored != null) {
            id = stored.id;
            ContentValues values = new ContentValues();
            values.put("isAddBookSelf", isAddBookSelf);
            LitePal.update(BaseBook.class, values, id);
        } else {
            save();
        }
    }

    @Override
    public int compareTo(BaseBook other) {
        return Integer.compare(other.bookselfPosition, bookselfPosition);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getFlag_type() {
        return flag_type;
    }

    public void setFlag_type(int flag_type) {
        this.flag_type = flag_type;
    }

    public int getTotal_Chapter() {
        return total_Chapter;
    }

    public void setTotal_Chapter(int total_Chapter) {
        this.total_Chapter = total_Chapter;
    }

    public void setRecentChapter(int recentChapter) {
        this.recentChapter = recentChapter;
    }

    public String getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(String current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public int getCurrent_chapter_displayOrder() {
        return current_chapter_displayOrder;
    }

    public void setCurrent_chapter_displayOrder(int current_chapter_displayOrder) {
        this.current_chapter_displayOrder = current_chapter_displayOrder;
    }

    public void setChapter_text(String chapter_text) {
        Chapter_text = chapter_text;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int isAddBookSelf() {
        return isAddBookSelf;
    }

    public void setAddBookSelf(int isAddBookSelf) {
        this.isAddBookSelf = isAddBookSelf;
    }

    public void setBookselfPosition(int bookselfPosition) {
        this.bookselfPosition = bookselfPosition;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
