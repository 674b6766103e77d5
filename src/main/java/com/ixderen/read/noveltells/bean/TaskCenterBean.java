package com.ixderen.read.noveltells.bean;

import java.util.List;

/** The /task/center reply: check-in state, the user's balance and VIP state, and the tasks. */
public class TaskCenterBean {

    public SignInfoBean sign_info;
    public UserInfo user_info;
    public List<TaskMenuBean> task_menu;
    /** Seconds until the daily tasks are renewed. */
    private long task_refresh_time;

    public long getTask_refresh_time() {
        return task_refresh_time;
    }

    public static class UserInfo {
        public String gold_remain;
        public String silver_remain;
        private String vip_end_time;
        /** 1 for a VIP. */
        public int is_vip;

        public String getVip_end_time() {
            return vip_end_time;
        }
    }

    /** A group of tasks under a title. */
    public static class TaskMenuBean {
        public String task_title;
        public List<TaskListBean> task_list;

        /**
         * A task: task_action says what doing it means, task_state 0 = to do, 1 = reward to
         * claim (with user_taskid); fi_times of to_times done.
         */
        public static class TaskListBean {
            public int task_id;
            public int user_taskid;
            public String task_action;
            public int task_state;
            public String task_label;
            public String task_desc;
            public String task_award;
            public int fi_times;
            public int to_times;
            public String url;
        }
    }
}
