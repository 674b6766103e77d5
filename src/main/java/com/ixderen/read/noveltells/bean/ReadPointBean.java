package com.ixderen.read.noveltells.bean;

import com.ixderen.read.noveltells.utils.SystemSettingUtis;

/**
 * The start-up reply: red points of the mine tab (0 = something new), the pop-up message, the
 * app's system settings and the check-in data.
 */
public class ReadPointBean {

    private int feedback_status;
    private int task_status;
    private Message message;
    private SystemSettingUtis.SystemSetting system_setting;
    private SignInfoBean sign_data;

    public int getFeedback_status() {
        return feedback_status;
    }

    public int getTask_status() {
        return task_status;
    }

    public Message getMessage() {
        return message;
    }

    public SystemSettingUtis.SystemSetting getSystem_setting() {
        return system_setting;
    }

    public SignInfoBean getSign_data() {
        return sign_data;
    }

    /** A pop-up: type "system_image" shows the picture at content, others show title and content. */
    public static class Message {
        private String type;
        private String id;
        private int active_id;
        private String url;
        private String content;
        private String title;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public int getActive_id() {
            return active_id;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
