package com.belsanor.homepage.bean;

import java.util.List;

/**
 * 首页banner (getBannerList): the token goes out, code and the banner list come back.
 */
public class HeadBanner {
    private String token;
    private String code;
    private String message;
    private List<BannerBean> banner;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public static class BannerBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
