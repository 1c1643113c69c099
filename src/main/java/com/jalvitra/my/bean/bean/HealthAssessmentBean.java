/*
 * Requests one page of assessments by token, type, page and rows, and reads back code, message and
 * the result list of ResultBean entries.
 */
package com.jalvitra.my.bean.bean;

import java.util.List;

/**
 * A page of health assessments.
 */
public class HealthAssessmentBean {
    private String token;
    private String type;
    /**
     * page and rows are Strings, passed through unchecked.
     */
    private String page;
    private String rows;
    private String code;
    private String message;
    private List<ResultBean> result;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRows(String rows) {
        this.rows = rows;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null until assigned, since the field has no initial value; HealthAssessmentAdapter treats a
     * null list as empty.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One assessment.
     */
    public static class ResultBean {
        private String pg_id;
        private String pg_name;

        public String getPg_id() {
            return pg_id;
        }

        public String getPg_name() {
            return pg_name;
        }
    }
}
