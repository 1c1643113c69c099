/*
 * Holds the reading fields and the reply fields in one flat class, one String each, null until set
 * and returned exactly as stored.
 */
package com.jalvitra.health.bean.bloodpressure;

/**
 * Blood-pressure reading sent to addHealthData, and its graded reply.
 */
public class BloodPressureResultBean {
    private String type;
    /**
     * heart_rate, high_pressure and low_pressure are text; this class neither parses them nor
     * checks that high_pressure exceeds low_pressure.
     */
    private String heart_rate;
    private String high_pressure;
    private String low_pressure;
    private String userid;
    /**
     * measure_result and measure_msg are not computed here from the pressures; they hold only what
     * a setter stored.
     */
    private String measure_result;
    private String measure_msg;
    /**
     * code and message share the object with the reading, so one instance can hold request and
     * reply values at once.
     */
    private String code;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getHigh_pressure() {
        return high_pressure;
    }

    public void setHigh_pressure(String high_pressure) {
        this.high_pressure = high_pressure;
    }

    public String getLow_pressure() {
        return low_pressure;
    }

    public void setLow_pressure(String low_pressure) {
        this.low_pressure = low_pressure;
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
