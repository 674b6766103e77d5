/*
 * Carries the close-tip reply: flags, books to offer and error tags. Only RecoverTag can change
 * after loading, since it alone has a setter, used to mark chosen tags. RecoverTag is
 * Serializable, while BookItems is not.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/** The /book/close-tip reply shown when the reader is left: books to try and error tags. */
public class BookFinishTipBean {

    private int show_pop_task;
    private int is_vip;
    private List<RecoverTag> recover_tag;
    private List<BookItems> book_items;

    public int getShow_pop_task() {
        return show_pop_task;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public List<RecoverTag> getRecover_tag() {
        return recover_tag;
    }

    public List<BookItems> getBook_items() {
        return book_items;
    }

    /**
     * ReadBookFinishDialogAdapter shows cover, name and author; book_id is the one field that
     * adapter does not show.
     */
    public static class BookItems {
        private String book_id;
        private String name;
        private String cover;
        private String author;

        public String getBook_id() {
            return book_id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getAuthor() {
            return author;
        }
    }

    /** A kind of text error the user can report. */
    public static class RecoverTag implements java.io.Serializable {
        private String tag_name;
        /**
         * False unless the reply sets it; changed only through setSelected.
         */
        private boolean selected;

        public String getTag_name() {
            return tag_name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
