package com.dalnotix.baselibrary.net;

/**
 * The server's addresses. URL, the base of every request, is one setting: the system property
 * "yiguo.server", pointing at this machine by default.
 */
public class RequestURL {
    public static String URL = System.getProperty("yiguo.server", "http://localhost:8080/");
    public static String imgURL = URL;
    public static String SYSTEMURL = URL + "html/system.html?token=";
    public static String ZICHAURL = URL + "html/zicha.html?token=";
    public static String HEALTHASSESSMENTURL = URL + "html/assessment.html?token=";
    public static String APPURL = URL + "html/app.html";
    public static String HEALTHNEWSLSITURL = URL + "html/news.html?token=";
    public static String PRODUCTURL = URL + "html/product.html?token=";
    public static String TASKWEBURL = URL + "html/task/";
    public static String USERAGREEMENT = URL + "html/user-agreement.html";

    // The app's own pages: under the server's base address (as set now) or bundled in the assets.
    public static boolean isOwnPage(String url) {
        return url.startsWith(URL) || url.startsWith("file:///android_asset/");
    }
}
