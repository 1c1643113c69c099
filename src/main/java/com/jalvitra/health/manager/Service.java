/*
 * Relative request paths for RxApi, all pointing at one .aspx page and told apart by the action
 * query parameter. Retrofit resolves them against the Retrofit instance's base URL and adds the
 * token parameter after action. They stay static final String literals because the @POST
 * annotations need compile-time constants. Several fields hold the same string; for example, both
 * upload constants map to addHealthData, so editing one leaves its twin unchanged.
 */
package com.jalvitra.health.manager;

/**
 * HTTP接口管理
 */
public class Service {
    //首页入口
    public static final String HEALTHHOME = "qitijiangkang.aspx?action=getHealthHomePageInfo";
    //血压血糖的上传
    public static final String BLOODPRESSURERESULTBEAN = "qitijiangkang.aspx?action=addHealthData";

    //血压血糖的上传
    public static final String BLOODGLUCOSEUPLOAD = "qitijiangkang.aspx?action=addHealthData";

    //历史数据的查询
    public static final String BLOODPRESSUREHISTORY = "qitijiangkang.aspx?action=historyHealthData";
    //用药提醒
    public static final String MEDICATIONTOREMIND = "qitijiangkang.aspx?action=addMedicinRemind";
    //添加其他的检查报告
    public static final String ADDOTHERREPORT = "qitijiangkang.aspx?action=addRecord";
    //添加用药提醒
    public static final String ADDMEDICATIONTOREMIND = "qitijiangkang.aspx?action=addMedicinRemind";
    //添加自定义提醒
    public static final String ADDDEFINEREMIND = "qitijiangkang.aspx?action=addRemind";
    //自定义提醒列表查询
    public static final String REMINDREMINDLIST = "qitijiangkang.aspx?action=getRemindList";
    //删除自定义提醒
    public static final String REMOVEREMIND = "qitijiangkang.aspx?action=removeRemind";

    //用药提醒列表查询
    public static final String MEDICATIONTOREMINLIST = "qitijiangkang.aspx?action=getMedicinRemindList";


    //删除用药提醒
    public static final String REMOVEMEDICATIONTOREMIND = "qitijiangkang.aspx?action=removeMedicinRemind";


    //家庭成员列表
    public static final String FAMILYMEMBERLIST = "qitijiangkang.aspx?action=getFamilyUserList";
    //查看报告列表
    public static final String  OTHERREPORTLIST = "qitijiangkang.aspx?action=getRecordList";


    //查看某个报告的详情
    public static final String OTHERREPORTDETAILS = "qitijiangkang.aspx?action=getRecordDetails";

    /**
     * Action used by RxApi.addFamilyMember.
     */
    public static final String ADDFAMILYMEMBER = "qitijiangkang.aspx?action=addFamilyUser";
    //获取保健列表
    public static final String GETHEALTHNEWSLIST = "qitijiangkang.aspx?action=getHealthNewsList";
    //删除家庭成员
    public static final String DELETEFAMILYMEMBER= "qitijiangkang.aspx?action=removeFamilyUser";

    /**
     * Action behind RxApi.recommendProduct, which the interface comments describe as opening the
     * detail of a health-list item.
     */
    public static final String RECOMMENDPRODUCT= "qitijiangkang.aspx?action=recommendProduct";

    /**
     * Same string as MEDICATIONTOREMINLIST. RxApi.medicationToRemindList uses this field and
     * medicationToReminList uses the other, so both post to one action.
     */
    public static final String MEDICATIONTOREMINDLIST= "qitijiangkang.aspx?action=getMedicinRemindList";

    //获取体检历史数据
    public static final String GETPRESENTATIONLIST= "qitijiangkang.aspx?action=getPresentationList";


    /**
     * Action used by RxApi.setQianDao.
     */
    public static final String SETQIANDAO= "qitijiangkang.aspx?action=addSign";

}
