/*
 * Carries one weight and body-fat reading for upload: the person's age, height and sex, the
 * body-fat type and the body values. The same object also holds the reply's grading, pre_id, code
 * and message. Every field is a String with a plain getter and setter, so no value is parsed,
 * range-checked or derived here. A BMI, for instance, is stored as given rather than computed from
 * weight and height. A caller that needs advice afterwards reads pre_id from the reply and uses it
 * in a GetPresentationListBean request.
 */
package com.jalvitra.health.bean.weightorbodyfat;

/**
 * Weight / body-fat reading sent to addHealthData; the reply names the stored reading (pre_id).
 */
public class WeightFatHandInputData {
    /**
     * The type is a free string. This class does not restrict which values it may take.
     */
    private String type;
    private String weight;
    /**
     * The age, height and sex are held as text. No units or allowed values are checked here.
     */
    private String age;
    private String height;
    private String sex;
    /**
     * The body-fat type is stored as given. Nothing here checks that it matches which body values
     * are set.
     */
    private String body_fat_type;
    /**
     * These body values are independent strings. Leaving one unset sends null for it, and no field
     * depends on another.
     */
    private String bmi;
    private String bep;
    private String muscle_content;
    private String water_rate;
    private String visceral_fat;
    private String bone_mass;
    private String bma;
    /**
     * The userid is a plain string. Nothing here ties it to a stored member.
     */
    private String userid;
    /**
     * The result and message fields stay null until a reply fills them.
     */
    private String measure_result;
    private String measure_msg;
    /**
     * The pre_id is null before the reply arrives. Reading it too early yields null rather than an
     * id.
     */
    private String pre_id;
    /**
     * The status code and message are plain text, never checked here.
     */
    private String code;
    private String message;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBody_fat_type() {
        return body_fat_type;
    }

    public void setBody_fat_type(String body_fat_type) {
        this.body_fat_type = body_fat_type;
    }

    public String getBmi() {
        return bmi;
    }

    public void setBmi(String bmi) {
        this.bmi = bmi;
    }

    public String getBep() {
        return bep;
    }

    public void setBep(String bep) {
        this.bep = bep;
    }

    public String getMuscle_content() {
        return muscle_content;
    }

    public void setMuscle_content(String muscle_content) {
        this.muscle_content = muscle_content;
    }

    public String getWater_rate() {
        return water_rate;
    }

    public void setWater_rate(String water_rate) {
        this.water_rate = water_rate;
    }

    public String getVisceral_fat() {
        return visceral_fat;
    }

    public void setVisceral_fat(String visceral_fat) {
        this.visceral_fat = visceral_fat;
    }

    public String getBone_mass() {
        return bone_mass;
    }

    public void setBone_mass(String bone_mass) {
        this.bone_mass = bone_mass;
    }

    public String getBma() {
        return bma;
    }

    public void setBma(String bma) {
        this.bma = bma;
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

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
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
