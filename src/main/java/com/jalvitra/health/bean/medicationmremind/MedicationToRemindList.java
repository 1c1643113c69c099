/*
 * Holds one page of medication reminders along with the reply's paging strings and code and
 * message. Each reminder is a nested RemindBean holding the same kinds of fields as
 * MedicationToRemindBean plus an id. Everything is plain String data with getters and setters, so
 * a screen reads the list and converts any value itself.
 */
package com.jalvitra.health.bean.medicationmremind;

import java.util.List;

/**
 * The medication reminders (getMedicinRemindList).
 */
public class MedicationToRemindList {
    /**
     * The page and rows values are strings. Parse them before any arithmetic, because
     * Integer.parseInt throws NumberFormatException on null or non-digit text.
     */
    private String page;
    private String rows;
    /**
     * The status code and message are kept as plain text. This class never checks them.
     */
    private String code;
    private String message;
    /**
     * The list is null until setRemind is called. A caller iterating it must handle null as well
     * as an empty list.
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

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<RemindBean> getRemind() {
        return remind;
    }

    public void setRemind(List<RemindBean> remind) {
        this.remind = remind;
    }

    /**
     * Static nested type, so an instance can be built without an outer MedicationToRemindList. It
     * lacks week, code and message, which MedicationToRemindBean has.
     */
    public static class RemindBean {
        /**
         * The id is the only field here that MedicationToRemindBean does not have. It is what
         * tells one listed reminder from another.
         */
        private String id;
        private String remark_name;
        private String remind_type;
        /**
         * There are at most three reminder times, as in MedicationToRemindBean. An unset slot
         * stays null.
         */
        private String remind_time1;
        private String remind_time2;
        private String remind_time3;
        /**
         * The dates are strings with no format or ordering check.
         */
        private String start_date;
        private String end_date;
        private String remark1;
        private String remark2;
        private String remark3;
        /**
         * Flags are text, not booleans; compare their string values.
         */
        private String is_clock;
        private String is_push;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRemark_name() {
            return remark_name;
        }

        public void setRemark_name(String remark_name) {
            this.remark_name = remark_name;
        }

        public String getRemind_type() {
            return remind_type;
        }

        public void setRemind_type(String remind_type) {
            this.remind_type = remind_type;
        }

        public String getRemind_time1() {
            return remind_time1;
        }

        public void setRemind_time1(String remind_time1) {
            this.remind_time1 = remind_time1;
        }

        public String getRemind_time2() {
            return remind_time2;
        }

        public void setRemind_time2(String remind_time2) {
            this.remind_time2 = remind_time2;
        }

        public String getRemind_time3() {
            return remind_time3;
        }

        public void setRemind_time3(String remind_time3) {
            this.remind_time3 = remind_time3;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getRemark3() {
            return remark3;
        }

        public void setRemark3(String remark3) {
            this.remark3 = remark3;
        }

        public String getIs_clock() {
            return is_clock;
        }

        public void setIs_clock(String is_clock) {
            this.is_clock = is_clock;
        }

        public String getIs_push() {
            return is_push;
        }

        public void setIs_push(String is_push) {
            this.is_push = is_push;
        }
    }
}
