/*
 * Holds the author page reply: an Author with profile fields and follow state, and a BookList page
 * of books with paging counters. Fields are only read through getters, and nothing here sets them.
 */
package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.book.been.StroreBookcLable;

/** An author's page: the author and a page of their books. */
public class AuthorInfoBean {

    private Author author;
    private BookList book_list;

    public Author getAuthor() {
        return author;
    }

    public BookList getBook_list() {
        return book_list;
    }

    public static class Author {
        private String avatar;
        private String username;
        private String description;
        /**
         * The follow and visit counts are strings, not numbers, so callers get them as text.
         */
        private String follow_num;
        private String visit_num;
        /** 1 when the user follows this author. */
        private int is_follow;

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public String getDescription() {
            return description;
        }

        public String getFollow_num() {
            return follow_num;
        }

        public String getVisit_num() {
            return visit_num;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }

    public static class BookList {
        /**
         * The elements are the nested List class below, which is why java.util.List is written out
         * in full here.
         */
        private java.util.List<List> list;
        private int total_count;
        /**
         * Together with total_page this tells callers whether more pages remain; for example, page
         * 2 of 3 leaves one more.
         */
        private int current_page;
        private int total_page;

        public java.util.List<List> getList() {
            return list;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        /** One of the author's books. */
        public static class List extends StroreBookcLable.Book {
        }
    }
}
