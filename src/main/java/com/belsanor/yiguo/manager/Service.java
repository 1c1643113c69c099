/*
 * Relative endpoint paths used by RxApi's POST annotations. Every path targets one page and
 * selects the operation through the action query parameter. They are static final String constants
 * because annotation values must be compile-time constants.
 */
package com.belsanor.yiguo.manager;

public class Service {
    public static final String GET_CODE = "qitijiangkang.aspx?action=sendCode";
    public static final String VERIFICATION = "qitijiangkang.aspx?action=checkCode";
    public static final String REGISTER = "qitijiangkang.aspx?action=register";
    public static final String RESET_PASSWORD = "qitijiangkang.aspx?action=resetPassword";

    /**
     * LoginURL backs both RxApi.login and RxApi.thirdPartyUserLoginBean.
     */
    public static final String LoginURL = "qitijiangkang.aspx?action=login";
    public static final String THIRDPARTYUSERLOGIN = "qitijiangkang.aspx?action=thirdPartyUserLogin";
    public static final String WECHATPAYINFO = "qitijiangkang.aspx?action=weixinpay";
    public static final String ALIPAYINFO = "qitijiangkang.aspx?action=alipay";
    public static final String SANFANGBIND = "qitijiangkang.aspx?action=bindPhone";
    public static final String GETMYVIPDATA = "qitijiangkang.aspx?action=getUserInfo";
    public static final String AUTOMATICLOGIN = "qitijiangkang.aspx?action=automaticLogin";
}
