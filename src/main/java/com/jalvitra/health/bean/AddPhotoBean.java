/*
 * Four String fields, code, photo, miniphoto and message, each with a getter and setter that only
 * return or store the value. Nothing is checked, so a field never set reads as null, and both
 * picture paths are kept exactly as given.
 */
package com.jalvitra.health.bean;

/**
 * Reply of a photo upload (addPhoto).
 */
public class AddPhotoBean {
    private String code;
    private String photo;
    private String miniphoto;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMiniphoto() {
        return miniphoto;
    }

    public void setMiniphoto(String miniphoto) {
        this.miniphoto = miniphoto;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
