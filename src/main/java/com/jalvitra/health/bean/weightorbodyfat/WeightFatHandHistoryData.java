/*
 * Holds one page of a member's weight and body-fat history: the paging and identity values, the
 * reply's code and message, and a list of DatalistBean readings. Each reading carries the body
 * values, the pre_id naming the stored reading, its grading and its creation time. All values are
 * Strings with plain getters and setters. Numbers such as weight or BMI must therefore be parsed
 * by whoever plots or compares them, and nothing here sorts or filters the list.
 */
package com.jalvitra.health.bean.weightorbodyfat;

import java.util.List;

/**
 * One page of a member's weight / body-fat history.
 */
public class WeightFatHandHistoryData {
    /**
     * The type, page, rows and userid values are plain strings held beside the reply data. This
     * class gives them no meaning of its own.
     */
    private String type;
    private String page;
    private String rows;
    private String userid;
    /**
     * The total is text. Parse it with care, since Integer.parseInt throws on null or non-digit
     * input.
     */
    private String total;
    private String code;
    private String message;
    /**
     * The list is null until setDatalist is called. Handle both null and an empty list before
     * reading entries.
     */
    private List<DatalistBean> datalist;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Static nested type for one stored reading. Unlike WeightFatHandInputData, it has no age,
     * height, sex or body_fat_type fields, so a history row cannot be sent back as a new input
     * without those being supplied.
     */
    public static class DatalistBean {
        /**
         * Each body value is an independent string. Nothing here keeps them consistent with one
         * another, for example bmi with weight.
         */
        private String weight;
        /**
         * The bep, bma and the other value fields are named as in WeightFatHandInputData, and each
         * holds unparsed text.
         */
        private String bep;
        private String bone_mass;
        private String muscle_content;
        private String water_rate;
        private String bmi;
        private String bma;
        private String visceral_fat;
        /**
         * The pre_id has the same field name as in GetPresentationListBean. Comparing the two
         * strings is how a caller would pair a history row with its advice list.
         */
        private String pre_id;
        /**
         * The grading belongs to this reading only.
         */
        private String measure_result;
        private String measure_msg;
        /**
         * The creation time is an unparsed string, and any ordering by time must parse it first.
         */
        private String create_time;

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getBep() {
            return bep;
        }

        public void setBep(String bep) {
            this.bep = bep;
        }

        public String getBone_mass() {
            return bone_mass;
        }

        public void setBone_mass(String bone_mass) {
            this.bone_mass = bone_mass;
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

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getBma() {
            return bma;
        }

        public void setBma(String bma) {
            this.bma = bma;
        }

        public String getVisceral_fat() {
            return visceral_fat;
        }

        public void setVisceral_fat(String visceral_fat) {
            this.visceral_fat = visceral_fat;
        }

        public String getPre_id() {
            return pre_id;
        }

        public void setPre_id(String pre_id) {
            this.pre_id = pre_id;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
