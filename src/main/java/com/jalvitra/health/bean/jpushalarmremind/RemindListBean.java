/*
 * Holds one reply listing reminders, each a RemindBean, with page, rows, code and message. All
 * values are Strings stored as given and null until set. Nothing checks that the list length
 * agrees with rows.
 */
package com.jalvitra.health.bean.jpushalarmremind;

import java.util.List;

/**
 * The user-defined reminders (getRemindList).
 */
public class RemindListBean {
    private String page;
    /**
     * page and rows are text, so paging arithmetic needs parsing first, and null or non-numeric
     * values are not caught here.
     */
    private String rows;
    private String code;
    private String message;
    /**
     * The list is null until set; setRemind keeps the passed list itself, so the bean and the
     * caller share one list.
     */
    private List<RemindBean> remind;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getRows() {
        return rows;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<RemindBean> getRemind() {
        return remind;
    }

    public void setRemind(List<RemindBean> remind) {
        this.remind = remind;
    }

    public static class RemindBean {
        /**
         * id is the only field here that AddDefineRemindBean lacks; it is text and is not checked
         * for uniqueness across the list.
         */
        private String id;
        private String title;
        private String remarks;
        private String remind_time;
        private String repeat_date;
        /**
         * is_clock and is_jpush are Strings, not booleans, and their values are stored without
         * interpretation.
         */
        private String is_clock;
        private String is_jpush;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getRemind_time() {
            return remind_time;
        }

        public void setRemind_time(String remind_time) {
            this.remind_time = remind_time;
        }

        public String getRepeat_date() {
            return repeat_date;
        }

        public void setRepeat_date(String repeat_date) {
            this.repeat_date = repeat_date;
        }

        public String getIs_clock() {
            return is_clock;
        }

        public void setIs_clock(String is_clock) {
            this.is_clock = is_clock;
        }

        public String getIs_jpush() {
            return is_jpush;
        }

        public void setIs_jpush(String is_jpush) {
            this.is_jpush = is_jpush;
        }
    }
}
