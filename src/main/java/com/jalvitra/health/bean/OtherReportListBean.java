/*
 * Holds one reply carrying a list of report summaries, along with the query values page, rows,
 * userid and record_code and the reply's code and message. Each summary is a RecordListBean with
 * fewer fields than a full report: it has no photo, data, patient_name or remarks. All values are
 * Strings stored as given. Nothing here checks that recordList matches page or rows.
 */
package com.jalvitra.health.bean;

import java.util.List;

/**
 * One page of a member's reports of one kind (getRecordList).
 */
public class OtherReportListBean {
    private String record_code;
    private String userid;
    /**
     * page and rows are text, so a caller needing numbers must parse them, and a null or
     * non-numeric value is not caught here.
     */
    private String page;
    private String rows;
    private String code;
    private String message;
    /**
     * The list is null until set; an empty list and a null list are distinct states that callers
     * must both handle.
     */
    private List<RecordListBean> recordList;

    public String getRecord_code() {
        return record_code;
    }

    public void setRecord_code(String record_code) {
        this.record_code = record_code;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes to that list show through
     * getRecordList.
     */
    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    public static class RecordListBean {
        private String id;
        private String hospital;
        private String create_time;
        private String record_time;
        private String dept;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRecord_time() {
            return record_time;
        }

        public void setRecord_time(String record_time) {
            this.record_time = record_time;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
