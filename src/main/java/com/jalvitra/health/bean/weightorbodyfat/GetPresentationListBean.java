/*
 * Holds per-indicator advice for one stored weight reading: the reading's pre_id, the reply's code
 * and message, and a list of PreListBean entries. Each entry pairs a measure_type with its message
 * and result. Everything is plain String data, and any matching of an entry to a displayed
 * indicator happens elsewhere by comparing measure_type.
 */
package com.jalvitra.health.bean.weightorbodyfat;

import java.util.List;

/**
 * Advice per indicator of one weight reading (getPresentationList).
 */
public class GetPresentationListBean {
    /**
     * Shares its field name with the pre_id in WeightFatHandInputData and in
     * WeightFatHandHistoryData.DatalistBean. This class itself enforces no link between them.
     */
    private String pre_id;
    private String code;
    private String message;
    /**
     * The list is null until set, and the entries keep whatever order they were stored in.
     */
    private List<PreListBean> preList;

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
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

    public List<PreListBean> getPreList() {
        return preList;
    }

    public void setPreList(List<PreListBean> preList) {
        this.preList = preList;
    }

    /**
     * Static nested type with no identity of its own. Only measure_type tells entries apart, and
     * nothing prevents duplicates.
     */
    public static class PreListBean {
        private String measure_type;
        private String measure_msg;
        private String measure_result;

        public String getMeasure_type() {
            return measure_type;
        }

        public void setMeasure_type(String measure_type) {
            this.measure_type = measure_type;
        }

        public String getMeasure_msg() {
            return measure_msg;
        }

        public void setMeasure_msg(String measure_msg) {
            this.measure_msg = measure_msg;
        }

        public String getMeasure_result() {
            return measure_result;
        }

        public void setMeasure_result(String measure_result) {
            this.measure_result = measure_result;
        }
    }
}
