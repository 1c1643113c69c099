/*
 * Collects the server paths used in the RxApi annotations. Every value is a relative path to the
 * same qitijiangkang.aspx handler and differs only in its action value. These values must stay
 * compile-time constants, because Java annotation values such as @POST(...) accept only constant
 * expressions.
 */
package com.dalnotix.community.manager;

public class Service {
    /***
     * 搜索群成员
     */
    public static final String SELECTDOCTORMEMBERGROUPLIST = "qitijiangkang.aspx?action=getGroupUserList";
    /* *
     * 更换群
     * */
    public static final String UPDATEGROUP = "qitijiangkang.aspx?action=updateGroup";

    /**
     * 申请加好友
     */
    public static final  String ASKFORADDFRIEND = "qitijiangkang.aspx?action=addFriend";
    /**
     * 同意或拒绝
     */
    public static final  String AGREEORFAILS = "qitijiangkang.aspx?action=updateFriend";
    /**
     * 获取和自己没有关系医生的列表
     */
    public static final  String NOGROUPUSERLIST = "qitijiangkang.aspx?action=getNoGroupUserList";
    /**
     * 群组添加医生
     */
    public static final  String DOCTORADDGROUP = "qitijiangkang.aspx?action=addGroup";
    /**
     * 删除群
     */
    public static final  String DELETEGROUP = "qitijiangkang.aspx?action=removeGroup";
    /**
     * 群聊添加成员
     */
    public static final  String ADDDOCTORGROUP = "qitijiangkang.aspx?action=addGroupUser";
    /**
     * 删除我群中的好友
     */
    public static final  String DELETEGROUPFRIEND = "qitijiangkang.aspx?action=removeGroupUser";
    /**
     * 搜索好友
     */
    public static final  String SEEKASKPOST = "qitijiangkang.aspx?action=searchFriend";

    /**
     * 点击好友的头像获得好友的信息
     */
    public static final  String FRIENDINFO = "qitijiangkang.aspx?action=searchUserInfo";

    /**
     * SELECTGROUPMEMBERLIST holds the same string as SELECTDOCTORMEMBERGROUPLIST. Both currently
     * reach the same server action, but editing one constant does not change the other.
     */
    public static final String SELECTGROUP = "qitijiangkang.aspx?action=getGroupList";
    public static final String SELECTGROUPMEMBERLIST = "qitijiangkang.aspx?action=getGroupUserList";


}
