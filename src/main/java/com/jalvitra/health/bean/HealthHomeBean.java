/*
 * Holds one response as plain mutable values: top-level text fields plus four nested record
 * objects, each of which carries its own set of text-valued fields. Nothing here computes, checks
 * or converts. Every setter stores its argument as given and every getter hands back the stored
 * reference, so a value read out is the value last put in, or null if it was never set. The nested
 * classes are static, so each can be created and filled on its own and then attached through the
 * outer setters in any order. Callers that need numbers must parse the text themselves.
 */
package com.jalvitra.health.bean;

/**
 * A mutable holder with only the implicit no-argument constructor, which lets code create an empty
 * instance and fill it field by field through the setters; until a setter runs, each field reads
 * back as null.
 */
public class HealthHomeBean {

    /**
     * Kept as text, not as a number or flag. A caller that wants a count must parse it, and
     * Integer.parseInt throws NumberFormatException on null and on text such as "" or "3.0".
     */
    private String noread;
    /**
     * Stored untouched; no method here compares or interprets it, so any meaning given to
     * particular values lives with the caller.
     */
    private String code;
    /**
     * Free text beside code; nothing links the two, so setting one leaves the other as it was.
     */
    private String message;
    /**
     * Each of the four nested references may be null independently. Code that reads through them,
     * as in getXueya().getWeight(), must check the nested object for null first or it will throw
     * NullPointerException.
     */
    private XueyaBean xueya;
    /**
     * Has its own nested type although its field list matches XueyangBean's. The two are separate
     * types, so an instance of one cannot be assigned here in place of the other.
     */
    private XuetangBean xuetang;
    private XueyangBean xueyang;
    /**
     * Text like the rest. Comparing it with a literal placed first, as in "1".equals(getSign()),
     * returns false instead of throwing when the field is null.
     */
    private String sign;
    /**
     * Another number-like value held as text. Integer.parseInt fails on a decimal such as "12.5",
     * so a caller must pick a parse method that fits the text it actually receives.
     */
    private String integral;
    private String nickname;
    /**
     * Separate from XueyaBean's own photo field; setting one does not touch the other.
     */
    private String photo;
    /**
     * Typed as BodyFatBean here, while each nested class that has a body_fat field holds it as a
     * String. The names match but the types differ, so code moving values between levels cannot
     * assign one to the other.
     */
    private BodyFatBean body_fat;

    public String getNoread() {
        return noread;
    }

    /**
     * Accepts any string, including null or empty; nothing in this class reacts to the change.
     */
    public void setNoread(String noread) {
        this.noread = noread;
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
     * Returns the stored nested object itself, not a copy, so setters called on the result change
     * this bean's contents too.
     */
    public XueyaBean getXueya() {
        return xueya;
    }

    /**
     * Replaces the whole nested record; passing null detaches it, after which getXueya returns
     * null.
     */
    public void setXueya(XueyaBean xueya) {
        this.xueya = xueya;
    }

    public XuetangBean getXuetang() {
        return xuetang;
    }

    public void setXuetang(XuetangBean xuetang) {
        this.xuetang = xuetang;
    }

    /**
     * Returns null if setXueyang was never called, the same as the other nested getters.
     */
    public XueyangBean getXueyang() {
        return xueyang;
    }

    public void setXueyang(XueyangBean xueyang) {
        this.xueyang = xueyang;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * Named after the field with its underscore kept, so a reflection-based tool that follows
     * getter and setter naming sees the property as body_fat.
     */
    public BodyFatBean getBody_fat() {
        return body_fat;
    }

    public void setBody_fat(BodyFatBean body_fat) {
        this.body_fat = body_fat;
    }

    /**
     * A flat record of text fields and the only nested type here with a photo field; apart from
     * that, its field list matches XuetangBean and XueyangBean. Being static, it holds no link to
     * an outer HealthHomeBean and can be built with new HealthHomeBean.XueyaBean().
     */
    public static class XueyaBean {

        /**
         * Held as text, so any encoding of the value is left to whoever writes and reads it.
         */
        private String sex;
        /**
         * Numeric-looking values such as this one stay strings, so "65.5" survives unchanged. A
         * caller turning it into a number must handle null and blank input before calling
         * Double.parseDouble, which throws on both.
         */
        private String weight;
        private String oxygen;
        private String bmi;
        private String userid;
        /**
         * Independent of the outer photo field; copying between them is up to the caller.
         */
        private String photo;
        private String type;
        private String blood_sugar_type;
        private String bma;
        private String bone_mass;
        private String temperature;
        /**
         * Independent of userid; nothing here checks that either is set or that they belong
         * together.
         */
        private String id;
        private String muscle_content;
        private String blood_sugar;
        private String height;
        private String age;
        private String oxygen_type;
        private String body_fat;
        private String water_rate;
        private String bep;
        private String heart_rate;
        /**
         * Paired by name with high_pressure, but the class enforces no relation between them. A
         * record could hold a low value above the high one and it would still be stored as given.
         */
        private String low_pressure;
        private String high_pressure;
        /**
         * Kept as raw text with no parsing, so its format is whatever the setter received. Sorting
         * these strings matches time order only if every value uses the same fixed-width format.
         */
        private String create_time;
        private String body_fat_type;
        private String temperature_type;
        private String visceral_fat;

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getOxygen() {
            return oxygen;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBlood_sugar_type() {
            return blood_sugar_type;
        }

        public void setBlood_sugar_type(String blood_sugar_type) {
            this.blood_sugar_type = blood_sugar_type;
        }

        public String getBma() {
            return bma;
        }

        public void setBma(String bma) {
            this.bma = bma;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getBone_mass() {
            return bone_mass;
        }

        public void setBone_mass(String bone_mass) {
            this.bone_mass = bone_mass;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMuscle_content() {
            return muscle_content;
        }

        public void setMuscle_content(String muscle_content) {
            this.muscle_content = muscle_content;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public void setBlood_sugar(String blood_sugar) {
            this.blood_sugar = blood_sugar;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getOxygen_type() {
            return oxygen_type;
        }

        public void setOxygen_type(String oxygen_type) {
            this.oxygen_type = oxygen_type;
        }

        public String getBody_fat() {
            return body_fat;
        }

        public void setBody_fat(String body_fat) {
            this.body_fat = body_fat;
        }

        public String getWater_rate() {
            return water_rate;
        }

        public void setWater_rate(String water_rate) {
            this.water_rate = water_rate;
        }

        public String getBep() {
            return bep;
        }

        public void setBep(String bep) {
            this.bep = bep;
        }

        public String getHeart_rate() {
            return heart_rate;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getLow_pressure() {
            return low_pressure;
        }

        public void setLow_pressure(String low_pressure) {
            this.low_pressure = low_pressure;
        }

        public String getHigh_pressure() {
            return high_pressure;
        }

        public void setHigh_pressure(String high_pressure) {
            this.high_pressure = high_pressure;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBody_fat_type() {
            return body_fat_type;
        }

        public void setBody_fat_type(String body_fat_type) {
            this.body_fat_type = body_fat_type;
        }

        public String getTemperature_type() {
            return temperature_type;
        }

        public void setTemperature_type(String temperature_type) {
            this.temperature_type = temperature_type;
        }

        public String getVisceral_fat() {
            return visceral_fat;
        }

        public void setVisceral_fat(String visceral_fat) {
            this.visceral_fat = visceral_fat;
        }
    }

    /**
     * Carries the same field list as XueyangBean, and the same as XueyaBean without photo. The
     * three stay separate types, so a shared helper that reads these fields has to be written per
     * type or take the values one by one.
     */
    public static class XuetangBean {

        private String sex;
        private String weight;
        private String oxygen;
        private String bmi;
        private String userid;
        private String type;
        /**
         * Set separately from blood_sugar, and nothing keeps the two in step; a caller filling one
         * should set the other too, or a reader can see a value without its type, or the reverse.
         */
        private String blood_sugar_type;
        private String bma;
        private String bone_mass;
        private String temperature;
        private String id;
        private String muscle_content;
        private String blood_sugar;
        private String height;
        private String age;
        private String oxygen_type;
        /**
         * A String here, unlike the outer body_fat, which is a BodyFatBean.
         */
        private String body_fat;
        private String water_rate;
        private String bep;
        private String heart_rate;
        private String low_pressure;
        private String high_pressure;
        /**
         * Plain text like the other create_time fields; two records can be compared by time only
         * after the caller parses both values with one agreed format.
         */
        private String create_time;
        private String body_fat_type;
        private String temperature_type;
        private String visceral_fat;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getOxygen() {
            return oxygen;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBlood_sugar_type() {
            return blood_sugar_type;
        }

        public void setBlood_sugar_type(String blood_sugar_type) {
            this.blood_sugar_type = blood_sugar_type;
        }

        public String getBma() {
            return bma;
        }

        public void setBma(String bma) {
            this.bma = bma;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getBone_mass() {
            return bone_mass;
        }

        public void setBone_mass(String bone_mass) {
            this.bone_mass = bone_mass;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMuscle_content() {
            return muscle_content;
        }

        public void setMuscle_content(String muscle_content) {
            this.muscle_content = muscle_content;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public void setBlood_sugar(String blood_sugar) {
            this.blood_sugar = blood_sugar;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getOxygen_type() {
            return oxygen_type;
        }

        public void setOxygen_type(String oxygen_type) {
            this.oxygen_type = oxygen_type;
        }

        public String getBody_fat() {
            return body_fat;
        }

        public void setBody_fat(String body_fat) {
            this.body_fat = body_fat;
        }

        public String getWater_rate() {
            return water_rate;
        }

        public void setWater_rate(String water_rate) {
            this.water_rate = water_rate;
        }

        public String getBep() {
            return bep;
        }

        public void setBep(String bep) {
            this.bep = bep;
        }

        public String getHeart_rate() {
            return heart_rate;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getLow_pressure() {
            return low_pressure;
        }

        public void setLow_pressure(String low_pressure) {
            this.low_pressure = low_pressure;
        }

        public String getHigh_pressure() {
            return high_pressure;
        }

        public void setHigh_pressure(String high_pressure) {
            this.high_pressure = high_pressure;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBody_fat_type() {
            return body_fat_type;
        }

        public void setBody_fat_type(String body_fat_type) {
            this.body_fat_type = body_fat_type;
        }

        public String getTemperature_type() {
            return temperature_type;
        }

        public void setTemperature_type(String temperature_type) {
            this.temperature_type = temperature_type;
        }

        public String getVisceral_fat() {
            return visceral_fat;
        }

        public void setVisceral_fat(String visceral_fat) {
            this.visceral_fat = visceral_fat;
        }
    }

    /**
     * Same fields as XuetangBean. Its last two accessor pairs appear in a different order, which
     * changes nothing, since each pair touches only its own field.
     */
    public static class XueyangBean {

        private String sex;
        private String weight;
        /**
         * Stored beside oxygen_type with no check that the two agree; either can be set or left
         * null on its own.
         */
        private String oxygen;
        private String bmi;
        private String userid;
        private String type;
        private String blood_sugar_type;
        private String bma;
        private String bone_mass;
        /**
         * Follows the same pattern as blood_sugar: the value and temperature_type have separate
         * setters, and nothing ties them together.
         */
        private String temperature;
        private String id;
        private String muscle_content;
        private String blood_sugar;
        private String height;
        private String age;
        private String oxygen_type;
        private String body_fat;
        private String water_rate;
        private String bep;
        /**
         * Stays a string like every field in the nested classes; "72" and "072" are different
         * values here even though they parse to the same number.
         */
        private String heart_rate;
        private String low_pressure;
        private String high_pressure;
        private String create_time;
        private String body_fat_type;
        private String temperature_type;
        private String visceral_fat;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getOxygen() {
            return oxygen;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBlood_sugar_type() {
            return blood_sugar_type;
        }

        public void setBlood_sugar_type(String blood_sugar_type) {
            this.blood_sugar_type = blood_sugar_type;
        }

        public String getBma() {
            return bma;
        }

        public void setBma(String bma) {
            this.bma = bma;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getBone_mass() {
            return bone_mass;
        }

        public void setBone_mass(String bone_mass) {
            this.bone_mass = bone_mass;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMuscle_content() {
            return muscle_content;
        }

        public void setMuscle_content(String muscle_content) {
            this.muscle_content = muscle_content;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public void setBlood_sugar(String blood_sugar) {
            this.blood_sugar = blood_sugar;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getOxygen_type() {
            return oxygen_type;
        }

        public void setOxygen_type(String oxygen_type) {
            this.oxygen_type = oxygen_type;
        }

        public String getBody_fat() {
            return body_fat;
        }

        public void setBody_fat(String body_fat) {
            this.body_fat = body_fat;
        }

        public String getWater_rate() {
            return water_rate;
        }

        public void setWater_rate(String water_rate) {
            this.water_rate = water_rate;
        }

        public String getBep() {
            return bep;
        }

        public void setBep(String bep) {
            this.bep = bep;
        }

        public String getHeart_rate() {
            return heart_rate;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getLow_pressure() {
            return low_pressure;
        }

        public void setLow_pressure(String low_pressure) {
            this.low_pressure = low_pressure;
        }

        public String getHigh_pressure() {
            return high_pressure;
        }

        public void setHigh_pressure(String high_pressure) {
            this.high_pressure = high_pressure;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBody_fat_type() {
            return body_fat_type;
        }

        public void setBody_fat_type(String body_fat_type) {
            this.body_fat_type = body_fat_type;
        }

        public String getVisceral_fat() {
            return visceral_fat;
        }

        public void setVisceral_fat(String visceral_fat) {
            this.visceral_fat = visceral_fat;
        }

        public String getTemperature_type() {
            return temperature_type;
        }

        public void setTemperature_type(String temperature_type) {
            this.temperature_type = temperature_type;
        }
    }

    /**
     * The type held by the outer body_fat field. It has no body_fat field of its own and is the
     * only nested type with presentation_id; otherwise its fields match those of XuetangBean.
     */
    public static class BodyFatBean {

        private String sex;
        private String weight;
        private String oxygen;
        private String bmi;
        private String userid;
        private String type;
        private String blood_sugar_type;
        private String bma;
        private String bone_mass;
        private String temperature;
        private String id;
        /**
         * A second identifier field beside id; both are plain text, and neither is checked or
         * linked to the other.
         */
        private String presentation_id;
        private String muscle_content;
        private String blood_sugar;
        private String height;
        private String age;
        private String oxygen_type;
        private String water_rate;
        private String bep;
        private String heart_rate;
        private String low_pressure;
        private String high_pressure;
        private String create_time;
        /**
         * Present even though this class has no body_fat field; it is independent of every other
         * field.
         */
        private String body_fat_type;
        private String temperature_type;
        private String visceral_fat;

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getOxygen() {
            return oxygen;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public String getBmi() {
            return bmi;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBlood_sugar_type() {
            return blood_sugar_type;
        }

        public void setBlood_sugar_type(String blood_sugar_type) {
            this.blood_sugar_type = blood_sugar_type;
        }

        public String getBma() {
            return bma;
        }

        public void setBma(String bma) {
            this.bma = bma;
        }

        public String getBone_mass() {
            return bone_mass;
        }

        public void setBone_mass(String bone_mass) {
            this.bone_mass = bone_mass;
        }

        public String getTemperature() {
            return temperature;
        }

        public void setTemperature(String temperature) {
            this.temperature = temperature;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Returns null until setPresentation_id runs, so callers that build keys or lookups from
         * it must handle that case.
         */
        public String getPresentation_id() {
            return presentation_id;
        }

        public void setPresentation_id(String presentation_id) {
            this.presentation_id = presentation_id;
        }

        public String getMuscle_content() {
            return muscle_content;
        }

        public void setMuscle_content(String muscle_content) {
            this.muscle_content = muscle_content;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public void setBlood_sugar(String blood_sugar) {
            this.blood_sugar = blood_sugar;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getOxygen_type() {
            return oxygen_type;
        }

        public void setOxygen_type(String oxygen_type) {
            this.oxygen_type = oxygen_type;
        }

        public String getWater_rate() {
            return water_rate;
        }

        public void setWater_rate(String water_rate) {
            this.water_rate = water_rate;
        }

        public String getBep() {
            return bep;
        }

        public void setBep(String bep) {
            this.bep = bep;
        }

        public String getHeart_rate() {
            return heart_rate;
        }

        public void setHeart_rate(String heart_rate) {
            this.heart_rate = heart_rate;
        }

        public String getLow_pressure() {
            return low_pressure;
        }

        public void setLow_pressure(String low_pressure) {
            this.low_pressure = low_pressure;
        }

        public String getHigh_pressure() {
            return high_pressure;
        }

        public void setHigh_pressure(String high_pressure) {
            this.high_pressure = high_pressure;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getBody_fat_type() {
            return body_fat_type;
        }

        public void setBody_fat_type(String body_fat_type) {
            this.body_fat_type = body_fat_type;
        }

        public String getTemperature_type() {
            return temperature_type;
        }

        public void setTemperature_type(String temperature_type) {
            this.temperature_type = temperature_type;
        }

        public String getVisceral_fat() {
            return visceral_fat;
        }

        /**
         * Stores the argument as given, including null or an empty string, without trimming, the
         * same as every setter here.
         */
        public void setVisceral_fat(String visceral_fat) {
            this.visceral_fat = visceral_fat;
        }
    }
}
