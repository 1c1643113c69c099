/*
 * Holds the relative request paths for the member API. Each one is the same server page,
 * qitijiangkang.aspx, with a different action query value that selects the operation; RxApi uses
 * them as annotation arguments.
 */
package com.jalvitra.my.bean.manager;

/**
 * The fields are public static final String literals so they count as compile-time constants,
 * which annotation arguments require; a computed value here would stop RxApi from compiling. Each
 * action string is sent exactly as written, so its spelling and case go to the server unchanged.
 */
public class Service {

    //签到
    public static final String SETQIANDAO = "qitijiangkang.aspx?action=addSign";
    //版本更新
    public static final String UPDATEVERSION = "qitijiangkang.aspx?action=versionUpdate";
    //请求头部数据
    public static final String GETHEADMESSAGE = "qitijiangkang.aspx?action=getHeadInfo";
    //绑定第三方会员
    public static final String ASKBINDING = "qitijiangkang.aspx?action=bindThirdParty";
    //获取第三方绑定信息
    public static final String THIRDBINDINGMESSAGE = "qitijiangkang.aspx?action=thirdPartyInfo";
    //提交会员信息
    public static final String ALERTUESRINFO = "qitijiangkang.aspx?action=updateUserInfo";
    //请求会员信息
    public static final String USERINFO = "qitijiangkang.aspx?action=UserInfo";
    //请求健康评估列表
    public static final String HealthAssessment = "qitijiangkang.aspx?action=getHealthAssessmentList";
    //请求消息中心数据
    public static final String INFROM = "qitijiangkang.aspx?action=JpushList";
    //请求健康评估历史记录
    public static final String HEALTHHISTORY = "qitijiangkang.aspx?action=getHealthHistory";
    //同意加入失败的
    public static final String AGREEORFAIL = "qitijiangkang.aspx?action=updateFriend";
    //意见反馈
    public static final String FEEDBACK = "qitijiangkang.aspx?action=addFeedback";
    //修改密码
    public static final String CHANGEPASSWORDBEAN = "qitijiangkang.aspx?action=resetPasswordByLogin";
    //我的Q币
    public static final String GETMYQBLIST = "qitijiangkang.aspx?action=searchUserIntegral";
    //封面照片（或背景图片）上传
    public static final String ADDPHOTO = "qitijiangkang.aspx?action=addPhoto";
    //解除第三方绑定
    public static final String ASKRELIEVEBINDING = "qitijiangkang.aspx?action=removeThirdParty";
    //支付宝订单获取接口
    public static final String ALIPAYINFO = "qitijiangkang.aspx?action=alipay";
    //微信订单获取接口
    public static final String WECHATPAYINFO = "qitijiangkang.aspx?action=weixinpay";
    //联合登录接口
    public static final String THIRDPARTYUSERLOGIN = "qitijiangkang.aspx?action=thirdPartyUserLogin";
}
