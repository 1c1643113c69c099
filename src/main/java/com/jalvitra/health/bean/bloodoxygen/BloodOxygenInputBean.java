/*
 * Groups heart_rate, oxygen, oxygen_type, userid and type for one entry as five strings with plain
 * getters and setters. Values are neither parsed nor validated.
 */
package com.jalvitra.health.bean.bloodoxygen;

public class BloodOxygenInputBean {
    /**
     * Each field is null until its setter is called, and any string, including an empty one, is
     * stored as is.
     */
    private String heart_rate;
    private String oxygen;
    private String oxygen_type;
    private String userid;
    private String type;

    public String getType() { return type;}

    public void setType(String type) {  this.type = type; }

    public String getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getOxygen() {
        return oxygen;
    }

    public void setOxygen(String oxygen) {
        this.oxygen = oxygen;
    }

    public String getOxygen_type() {
        return oxygen_type;
    }

    public void setOxygen_type(String oxygen_type) {
        this.oxygen_type = oxygen_type;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
