/*
 * Holds the reading fields and the reply fields in one flat class, so the same type serves both
 * directions. Every field is a String stored as given and null until set.
 */
package com.jalvitra.health.bean.bloodglucose;

/**
 * Blood-sugar reading sent to addHealthData (also the reply of oxygen uploads).
 */
public class BloodGlucoseUploadBean {
    private String type;
    /**
     * The reading is text; the class does not parse or range-check it.
     */
    private String blood_sugar;
    private String blood_sugar_type;
    private String userid;
    /**
     * measure_result and measure_msg are not derived from blood_sugar here; they hold only what a
     * setter gave them.
     */
    private String measure_result;
    private String measure_msg;
    /**
     * code and message are plain Strings, and the class assigns no meaning to any code value.
     */
    private String code;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBlood_sugar() {
        return blood_sugar;
    }

    public void setBlood_sugar(String blood_sugar) {
        this.blood_sugar = blood_sugar;
    }

    public String getBlood_sugar_type() {
        return blood_sugar_type;
    }

    public void setBlood_sugar_type(String blood_sugar_type) {
        this.blood_sugar_type = blood_sugar_type;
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
