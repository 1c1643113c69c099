/*
 * Holds one reply of blood-oxygen readings as a list of DatalistBean entries with the query values
 * type, page, rows and userid and the reply's total, code and message. Apart from the entry class,
 * its fields mirror BloodGlucoseHistoryBean, but the two are separate types with no shared parent.
 * All values are Strings stored as given and null until set.
 */
package com.jalvitra.health.bean.bloodoxygen;

import java.util.List;

/**
 * One page of a member's blood-oxygen history.
 */
public class BloodOxygenHistoryDataBean {
    private String type;
    /**
     * page, rows and total are text, so any arithmetic on them needs parsing, and null or
     * non-numeric values are not caught here.
     */
    private String page;
    private String rows;
    private String userid;
    private String total;
    private String code;
    private String message;
    private List<DatalistBean> datalist;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * Keeps the passed list itself, so edits to it through either reference show in both.
     */
    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Each entry holds oxygen and heart_rate side by side as text; neither is parsed or
     * range-checked.
     */
    public static class DatalistBean {
        private String oxygen;
        private String heart_rate;
        private String measure_result;
        private String measure_msg;
        /**
         * create_time is text, so ordering entries by time needs parsing first.
         */
        private String create_time;

        public String getOxygen() {
            return oxygen;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public String getHeart_rate() {
            return heart_rate;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getMeasure_result() {
            return measure_result;
        }

        public void setMeasure_result(String measure_result) {
            this.measure_result = measure_result;
        }

        public String getMeasure_msg() {
            return measure_msg;
        }

        public void setMeasure_msg(String measure_msg) {
            this.measure_msg = measure_msg;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
