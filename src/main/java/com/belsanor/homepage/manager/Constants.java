/*
 * Integer request identifiers for the home page calls, written as hex values.
 */
package com.belsanor.homepage.manager;

public interface Constants {
    int USERLOGIN_REQUEST = 0x28;
    int GETHEADMESSAGE = 0x50;
    int TASKLISTMESSAGE = 0x51;
    int HEALTHNEWSLIST = 0x52;//获取健康新闻
    int HOMEHEADBANNER = 0x53;//首页滚动广告栏
    int GETTHEREPRODUCT = 0x54;
}
