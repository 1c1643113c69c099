package com.dalnotix.baselibrary.net;

/**
 * Turns an image path the server sends into a full address; full addresses pass unchanged, and no
 * path gives null (Picasso then shows the placeholder; it refuses an empty path).
 */
public class ImgurlReturm {
    public static String returnImgUrl(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        if (path.startsWith("http")) {
            return path;
        }
        return RequestURL.imgURL + (path.startsWith("/") ? path.substring(1) : path);
    }
}
