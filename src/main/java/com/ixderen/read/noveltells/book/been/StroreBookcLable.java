package com.ixderen.read.noveltells.book.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One store section (a labelled row of books) as the store pages send it; the paged book lists
 * (recommend list, category list, limited-free list) use the same shape with current_page and
 * total_page.
 */
public class StroreBookcLable {

    public String label;
    public String recommend_id;
    /** Row layout: 1 vertical list, 2/3 header card + horizontal list, 4..7 other store styles. */
    public int style;
    /** "1" and "2" are sale rows that count down to expire_time. */
    public String sale_type;
    public long expire_time;
    public int current_page;
    public int total_page;
    public ArrayList<Book> list;

    public int getSale_type() {
        return sale_type == null ? 0 : Integer.parseInt(sale_type);
    }

    public long getExpire_time() {
        return expire_time;
    }

    /**
     * A book (or, in style 7 rows, a story category with cid/title) inside a store row.
     * Parcelled through its serialised form.
     */
    public static class Book implements Serializable, Parcelable {
        public String book_id;
        public String name;
        public String cover;
        public String author;
        public int author_id;
        public String author_avatar;
        public String description;
        public String hot_num;
        public String flag;
        /** 1 ad-free badge, 2 purple badge, 4 plain flag; other values show no flag. */
        public int flag_type;
        public String cid;
        public String title;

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

        public String getDescription() {
            return description;
        }

        public String getHot_num() {
            return hot_num;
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

        public String getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }

        public static final Creator<Book> CREATOR = new Creator<Book>() {
            @Override
            public Book createFromParcel(Parcel source) {
                return (Book) source.readSerializable();
            }

            @Override
            public Book[] newArray(int size) {
                return new Book[size];
            }
        };
    }
}
