/*
 * Holds fixed URLs of pages bundled in the app's asset folder, each beginning with URLBENDI.
 */
package com.telvezo.allhtml;

public class WEBURLDATAS {

    /**
     * The prefix that isAssetPage checks and that page paths sent from script are appended to.
     */
    public static final String URLBENDI="file:///android_asset/";

    //人名注册用户协议，法律声明及隐私权保护政策
    public static final String USERAGREEMENT="file:///android_asset/user-agreement.html";


    //各类首页url；
    public static final String HOMEPAGETASK="file:///android_asset/";
    /**
     * Has the value ".html"; HOMEPAGETASK holds the same value as URLBENDI.
     */
    public static final String TASKWEIBA=".html";


//疾病列表
    public static final String DISEASEASSESSMENT="file:///android_asset/diseaselist.html";

    //健康列表
    public static final String HealthAssessment="file:///android_asset/my-healthmeasures.html";

    //帮助列表
    public static final String HELPlIST="file:///android_asset/my_help_list.html";

    //健康档案
    public static final String HealthHistoryMain="file:///android_asset/history.html";



}
