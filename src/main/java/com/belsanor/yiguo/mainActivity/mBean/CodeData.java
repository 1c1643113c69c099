package com.belsanor.yiguo.mainActivity.mBean;

/**
 * An SMS code: sending it (type "1" register, "0" forget) and checking it; the reply's code field carries the result.
 */
public class CodeData {
    private String telePhone;
    private String type;
    private String code;
    private String message;
    private String token;

    public void setTelePhone(String telePhone) {
        this.telePhone = telePhone;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getToken() {
        return token;
    }
}
