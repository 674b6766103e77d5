package com.ixderen.read.noveltells.book.been;

import android.app.Activity;

import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.utils.Utils;

import java.util.List;

/** A page of the user's reading log (/user/read-log). */
public class ReadHistory {

    public List<ReadHistoryBook> list;
    public int current_page;
    public int total_page;

    /**
     * Logs on the server that the user read the given chapter of the book (/user/add-read-log),
     * so it shows in the reading history. The reply is not used; with showLoading the loading
     * dialog covers the request.
     */
    public static void addReadHistory(boolean showLoading, Activity activity, String book_id, String chapter_id) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("book_id", book_id);
        params.putExtraParams("chapter_id", chapter_id);
        if (showLoading) {
            Utils.showLoadingDialog(activity);
        }
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader-app.example/user/add-read-log",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        if (showLoading) {
                            Utils.hideLoadingDialog();
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        if (showLoading) {
                            Utils.hideLoadingDialog();
                        }
                    }
                });
    }

    /** One read book in the log, with the chapter last read. */
    public static class ReadHistoryBook {
        private String log_id;
        private String book_id;
        public String chapter_id;
        private String name;
        private String cover;
        private String author;
        private String description;
        private String flag;
        private int flag_type;
        private String last_chapter_time;
        /** Editing state of the row, not part of the reply. */
        private transient boolean selected;

        public String getLog_id() {
            return log_id;
        }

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

        public String getDescription() {
            return description;
        }

        public String getFlag() {
            return flag;
        }

        public int getFlag_type() {
            return flag_type;
        }

        public String getLast_chapter_time() {
            return last_chapter_time;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
