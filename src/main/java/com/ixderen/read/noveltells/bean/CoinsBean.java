/*
 * Holds one page of coin and coupon records as a list of ListBean entries, each of which may point
 * at a Book carrying only a name and a Chapter carrying only a title. Every class here exposes
 * getters and no setters, so callers only read a page.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/** A page of the user's coin/coupon records. */
public class CoinsBean {

    private List<ListBean> list;
    private int current_page;
    private int total_page;

    public List<ListBean> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /** One record; type 1 is a chapter purchase (book and chapter set). */
    public static class ListBean {
        private int type;
        private String article;
        private String date;
        private String detail;
        /**
         * Read book and chapter only after checking getType(); nothing in this class fills them,
         * so for other types they can be null.
         */
        private Book book;
        private Chapter chapter;

        public int getType() {
            return type;
        }

        public String getArticle() {
            return article;
        }

        public String getDate() {
            return date;
        }

        public String getDetail() {
            return detail;
        }

        public Book getBook() {
            return book;
        }

        public Chapter getChapter() {
            return chapter;
        }

        public static class Book {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class Chapter {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
