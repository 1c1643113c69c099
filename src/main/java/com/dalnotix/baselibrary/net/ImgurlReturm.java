package com.dalnotix.baselibrary.net;

/**
 * Turns an image path the server sends into a full address; full addresses pass unchanged.
 */
public class ImgurlReturm {
    public static String returnImgUrl(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return RequestURL.imgURL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
