/*
 * Sends only the token and reads back a code, a message, the unread flag and a single TaskBean
 * summing up the day's tasks. Reply fields have no setters and stay null until a reply is parsed
 * in.
 */
package com.belsanor.homepage.bean;

/**
 * 今日任务及未读消息 (getHeadInfo): the day's task progress and whether unread messages wait ("Y").
 */
public class HeadMessageBean {
    private String token;
    private String code;
    private String message;
    private String noread;
    private TaskBean task;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getNoread() {
        return noread;
    }

    public TaskBean getTask() {
        return task;
    }

    public static class TaskBean {
        /**
         * Held as ints, so a missing count reads as 0 rather than null.
         */
        private int total;
        private int com_num;
        private String task_name;

        public int getTotal() {
            return total;
        }

        public int getCom_num() {
            return com_num;
        }

        public String getTask_name() {
            return task_name;
        }
    }
}
