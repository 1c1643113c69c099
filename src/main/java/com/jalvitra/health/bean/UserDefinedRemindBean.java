/*
 * Holds four String fields for one reminder, each null until set and returned as stored; it
 * carries no code or message fields.
 */
package com.jalvitra.health.bean;

/**
 * A user-defined reminder kept on the device.
 */
public class UserDefinedRemindBean {
    /**
     * The time is text, so scheduling needs it parsed, and the class does not check its format.
     */
    private String remindTime;
    private String headline;
    private String remark;
    private String type;

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
