/*
 * Defines fixed integer keys that tag request kinds so handlers can tell them apart. The kinds are
 * login, user search and details, friend requests, group actions, disconnected-doctor handling,
 * profile updates and patient-data loading.
 */
package com.dalnotix.community.manager;

/**
 * Interface fields are implicitly public static final compile-time constants. The values are
 * distinct but not contiguous.
 */
public interface Constants {
    /**
     * 用户登录请求的key
     */
    int USERLOGIN_REQUEST = 1;

    /**
     * 查询搜索
     */
    int SEEK_POST = 2;

    /**
     * 搜索用户信息
     */
    int SEARCHUSERINFO = 3;

    /**
     * 请求加好友
     */
    int ASKADDFRIEND = 4;

    /**
     * 同意或者拒绝加好友验证
     */
    int AGREEORFAIL = 5;

    /**
     * 医生加群
     */
    int DOCTORADDGROUP = 7;

    /**
     * 查询群组
     */
    int SELECTGROUP = 8;

    int PATIENTPOST = 9;

    /**
     * 查询群组成员
     */
    int SELECTGROUPMEMBERLIST = 14;

    /**
     * 修改群名/群备注/群公告
     */
    int WPDATEGROUP = 15;

    /**
     * 退出/删除/解散群
     */
    int DELETEGROUP = 16;

    /**
     * 创建群
     */
    int ADDDOCTORGROUP = 17;

    /**
     * 删除群成员
     */
    int DELETEGROUPFRIEND = 18;
    /**
     * 查询中断医生列表
     */
    int SELECTDISCONNECTDOCTORLIST = 21;

    /**
     * 移除中断医生
     */
    int REMOVE = 22;
    /**
     * 更新用户昵称头像
     */
    int UPDATAUSERNICKNAMEPORTRAIT = 23;
    /**
     * 加载患者数据
     */
    int LOADPATIENTDATA = 24;
}
