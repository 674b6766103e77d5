/*
 * Holds a page of followed authors plus paging. Each entry carries the id, avatar, name and counts
 * from the reply, and a local selected flag that only its setter changes.
 */
package com.ixderen.read.noveltells.bean;

/** A page of the authors the user follows. */
public class FollowBean {

    /**
     * Spelled java.util.List because the nested class List shadows the simple name in this file.
     */
    private java.util.List<List> list;
    private int current_page;
    private int total_page;

    public java.util.List<List> getList() {
        return list;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /** A followed author. */
    public static class List {
        private String id;
        private String avatar;
        private String username;
        private int follow_num;
        private int book_num;
        /** Editing state of the row, not part of the reply. */
        private transient boolean selected;

        public String getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUsername() {
            return username;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public int getBook_num() {
            return book_num;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * The only mutable state in the file; new entries start unselected, since a boolean field
         * defaults to false.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
