/*
 * Holds a reminder's settings together with the reply's code and message as eight independent
 * Strings, each null until set and returned as stored.
 */
package com.jalvitra.health.bean.jpushalarmremind;

/**
 * A new user-defined reminder (addRemind).
 */
public class AddDefineRemindBean {
    /**
     * The reminder fields match RemindListBean.RemindBean, which adds an id; this class has none.
     */
    private String title;
    private String remarks;
    /**
     * is_clock and is_jpush are Strings, not booleans; this class gives no meaning to their values
     * and only stores them.
     */
    private String is_clock;
    private String is_jpush;
    /**
     * repeat_date and remind_time are text with no format checked here, so a malformed value is
     * kept as is.
     */
    private String repeat_date;
    private String remind_time;
    private String code;
    private String message;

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

    public String getRepeat_date() {
        return repeat_date;
    }

    public void setRepeat_date(String repeat_date) {
        this.repeat_date = repeat_date;
    }

    public String getRemind_time() {
        return remind_time;
    }

    public void setRemind_time(String remind_time) {
        this.remind_time = remind_time;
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
}
