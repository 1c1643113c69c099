/*
 * Requests a page of messages by token, type, page and rows, and reads back code, message and
 * msgList. Request fields have only setters and reply fields only getters, so from Java each field
 * is either written or read, never both.
 */
package com.jalvitra.my.bean.bean;

import java.util.List;

/**
 * A page of messages (type "0" friend requests, "3" system).
 */
public class InfromDates {
    private String token;
    private String type;
    private String page;
    private String rows;
    private String code;
    private String message;
    /**
     * Null until assigned, so callers must check it before iterating.
     */
    private List<MsgListBean> msgList;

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

    public List<MsgListBean> getMsgList() {
        return msgList;
    }

    /**
     * One message.
     */
    public static class MsgListBean {
        /**
         * Every entry field has a getter and no setter, and nothing in this class assigns them.
         */
        private String name;
        private String remarks;
        private String creat_time;
        private String photo;
        private String photoMini;
        /**
         * Separate from the outer message field; each entry carries its own.
         */
        private String message;
        /**
         * isread and issuccess are Strings, so any flag test is a string comparison.
         */
        private String isread;
        private String issuccess;
        private String jpushid;
        private String userfriendid;
        private String alias;
        private String phone;

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCreat_time() {
            return creat_time;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPhotoMini() {
            return photoMini;
        }

        public String getMessage() {
            return message;
        }

        public String getIsread() {
            return isread;
        }

        public String getIssuccess() {
            return issuccess;
        }

        public String getJpushid() {
            return jpushid;
        }

        public String getUserfriendid() {
            return userfriendid;
        }

        public String getAlias() {
            return alias;
        }

        public String getPhone() {
            return phone;
        }
    }
}
