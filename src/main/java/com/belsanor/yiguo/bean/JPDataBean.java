package com.belsanor.yiguo.bean;

/**
 * The extras (JSON) of a push notification: type names the screen opening it leads to.
 */
public class JPDataBean {
    private String type;

    public String getType() {
        return type;
    }
}
