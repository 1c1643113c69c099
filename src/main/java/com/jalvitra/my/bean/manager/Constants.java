/*
 * Integer tags that mark which request a reply belongs to; the fragments pass one to getSubscriber
 * and compare it with the what value in onNext.
 */
package com.jalvitra.my.bean.manager;

public interface Constants {


    int REGISTER_USER = 4;  //注册
    int RESET_PASSWORD = 5; //重置密码
    int WECHATCODE = 6;      //微信获取code值
    int ALIPAYCODE = 7;
    int YINLIANCODE = 8;     //银联

    int UPDATEVERSION = 31;     //版本更新
    int ADDPHOTO = 32;          //获取头像
    int USERINFO = 33;

    int UPDATEUSERINFO=41;  //修改用户信息

    //四十区间
    int INFROM_POST=42;
    int AGREEORFAIL=43;

    int FEEDBACK=50;
    int GETHEADMESSAGE=51;

    //签到
    int SETQIANDAO=52;
    /**
     * This is the tag HealthEvaluationFragment uses, so it must differ from every other tag here.
     */
    int HealthAssessment = 53;
    int THIRDBINDINGMESSAGE=54;
    int LOGINBINDING=55;
    int RelieveBinding = 56;

    int HEALTHHISTORY = 57;
    int MYQBLIST=84;
}
