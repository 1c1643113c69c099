/*
 * Carries a temperature reading for upload, and the same object can hold the reply's grading and
 * status. Every field is a String with a plain getter and setter. The temperature is therefore
 * never parsed or range-checked here, and any numeric use needs parsing by the caller.
 */
package com.jalvitra.health.bean.temperature;

/**
 * Temperature reading sent to addHealthData, and its graded reply.
 */
public class TemperatureHandInputBean {
    /**
     * The type is a free string. This class does not restrict which values it may take.
     */
    private String type;
    /**
     * The reading is kept as text. A value like "36.5" must be parsed before it can be compared.
     */
    private String temperature;
    /**
     * The unit or measurement kind is stored alongside the reading as an unchecked string.
     */
    private String temperature_type;
    private String userid;
    /**
     * The result and message fields stay null until set, so code reading them before a reply
     * arrives sees null.
     */
    private String measure_result;
    private String measure_msg;
    /**
     * The status code and message are plain strings, never checked here.
     */
    private String code;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getTemperature_type() {
        return temperature_type;
    }

    public void setTemperature_type(String temperature_type) {
        this.temperature_type = temperature_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMeasure_result() {
        return measure_result;
    }

    public void setMeasure_result(String measure_result) {
        this.measure_result = measure_result;
    }

    public String getMeasure_msg() {
        return measure_msg;
    }

    public void setMeasure_msg(String measure_msg) {
        this.measure_msg = measure_msg;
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
