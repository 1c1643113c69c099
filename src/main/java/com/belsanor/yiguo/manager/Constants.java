/*
 * Integer request codes and one broadcast action string, shared as interface constants by any
 * class that implements or references this interface.
 */
package com.belsanor.yiguo.manager;

public interface Constants {
    int USERLOGIN_REQUEST = 1;
    int GET_CODE = 2;
    int VERIFICATION = 3;
    int REGISTER_USER = 4;
    int RESET_PASSWORD =  5;
    int WECHATCODE =  6;
    int ALIPAYCODE =  7;
    int YINLIANCODE =  8;
    int AUTOMICLOGIN =  11;
    String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /**
     * USERINFO, UPDATEVERSION and ADDPHOTO all equal 30, so a comparison cannot tell them apart.
     */
    int USERINFO = 30;
    int UPDATEVERSION = 30;
    int ADDPHOTO = 30;
    int UPDATEUSERINFO = 40;
    int SELECTGROUPMEMBERLIST = 44;
    int SANFANGBINDING = 45;
    int MyVipData = 46;
    int SANFANGLOGIN = 111;
}
