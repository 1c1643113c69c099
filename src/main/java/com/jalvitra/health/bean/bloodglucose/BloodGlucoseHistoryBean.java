/*
 * Holds one reply of blood-sugar readings as a list of DatalistBean entries, together with the
 * query values type, page, rows and userid and the reply's total, code and message. Its outer
 * fields match BloodOxygenHistoryDataBean and BloodPressureHistoryBean; only the entry class
 * differs. All values are Strings kept as given. Nothing checks that the list size agrees with
 * rows or total.
 */
package com.jalvitra.health.bean.bloodglucose;

import java.util.List;

/**
 * One page of a member's blood-sugar history.
 */
public class BloodGlucoseHistoryBean {
    private String type;
    private String page;
    private String rows;
    private String userid;
    /**
     * total is text like page and rows, so a caller needing numbers must parse it, and null or
     * non-numeric input is not caught here.
     */
    private String total;
    private String code;
    private String message;
    /**
     * The list is null until set, and the set list is kept itself rather than copied.
     */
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

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    public static class DatalistBean {
        /**
         * Readings are text, so charting or comparing them needs parsing, and a null or malformed
         * value passes through unchecked.
         */
        private String blood_sugar;
        private String blood_sugar_type;
        private String measure_result;
        private String measure_msg;
        /**
         * Each entry keeps its own create_time, and the list order is whatever was set.
         */
        private String create_time;

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public void setBlood_sugar(String blood_sugar) {
            this.blood_sugar = blood_sugar;
        }

        public String getBlood_sugar_type() {
            return blood_sugar_type;
        }

        public void setBlood_sugar_type(String blood_sugar_type) {
            this.blood_sugar_type = blood_sugar_type;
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
