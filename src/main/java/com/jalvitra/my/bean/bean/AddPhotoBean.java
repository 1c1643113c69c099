package com.jalvitra.my.bean.bean;

/**
 * An uploaded photo: the upload's reply, then the body that stores it as the user's avatar.
 */
public class AddPhotoBean {
    private String token;
    private String code;
    private String photo;
    private String miniphoto;
    private String message;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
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
}
