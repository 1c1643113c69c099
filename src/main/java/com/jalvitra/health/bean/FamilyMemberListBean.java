/*
 * A plain holder for a page of family members: paging values (page, rows and total), a code and a
 * message, and a list of nested UserBean entries. Each getter or setter only returns or stores its
 * value. Every scalar, including the paging numbers, is a String, so any counting or paging
 * arithmetic is left to callers.
 */
package com.jalvitra.health.bean;

import java.util.List;

/**
 * One page of the signed-in user's family members (getFamilyUserList).
 */
public class FamilyMemberListBean {
    /**
     * page, rows and total are text, so comparing them needs parsing first. Compared as strings,
     * "10" sorts before "9".
     */
    private String page;
    private String rows;
    private String total;
    private String code;
    private String message;
    /**
     * The list stays null until it is set, so callers should check it before iterating.
     */
    private List<UserBean> user;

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

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public List<UserBean> getUser() {
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * As a static nested class, a UserBean can be created without an outer instance. It holds
     * seven String fields with plain getters and setters.
     */
    public static class UserBean {
        private String id;
        private String name;
        private String type;
        /**
         * Height and birth are strings here too, with no unit or format enforced.
         */
        private String height;
        private String birth;
        private String sex;
        private String relationship;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getRelationship() {
            return relationship;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }
    }
}
