/*
 * Request and reply for listing one group's members. Token, group id, page and rows go out, and
 * code, message and the user list come back. The paging values stay strings, so page can take
 * "all" to ask for every row. SelectDisconnectDoctorList reuses this whole shape.
 */
package com.dalnotix.community.beanBelsaNor;

import java.util.List;

/**
 * The members of one group: asked for with token, group id, page ("all" for every row) and rows; the reply lists the users.
 */
public class GroupMemberListBean {
    private String token;
    private String id;
    /**
     * Either a page number or "all"; rows goes with it as the number of rows asked for.
     */
    private String page;
    private String rows;
    private String code;
    private String message;
    /**
     * Stays null until a reply sets it.
     */
    private List<UserBean> user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public List<UserBean> getUser() {
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * One member, with id, name, photo, mobile phone and sex all kept as strings. The same shape
     * fills the add and remove pick lists of SelectDisconnectDoctorList.
     */
    public static class UserBean {
        private String id;
        private String name;
        private String photo;
        private String mobilephone;
        private String sex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
