/*
 * Request and reply for the signed-in user's groups: token goes out, and code, message and
 * groupList come back. Each GroupListBean pairs a group's id and name with its member count and
 * its is_default flag, all kept as strings.
 */
package com.dalnotix.community.beanBelsaNor;

import java.util.List;

/**
 * The signed-in user's groups: the two fixed ones (is_default "0") and their own, each with its member count.
 */
public class SelectDoctorGroupList {
    private String token;
    private String code;
    private String message;
    /**
     * Stays null until a reply sets it.
     */
    private List<GroupListBean> groupList;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    public static class GroupListBean {
        private String id;
        private String group_name;
        /**
         * The member count as a string, so it has to be parsed before any arithmetic.
         */
        private String count;
        /**
         * "0" marks one of the two fixed groups; any other value marks a group the user created.
         */
        private String is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }
}
