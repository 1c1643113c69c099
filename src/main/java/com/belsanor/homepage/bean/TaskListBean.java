/*
 * Sends the token and reads back a code and the list of TaskBean entries; the list stays null
 * until a reply is parsed in.
 */
package com.belsanor.homepage.bean;

import java.util.List;

/**
 * 今日任务列表 (getHealthTaskList): the user's tasks of the day, task_status "Y" when done.
 */
public class TaskListBean {
    private String token;
    private String code;
    private List<TaskBean> task;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public List<TaskBean> getTask() {
        return task;
    }

    /**
     * Every field, status and reward included, is a string, so checking whether a task is done
     * compares task_status text rather than a boolean.
     */
    public static class TaskBean {
        private String task_type;
        private String user_taskid;
        private String task_name;
        private String reward;
        private String task_status;

        public String getTask_type() {
            return task_type;
        }

        public String getUser_taskid() {
            return user_taskid;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getReward() {
            return reward;
        }

        public String getTask_status() {
            return task_status;
        }
    }
}
