/*
 * Retrofit declaration of the health backend's calls. Every method POSTs to a relative path from
 * Service, appends the token as a token query parameter after that path's own action parameter,
 * and sends the caller-built RequestBody as the body. Each returns an rx.Observable, so an RxJava
 * call adapter must be registered on the Retrofit instance, and the request runs only when the
 * Observable is subscribed. Many methods share a path, for example the details, list, upload and
 * history actions, and those calls differ only in the body and in the bean type the reply is
 * converted into.
 */
package com.jalvitra.health.manager;

import com.jalvitra.health.bean.AddFamilyMemberBean;
import com.jalvitra.health.bean.AddOtherReportBean;
import com.jalvitra.health.bean.DeleteFamilyMemberBean;
import com.jalvitra.health.bean.FamilyMemberListBean;
import com.jalvitra.health.bean.GetHealthNewsList;
import com.jalvitra.health.bean.HealthHomeBean;
import com.jalvitra.health.bean.OtherReportDetails;
import com.jalvitra.health.bean.OtherReportListBean;
import com.jalvitra.health.bean.QianDaoBean;
import com.jalvitra.health.bean.RecommendProductBean;
import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationDetails;
import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationList;
import com.jalvitra.health.bean.bloodfat.BloodFatReporDetailsBean;
import com.jalvitra.health.bean.bloodfat.BloodFatReportListBean;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseHistoryBean;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseUploadBean;
import com.jalvitra.health.bean.bloodoxygen.BloodOxygenHistoryDataBean;
import com.jalvitra.health.bean.bloodpressure.BloodPressureHistoryBean;
import com.jalvitra.health.bean.bloodpressure.BloodPressureResultBean;
import com.jalvitra.health.bean.bloodtype.BloodTypeReportDetailsBean;
import com.jalvitra.health.bean.creaciveprotein.CReactiveProteinReportDetailsBean;
import com.jalvitra.health.bean.ironthree.IronThreeReportDetailsBean;
import com.jalvitra.health.bean.jpushalarmremind.AddDefineRemindBean;
import com.jalvitra.health.bean.jpushalarmremind.AddMedicationToRemindBean;
import com.jalvitra.health.bean.jpushalarmremind.MedicationToRemindListBean;
import com.jalvitra.health.bean.jpushalarmremind.RemindListBean;
import com.jalvitra.health.bean.jpushalarmremind.RemoveMedicationToRemind;
import com.jalvitra.health.bean.jpushalarmremind.RemoveRemindDefineBean;
import com.jalvitra.health.bean.liver.LiverFunctionReportDetailsBean;
import com.jalvitra.health.bean.medicationmremind.MedicationToRemindBean;
import com.jalvitra.health.bean.medicationmremind.MedicationToRemindList;
import com.jalvitra.health.bean.renalfunction.RenalFunctionReoprtDetails;
import com.jalvitra.health.bean.temperature.TemperatureHandInputBean;
import com.jalvitra.health.bean.temperature.TemperatureHistoryData;
import com.jalvitra.health.bean.urineroutines.AddUrineRoutinesBean;
import com.jalvitra.health.bean.urineroutines.UrineRoutinesDetailsBean;
import com.jalvitra.health.bean.urineroutines.UrineRoutinesListBean;
import com.jalvitra.health.bean.weightorbodyfat.GetPresentationListBean;
import com.jalvitra.health.bean.weightorbodyfat.WeightFatHandHistoryData;
import com.jalvitra.health.bean.weightorbodyfat.WeightFatHandInputData;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 定义接口
 */

public interface RxApi {
    /**
     * 首页入口
     * @param token
     * @param body
     * @return
     */
    @POST(Service.HEALTHHOME)
    Observable<HealthHomeBean> healthHome(@Query("token") String token, @Body RequestBody body);

    /**
     * 血压血糖上传
     * @param token
     * @param body
     * @return
     */
    @POST(Service.BLOODPRESSURERESULTBEAN)
    Observable<BloodPressureResultBean> bloodPressureResult(@Query("token") String token, @Body RequestBody body);


    /**
     * Uses the same addHealthData action as bloodPressureResult, because
     * Service.BLOODGLUCOSEUPLOAD equals Service.BLOODPRESSURERESULTBEAN. URL and token are
     * identical, so anything that tells a glucose upload from a pressure upload has to be inside
     * the body.
     */
    @POST(Service.BLOODGLUCOSEUPLOAD)
    Observable<BloodGlucoseUploadBean> bloodGlucoseUpload(@Query("token") String token, @Body RequestBody body);
    /**
     * 用药提醒
     *
     * @param token
     * @param body
     * @return
     */
    @POST(Service.MEDICATIONTOREMIND)
    Observable<MedicationToRemindBean> medicationToRemind(@Query("token") String token, @Body RequestBody body);

    /**
     * 查看尿常规报告的详情
     *
     * @param token
     * @param body
     * @return
     */

    @POST(Service.OTHERREPORTDETAILS)
    Observable<UrineRoutinesDetailsBean> urineRoutinesDetails(@Query("token") String token, @Body RequestBody body);
    /**
     * Urine-routine list through the getRecordList action, which otherReportList and
     * bloodFatReportList also use. Between these calls the body is the only part of the request
     * that differs.
     */
    @POST(Service.OTHERREPORTLIST)
    Observable<UrineRoutinesListBean> urineRoutinesDetailsList(@Query("token") String token, @Body RequestBody body);
    /**
     * Posts to the addSign action and converts the reply into QianDaoBean.
     */
    @POST(Service.SETQIANDAO)
    Observable<QianDaoBean> setQianDao(@Query("token") String token, @Body RequestBody body);

    /**
     *  家庭成员的列表
     *
     * @param token
     * @param body
     * @return
     */
    @POST(Service.FAMILYMEMBERLIST)
    Observable<FamilyMemberListBean> familyMemberList(@Query("token") String token, @Body RequestBody body);

    /**
     * 添加其他的检查报告
     *
     * @param token
     * @param body
     * @return
     */

    @POST(Service.ADDOTHERREPORT)
    Observable<AddOtherReportBean> addOtherReport(@Query("token") String token, @Body RequestBody body);

    /**
     * 添加尿常规检查报告
     *
     * @param token
     * @param body
     * @return
     */

    @POST(Service.ADDOTHERREPORT)
    Observable<AddUrineRoutinesBean> addUrineRoutines(@Query("token") String token, @Body RequestBody body);


    /**
     * 查看某个报告的详情
     *
     * @param token
     * @param body
     * @return
     */

    @POST(Service.OTHERREPORTDETAILS)
    Observable<OtherReportDetails> otherReportDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * 查看报告列表
     *
     * @param token
     * @param body
     * @return
     */

    @POST(Service.OTHERREPORTLIST)
    Observable<OtherReportListBean> otherReportList(@Query("token") String token, @Body RequestBody body);

    /**
     * 删除家庭成员
     *
     * @param token
     * @param body
     * @return
     */
    @POST(Service.DELETEFAMILYMEMBER)
    Observable<DeleteFamilyMemberBean> deleteFamilyMember(@Query("token") String token, @Body RequestBody body);

    /**
     * 添加家庭成员
     *
     * @param token
     * @param body
     * @return
     */
    @POST(Service.ADDFAMILYMEMBER)
    Observable<AddFamilyMemberBean> addFamilyMember(@Query("token") String token, @Body RequestBody body);

    /**
     * 血常规检查报告的查询
     *
     * @param token
     * @param body
     * @return
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<BloodRoutineExaminationList> bloodRoutineExaminationlist(@Query("token") String token, @Body RequestBody body);

    /**
     * 血常规检查报告的查询
     *
     * @param token
     * @param body
     * @return
     */
    @POST(Service.OTHERREPORTLIST)
    Observable<BloodRoutineExaminationDetails> bloodRoutineExaminationDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * Renal-function report details through the getRecordDetails action. This method and the next
     * four send identical URLs and differ only in the bean Retrofit converts the reply into, so
     * the caller must pick the method whose bean matches the report the body asks for.
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<RenalFunctionReoprtDetails> renalFunctionReoprtDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * Blood-type report details, also sent to getRecordDetails.
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<BloodTypeReportDetailsBean> bloodTypeReportDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * Iron-panel details via getRecordDetails, with the reply parsed as
     * IronThreeReportDetailsBean.
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<IronThreeReportDetailsBean> ironThreeReportDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * C-reactive protein report details via getRecordDetails.
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<CReactiveProteinReportDetailsBean> cReactiveProteinReportDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * Liver-function report details via getRecordDetails.
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<LiverFunctionReportDetailsBean> liverFunctionReportDetails(@Query("token") String token, @Body RequestBody body);

    //查询7天或30天历史数据
    @POST(Service.BLOODPRESSUREHISTORY)
    Observable<BloodPressureHistoryBean> bloodPressureHistory(@Query("token") String token, @Body RequestBody body);

    //查询7天或30天历史数据
    @POST(Service.BLOODPRESSUREHISTORY)
    Observable<BloodGlucoseHistoryBean> bloodGlucoseHistory(@Query("token") String token, @Body RequestBody body);

    //添加自定义时间的提醒
    @POST(Service.ADDDEFINEREMIND)
    Observable<AddDefineRemindBean> addDefineRemind(@Query("token") String token, @Body RequestBody body);

    //查询自定义提醒列表
    @POST(Service.REMINDREMINDLIST)
    Observable<RemindListBean> remindList(@Query("token") String token, @Body RequestBody body);

    //删除自定义提醒
    @POST(Service.REMOVEREMIND)
    Observable<RemoveRemindDefineBean> removeRemindDefine(@Query("token") String token, @Body RequestBody body);

    /**
     * 用药提醒列表的查询
     * @param token
     * @param body
     * @return
     */
    @POST(Service.MEDICATIONTOREMINLIST)
    Observable<MedicationToRemindListBean> medicationToReminList(@Query("token") String token, @Body RequestBody body);

    /**
     * Posts to addMedicinRemind, the same action as medicationToRemind. The reply is parsed as
     * AddMedicationToRemindBean from the jpushalarmremind package instead of
     * MedicationToRemindBean.
     */
    @POST(Service.ADDMEDICATIONTOREMIND)
    Observable<AddMedicationToRemindBean> addMedicationToRemind(@Query("token") String token, @Body RequestBody body);

    /**
     * Service.MEDICATIONTOREMINDLIST holds the same getMedicinRemindList action as
     * MEDICATIONTOREMINLIST. This sends the same request as medicationToReminList and differs only
     * in parsing the reply as MedicationToRemindList.
     */
    @POST(Service.MEDICATIONTOREMINDLIST)
    Observable<MedicationToRemindList> medicationToRemindList(@Query("token") String token, @Body RequestBody body);

    /**
     * Removes a medication reminder through the removeMedicinRemind action. The body is the only
     * part of the request that identifies which reminder to remove.
     */
    @POST(Service.REMOVEMEDICATIONTOREMIND)
    Observable<RemoveMedicationToRemind> removeMedicationToRemind(@Query("token") String token, @Body RequestBody body);

    //保健产品列表
    @POST(Service.GETHEALTHNEWSLIST)
    Observable<GetHealthNewsList> getHealthNewsList(@Query("token") String token, @Body RequestBody body);

    //保健列表跳转查看详情接口
    @POST(Service.RECOMMENDPRODUCT)
    Observable<RecommendProductBean> recommendProduct(@Query("token") String token, @Body RequestBody body);

    /**
     * 血脂检查报告列表

     */
    @POST(Service.OTHERREPORTLIST)
    Observable<BloodFatReportListBean> bloodFatReportList(@Query("token") String token, @Body RequestBody body);

    /**
    获取某个检查报告
     */
    @POST(Service.OTHERREPORTDETAILS)
    Observable<BloodFatReporDetailsBean> bloodFatReportDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * Manual weight and body-fat entry goes to the addHealthData upload action, like the
     * blood-pressure and glucose uploads.
     */
    @POST(Service.BLOODPRESSURERESULTBEAN)
    Observable<WeightFatHandInputData>   wightFatHandInput(@Query("token") String token, @Body RequestBody body);
    /**
     * Manual temperature entry, also posted to addHealthData, with the reply parsed as
     * TemperatureHandInputBean.
     */
    @POST(Service.BLOODPRESSURERESULTBEAN)
    Observable<TemperatureHandInputBean>   temperatureHandInput(@Query("token") String token, @Body RequestBody body);

    /**
     * Weight and body-fat history from historyHealthData, the action also used by the
     * blood-pressure and glucose history calls.
     */
    @POST(Service.BLOODPRESSUREHISTORY)
    Observable<WeightFatHandHistoryData>   weightFatHandHistory(@Query("token") String token, @Body RequestBody body);
    /**
     * Temperature history from the same historyHealthData action.
     */
    @POST(Service.BLOODPRESSUREHISTORY)
    Observable<TemperatureHistoryData>   temperatureHistoryData(@Query("token") String token, @Body RequestBody body);
    /**
     * Blood-oxygen history from the same historyHealthData action, parsed as
     * BloodOxygenHistoryDataBean.
     */
    @POST(Service.BLOODPRESSUREHISTORY)
    Observable<BloodOxygenHistoryDataBean>   bloodOxygenHistoryData(@Query("token") String token, @Body RequestBody body);
    /**
     * Fetches the examination history list through the getPresentationList action.
     */
    @POST(Service.GETPRESENTATIONLIST)
    Observable<GetPresentationListBean>   getPresentationList(@Query("token") String token, @Body RequestBody body);


}
