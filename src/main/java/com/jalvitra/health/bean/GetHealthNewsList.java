/*
 * Four String fields, page, rows, code and message, each with a plain getter and setter. It
 * carries paging values but no list of news items, and page and rows are text, so any counting is
 * left to callers.
 */
package com.jalvitra.health.bean;

/**
 * A page of health news (getHealthNewsList).
 */
public class GetHealthNewsList {
    private String page;
    private String rows;
    private String code;
    private String message;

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
}
