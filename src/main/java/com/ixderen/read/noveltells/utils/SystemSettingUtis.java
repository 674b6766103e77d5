package com.ixderen.read.noveltells.utils;

import android.content.Context;
import android.content.Intent;

import com.ixderen.read.noveltells.activity.BookInfoActivity;
import com.ixderen.read.noveltells.bean.SignInfoBean;
import com.ixderen.read.noveltells.book.been.BaseBook;
import com.ixderen.read.noveltells.book.been.StroreBookcLable;
import com.ixderen.read.noveltells.newreader.manager.ChapterManager;

import java.util.ArrayList;

import org.litepal.LitePal;

/**
 * Holds the server's system settings and check-in data of this run (PopManager stores them after
 * the startup pop request) and opens books from the store lists.
 */
public class SystemSettingUtis {

    private static volatile SystemSettingUtis instance;

    /** Defaults (all zero) until the startup pop request has returned. */
    private SystemSetting systemSettings = new SystemSetting();
    private SignInfoBean sign_data;
    /** Set once the check-in pop has been shown in this run. */
    private boolean popTaskCenter;

    private SystemSettingUtis() {
    }

    public static SystemSettingUtis getInstance() {
        if (instance == null) {
            synchronized (SystemSettingUtis.class) {
                if (instance == null) {
                    instance = new SystemSettingUtis();
                }
            }
        }
        return instance;
    }

    public SystemSetting getSystemSettings() {
        return systemSettings;
    }

    public void setSystemSettings(SystemSetting systemSettings) {
        this.systemSettings = systemSettings == null ? new SystemSetting() : systemSettings;
    }

    public SignInfoBean getSign_data() {
        return sign_data;
    }

    public void setSign_data(SignInfoBean sign_data) {
        this.sign_data = sign_data;
    }

    public boolean isPopTaskCenter() {
        return popTaskCenter;
    }

    public void setPopTaskCenter(boolean popTaskCenter) {
        this.popTaskCenter = popTaskCenter;
    }

    /**
     * How many times in one five-minute bucket leaving the reader shows the recommendation pop.
     */
    public int readFinishPopShowNum() {
        return systemSettings.read_finish_pop_show_num;
    }

    /**
     * Whether purchases are also reported to Facebook as purchase events.
     */
    public boolean isFBReportPurchaseEvent() {
        return systemSettings.fb_report_purchase_event == 1;
    }

    /**
     * Opens the book at position of a store/search list: a book already on the local shelf goes
     * straight to the reader at the saved chapter, any other book to the book detail pager over
     * the whole list.
     */
    public void jumpToBookinfoOrRead(Context context, int position, ArrayList<StroreBookcLable.Book> list) {
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        BaseBook shelfBook = LitePal.where("book_id = ? and isAddBookSelf = ?", list.get(position).getBook_id(), "1")
                .findFirst(BaseBook.class);
        if (shelfBook != null) {
            ChapterManager.getInstance().openBook(shelfBook);
            return;
        }
        Intent intent = new Intent(context, BookInfoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("bean", list);
        context.startActivity(intent);
    }

    /**
     * The system_setting object of the startup pop reply.
     */
    public static class SystemSetting {
        /** Days since install worth a retention event (2 or 7), else 0. */
        private int retetaion_day;
        private String book_id;
        private int click_btn_to_page;
        private int user_vip;
        /** Ad level of the user, "free" shows ads. */
        private String user_level;
        private int sign_banner_ads;
        private int sign_open_app_ads;
        private int userGuide2taskCenter;
        private int userGuide2PaySuccess;
        /** Daily limits of rewarded and interstitial ads, and of failed rewarded fills. */
        private int ad_jlsp_count;
        private int ad_cp_count;
        private int no_ad_reward_number;
        /** 1: pop the daily check-in. */
        private int sign_pop_show;
        /** 1: offer the task center tip when leaving the reader. */
        private int show_pop_task;
        /** 1: offer the task center tip also when a purchase pop closes. */
        private int show_pop_task_on_order_dismiss;
        private int read_finish_pop_show_num;
        private int fb_report_purchase_event;

        public int getRetetaion_day() {
            return retetaion_day;
        }

        public String getBook_id() {
            return book_id;
        }

        public int getClick_btn_to_page() {
            return click_btn_to_page;
        }

        public int getUser_vip() {
            return user_vip;
        }

        public String getUser_level() {
            return user_level;
        }

        public int getSign_banner_ads() {
            return sign_banner_ads;
        }

        public int getSign_open_app_ads() {
            return sign_open_app_ads;
        }

        public int getUserGuide2taskCenter() {
            return userGuide2taskCenter;
        }

        public int getUserGuide2PaySuccess() {
            return userGuide2PaySuccess;
        }

        public int getAd_jlsp_count() {
            return ad_jlsp_count;
        }

        public int getAd_cp_count() {
            return ad_cp_count;
        }

        public int getNo_ad_reward_number() {
            return no_ad_reward_number;
        }

        public int getSign_pop_show() {
            return sign_pop_show;
        }

        public int getShow_pop_task() {
            return show_pop_task;
        }

        public void setShow_pop_task(int show_pop_task) {
            this.show_pop_task = show_pop_task;
        }

        public boolean isShowPopTaskOnOrderDismiss() {
            return show_pop_task_on_order_dismiss == 1;
        }
    }
}
