/*
 * Lists subscription offers, each with its ids, price and labels, all kept as strings behind
 * getters only. toString prints every field of an offer.
 */
package com.ixderen.read.noveltells.bean;

import java.util.List;

/** The subscription offers. */
public class SubscribeInfoBean {

    private List<SubscribeDetailInfoBean> list;

    public List<SubscribeDetailInfoBean> getList() {
        return list;
    }

    /** One offer: sub_title (period) for content_label, with an optional free_label badge. */
    public static class SubscribeDetailInfoBean {
        private String goods_id;
        /**
         * The Play product id, held apart from the server's goods_id.
         */
        private String google_id;
        private String goods_price;
        private String sub_title;
        private String content_label;
        private String free_label;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoogle_id() {
            return google_id;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getContent_label() {
            return content_label;
        }

        public String getFree_label() {
            return free_label;
        }

        @Override
        public String toString() {
            // Concatenation prints a missing field as null; for example, an offer with no
            // free_label ends with ", free_label=null}".
            return "SubscribeDetailInfoBean{goods_id=" + goods_id + ", google_id=" + google_id
                    + ", goods_price=" + goods_price + ", sub_title=" + sub_title
                    + ", content_label=" + content_label + ", free_label=" + free_label + "}";
        }
    }
}
