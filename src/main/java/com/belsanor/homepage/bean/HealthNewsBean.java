/*
 * Sends the token with page and rows and reads back a code, a message, total and the page's
 * NewsBean items. Reply fields have no setters and stay null until a reply is parsed in.
 */
package com.belsanor.homepage.bean;

import java.util.List;

/**
 * 健康资讯 (getHealthNewsList): one page (page, rows) of news; total is the number of pages.
 */
public class HealthNewsBean {
    private String token;
    /**
     * Both page and rows are strings, not ints, so callers pass text such as "10" rather than the
     * number 10.
     */
    private String page;
    private String rows;
    private String code;
    private String message;
    private String total;
    private List<NewsBean> news;

    public void setToken(String token) {
        this.token = token;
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

    public String getTotal() {
        return total;
    }

    public List<NewsBean> getNews() {
        return news;
    }

    /**
     * One item of the page; its four fields have only getters.
     */
    public static class NewsBean {
        private String id;
        private String zxtitle;
        private String imgurl;
        private String description;

        public String getId() {
            return id;
        }

        public String getZxtitle() {
            return zxtitle;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getDescription() {
            return description;
        }
    }
}
