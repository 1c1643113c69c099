/*
 * Carries one urine-routine report for upload, plus the reply's code and message. Every field is a
 * String with a plain getter and setter, and nothing is validated or converted here.
 */
package com.jalvitra.health.bean.urineroutines;

/**
 * A urine-routine report sent to addRecord.
 */
public class AddUrineRoutinesBean {
    /**
     * The report code, patient name, time and hospital are free text. Nothing here checks their
     * format or requires them to be set.
     */
    private String record_code;
    private String patient_name;
    private String record_time;
    private String hospital;
    /**
     * The data field is a single String. Structured results must be serialised into it by the
     * caller, and whoever receives it must parse it back.
     */
    private String data;
    private String userid;
    /**
     * The photo is held as one string. This class neither loads nor checks what it refers to.
     */
    private String photo;
    /**
     * The code and message stay null until a reply fills them.
     */
    private String code;
    private String message;

    public String getRecord_code() {
        return record_code;
    }

    public void setRecord_code(String record_code) {
        this.record_code = record_code;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getRecord_time() {
        return record_time;
    }

    public void setRecord_time(String record_time) {
        this.record_time = record_time;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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
