/*
 * The outer class has no fields and only scopes the nested DataDTO, which holds a page of ListDTO
 * entries with current_page and total_page. Each entry pairs the user's content and created_at
 * with the reply text.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/** The feedback history; the reply's data is a DataDTO. */
public class FeedbackListBean {

    /** A page of the user's feedback with the replies. */
    public static class DataDTO {
        private List<ListDTO> list;
        private int current_page;
        private int total_page;

        public List<ListDTO> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public static class ListDTO {
            private String created_at;
            private String content;
            /**
             * Check reply for null or empty before showing it; nothing here sets a default.
             */
            private String reply;

            public String getCreated_at() {
                return created_at;
            }

            public String getContent() {
                return content;
            }

            public String getReply() {
                return reply;
            }
        }
    }
}
