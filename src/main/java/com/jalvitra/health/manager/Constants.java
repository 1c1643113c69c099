/*
 * Integer request codes for health uploads, report lookups, family members, reminders and health
 * lists. Because they are interface fields, each one is implicitly public static final, so each is
 * a compile-time constant. The values do not follow declaration order.
 */
package com.jalvitra.health.manager;

/**
 * 定义的常量
 */

public interface Constants {

    int BLOODPRESSURERESULTBEAN = 1;   //血压血糖上传

    int MEDICATIONTOREMIND = 2;         //用药提醒
    int URINEROUTINESDETAILS = 11;      //查看某个报告的详情
    int SETQIANDAO = 27;      //设置签到方法


    int FAMILYMEMBER = 3;        //家庭列表
    int FAMILYMEMBERLIST = 4;            //家庭成员列表

    int ADDOTHERREPORT = 5;         //添加其他的检查报告
    int ADDURINEROUTINES = 8;           //添加尿常规检查报告
    int BLOODFATREPORTLIST = 7;

    int DELETEFAMILYMEMBER = 4;            //删除家庭成员
    int REFERENCEPRODUCT = 25;       //推荐保健品
    int OTHERREPORTDETAILS = 6;         //查看某个报告的详情
    int  BLOODROUTINEEXAMINATIONDETAILS = 9;        //血常规检测
    int RENALFUNCTIONREOPRTDETAILS = 12;         //肾功能检测的报告详情
    int BLOODTYPEREPORTDETAILS = 13;         //血型检测的报告
    int CREACTIVEPROTEINREPORTDETAILS = 15;   //C反应蛋白查看某个报告详情
    int IRONTHREEREPORTDETAILS = 14;            //铁三项检测
    int LIVERFUNCTIONREPORTDETAILS = 16;            //肝功能检测详情
    /**
     * Blood-glucose upload code. Its value 18 differs from BLOODPRESSURERESULTBEAN (1), even
     * though the two matching Service paths are the same addHealthData string.
     */
    int BLOODGLUCOSEUPLOAD = 18;

    int BLOODPRESSUREHISTORY = 17;           //血压历史历史数据的查询 查询7天或30天历史数据

    int WEIGHTFATHANDHISTORY = 19;           //体重 体脂的历史数据
    int ADDDEFINEREMIND = 20;             //自定义提醒设置的添加
    int REMOVEREMINDDEFINE = 21;         //删除自定义提醒
    int MEDICATIONTOREMINLIST = 22;
    int REMOVEMEDICATIONTOREMIND = 23;

    int GETHEALTHNEWSLIST = 24;                   //获取保健列表
    int MYQBLIST = 26;
    int GETPRESENTATIONLIST = 28;
}
