/*
 * Groups the unlock data into top-level values plus three nested parts: AdFreeRead for the ad
 * route, SubscribeData for the subscription route, and a list of PayInfo methods, each with its
 * Items offers. Every class in the graph implements Serializable, so the whole bean can be passed
 * as one serialised object. PayInfo is also Parcelable, and it reuses that serialised form. Apart
 * from the public pack_buy, fields are readable only through getters.
 */
package com.ixderen.read.noveltells.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The /pay/pop-center and /pay/center reply: what unlocking a chapter costs, the user's balance
 * (gold = coins, silver = coupons), the ad and subscription ways to read, and the top-up offers.
 */
public class PurchaseDialogBean implements Serializable {

    private String book_id;
    private String chapter_id;
    private int chapter_price;
    private int old_chapter_price;
    private int gold_remain;
    private int silver_remain;
    private int book_flag_type;
    /** 1 when the chapter can be read without buying it. */
    private int can_read;
    private AdFreeRead ad_free_read;
    private SubscribeData subscribe_data;
    /**
     * Declared as ArrayList rather than List so that the field's type is itself Serializable.
     */
    private ArrayList<PayInfo> pay_info;
    public int pack_buy;

    public String getBook_id() {
        return book_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public int getChapter_price() {
        return chapter_price;
    }

    public int getOld_chapter_price() {
        return old_chapter_price;
    }

    public int getGold_remain() {
        return gold_remain;
    }

    public int getSilver_remain() {
        return silver_remain;
    }

    public int getBook_flag_type() {
        return book_flag_type;
    }

    public int getCan_read() {
        return can_read;
    }

    public AdFreeRead getAd_free_read() {
        return ad_free_read;
    }

    public SubscribeData getSubscribe_data() {
        return subscribe_data;
    }

    public ArrayList<PayInfo> getPay_info() {
        return pay_info;
    }

    /** Unlocking by rewarded ads: ad_watch_num watched of ad_watch_count needed; btn is the button state. */
    public static class AdFreeRead implements Serializable {
        /**
         * The class does not interpret btn's values; ReaderAdFinshBean carries the same three
         * fields after each watched ad.
         */
        private int btn;
        private int ad_watch_num;
        /**
         * Example: ad_watch_num 2 with ad_watch_count 3 leaves one more ad to watch.
         */
        private int ad_watch_count;

        public int getBtn() {
            return btn;
        }

        public int getAd_watch_num() {
            return ad_watch_num;
        }

        public int getAd_watch_count() {
            return ad_watch_count;
        }
    }

    /** The user's subscription as far as this chapter goes. */
    public static class SubscribeData implements Serializable {
        /**
         * Distinct from the top-level can_read; the two are separate fields, and this class does
         * not keep them in step.
         */
        private int can_read;
        private int in_buy;
        private int readfun_show_ad;

        public int getCan_read() {
            return can_read;
        }

        public int getIn_buy() {
            return in_buy;
        }

        public int getReadfun_show_ad() {
            return readfun_show_ad;
        }
    }

    /** One payment method (pay_id 2 is Google Play) and its offers. Parcelled through its serialised form. */
    public static class PayInfo implements Serializable, Parcelable {
        private int pay_id;
        private String pay_title;
        private int recommend;
        private String recommend_text;
        private ArrayList<Items> items;

        public int getPay_id() {
            return pay_id;
        }

        public String getPay_title() {
            return pay_title;
        }

        public int getRecommend() {
            return recommend;
        }

        public String getRecommend_text() {
            return recommend_text;
        }

        public ArrayList<Items> getItems() {
            return items;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the whole PayInfo, items included, as one serialised value; this needs every
            // nested field to be Serializable, which Items, String and ArrayList are.
            dest.writeSerializable(this);
        }

        public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
            @Override
            public PayInfo createFromParcel(Parcel source) {
                // Reads back the value writeToParcel wrote; the cast holds only if the parcel is
                // positioned at a PayInfo written that way.
                return (PayInfo) source.readSerializable();
            }

            @Override
            public PayInfo[] newArray(int size) {
                // Returns an array of the given size with every slot null, as Parcelable arrays
                // expect.
                return new PayInfo[size];
            }
        };

        /** A coin pack: goods_name coins (+ giving coupons) for goods_price; google_id is the Play product. */
        public static class Items implements Serializable {
            private String goods_id;
            private String google_id;
            private String goods_name;
            /**
             * goods_price and price are separate strings; this class neither derives one from the
             * other nor parses them.
             */
            private String goods_price;
            private String price;
            private String giving;
            private String flag_txt;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoogle_id() {
                return google_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getPrice() {
                return price;
            }

            public String getGiving() {
                return giving;
            }

            public String getFlag_txt() {
                return flag_txt;
            }
        }
    }
}
