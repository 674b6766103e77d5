/*
 * Splits the reply into a Ranking, which is a page of ranked fans with its paging, and a User
 * holding the current user's own nickname, avatar and text. All classes expose getters only.
 */
package com.ixderen.read.noveltells.bean;

import java.util.ArrayList;

/** The /fans/ranking reply: a page of a book's fan ranking and the user's own place. */
public class FansListBean {

    private Ranking ranking;
    private User user;

    public Ranking getRanking() {
        return ranking;
    }

    public User getUser() {
        return user;
    }

    public static class Ranking {
        /**
         * List is the nested entry class Ranking.List, which shadows java.util.List inside
         * Ranking.
         */
        private ArrayList<List> list;
        private int current_page;
        private int total_page;

        public ArrayList<List> getList() {
            return list;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public static class List {
            private String nickname;
            private String avatar;
            /**
             * Kept as a string, so ordering by score must parse it: as text "9" sorts after "10".
             */
            private String score;
            private String listorder;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getScore() {
                return score;
            }

            public String getListorder() {
                return listorder;
            }
        }
    }

    public static class User {
        private String nickname;
        private String avatar;
        private String text;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getText() {
            return text;
        }
    }
}
