/*
 * Wraps a set of health-service HTTP requests behind one shared instance. Each public method takes
 * a token, a JSON string built by the caller and an RxJava Subscriber. It wraps the string as a
 * UTF-8 JSON request body and asks NetServiceUtils for the RxApi service, whose method of the same
 * name returns an Observable of the matching response bean. That Observable goes to a new
 * NetServiceUtils invoke call, together with a private logging Action1 for that endpoint and the
 * caller's Subscriber, and the Subscriber is then returned. The class keeps no per-request state;
 * the only shared state is the lazily created singleton, and the logging actions hold no data.
 */
package com.jalvitra.health.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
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
import com.dalnotix.baselibrary.net.NetServiceUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class HealthManager {
	
	/**
	 * Null until the first getInstance call; from then on it holds the one HealthManager that
	 * every caller shares.
	 */
	private static HealthManager instance;
	/**
	 * Creates the instance on the first call, when the field is still null, and returns that same
	 * object on every later call, so all request methods run on one object.
	 */
	public static HealthManager getInstance() {
		if (instance == null) {
			instance = new HealthManager();
		}

		return instance;
	}
	/**
	 * Private, so getInstance is the only way code outside this class can obtain a HealthManager.
	 */
	private HealthManager() {}
	
	/** 血压评测结果*/
	private Action1<BloodPressureResultBean> bloodPressureResult = action -> {
		// Serializes the response bean with fastjson and writes it at error level under a fixed
		// tag; the empty-string prefix makes this a String concatenation, so a null from
		// toJSONString would print as the text null. The action only logs, so it changes no state.
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Sends the caller's JSON for a blood pressure assessment, with the Observable typed to
	 * BloodPressureResultBean. The token is passed to RxApi unchanged, and the NonNull marks on
	 * account and subscribe are lint hints, not runtime checks, so nothing in this method rejects
	 * a null.
	 */
	public Subscriber<BloodPressureResultBean> bloodPressureResult(String token, @NonNull String account,@NonNull Subscriber<BloodPressureResultBean> subscribe) {
		// The account string becomes the body verbatim and is not parsed or checked here, so it
		// must already be the JSON the endpoint expects; its characters are encoded as UTF-8
		// because the media type names that charset.
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		// The service is fetched from NetServiceUtils on each call rather than held in a field,
		// and the RxApi method of the same name builds the typed Observable from the token and
		// body.
		Observable<BloodPressureResultBean> observable = NetServiceUtils.getService(RxApi.class).bloodPressureResult(token, body);
		// A new NetServiceUtils is created per request and given three things: the Observable,
		// this endpoint's logging action and the caller's Subscriber. How they are wired together
		// is decided inside invoke.
		new NetServiceUtils<BloodPressureResultBean>().invoke(observable, bloodPressureResult,subscribe);
		// Returning the same Subscriber lets the caller keep it, for example to call unsubscribe
		// when whatever started the request goes away.
		return subscribe;
	}
	/** 设置用药提醒*/
	private Action1<MedicationToRemindBean> medicationToRemind = action -> {
		// Logging action passed to invoke only by medicationToRemind.
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Sends a medication reminder setting and types the result as MedicationToRemindBean from the
	 * medicationmremind package. This is a different endpoint and bean from addMedicationToRemind
	 * further down.
	 */
	public Subscriber<MedicationToRemindBean> medicationToRemind(String token, @NonNull String account,@NonNull Subscriber<MedicationToRemindBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<MedicationToRemindBean> observable = NetServiceUtils.getService(RxApi.class).medicationToRemind(token, body);
		new NetServiceUtils<MedicationToRemindBean>().invoke(observable, medicationToRemind,subscribe);
		return subscribe;
	}
	/** 用药提醒列表*/
	private Action1<MedicationToRemindList> medicationToRemindList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the medication reminder list as MedicationToRemindList. Any paging or filter values
	 * must be in the caller's JSON, since this method adds none.
	 */
	public Subscriber<MedicationToRemindList> medicationToRemindList(String token, @NonNull String account,@NonNull Subscriber<MedicationToRemindList> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<MedicationToRemindList> observable = NetServiceUtils.getService(RxApi.class).medicationToRemindList(token, body);
		// Uses the medicationToRemindList field as the logging action, which keeps this list's log
		// output tied to this endpoint.
		new NetServiceUtils<MedicationToRemindList>().invoke(observable, medicationToRemindList,subscribe);
		return subscribe;
	}
	/** 添加家庭成员*/
	private Action1<AddFamilyMemberBean> addFamilyMember = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Adds a family member; all member data travels only in the caller's JSON string, and the
	 * Observable is typed to AddFamilyMemberBean.
	 */
	public Subscriber<AddFamilyMemberBean> addFamilyMember(String token, @NonNull String account,@NonNull Subscriber<AddFamilyMemberBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<AddFamilyMemberBean> observable = NetServiceUtils.getService(RxApi.class).addFamilyMember(token, body);
		new NetServiceUtils<AddFamilyMemberBean>().invoke(observable, addFamilyMember,subscribe);
		return subscribe;
	}
	/** 家庭成员列表*/
	private Action1<FamilyMemberListBean> familyMemberList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the family member list; the response type is FamilyMemberListBean.
	 */
	public Subscriber<FamilyMemberListBean> familyMemberList(String token, @NonNull String account,@NonNull Subscriber<FamilyMemberListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<FamilyMemberListBean> observable = NetServiceUtils.getService(RxApi.class).familyMemberList(token, body);
		new NetServiceUtils<FamilyMemberListBean>().invoke(observable, familyMemberList,subscribe);
		return subscribe;
	}
	/** 删除家庭成员*/
	private Action1<DeleteFamilyMemberBean> deleteFamilyMember = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Deletes a family member. Which member is removed is decided entirely by the JSON the caller
	 * passes, since the method forwards it untouched.
	 */
	public Subscriber<DeleteFamilyMemberBean> deleteFamilyMember(String token, @NonNull String account,@NonNull Subscriber<DeleteFamilyMemberBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<DeleteFamilyMemberBean> observable = NetServiceUtils.getService(RxApi.class).deleteFamilyMember(token, body);
		new NetServiceUtils<DeleteFamilyMemberBean>().invoke(observable, deleteFamilyMember,subscribe);
		return subscribe;
	}
	/** 添加其他健康报告*/
	private Action1<AddOtherReportBean> addOtherReport = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Uploads another kind of health report, typed as AddOtherReportBean. It pairs with
	 * otherReportList and otherReportDetails below, which read such reports back.
	 */
	public Subscriber<AddOtherReportBean> addOtherReport(String token, @NonNull String account,@NonNull Subscriber<AddOtherReportBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<AddOtherReportBean> observable = NetServiceUtils.getService(RxApi.class).addOtherReport(token, body);
		new NetServiceUtils<AddOtherReportBean>().invoke(observable, addOtherReport,subscribe);
		return subscribe;
	}
	/** 其他报告列表*/
	private Action1<OtherReportListBean> otherReportList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Lists the other reports as OtherReportListBean, using the same body-service-invoke sequence
	 * as every method here.
	 */
	public Subscriber<OtherReportListBean> otherReportList(String token, @NonNull String account,@NonNull Subscriber<OtherReportListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<OtherReportListBean> observable = NetServiceUtils.getService(RxApi.class).otherReportList(token, body);
		new NetServiceUtils<OtherReportListBean>().invoke(observable, otherReportList,subscribe);
		return subscribe;
	}
	/** 其他报告详情 */
	private Action1<OtherReportDetails> otherReportDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches one other report's details as OtherReportDetails. The request JSON chooses the
	 * report; nothing here reads values out of the list response.
	 */
	public Subscriber<OtherReportDetails> otherReportDetails(String token, @NonNull String account,@NonNull Subscriber<OtherReportDetails> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<OtherReportDetails> observable = NetServiceUtils.getService(RxApi.class).otherReportDetails(token, body);
		new NetServiceUtils<OtherReportDetails>().invoke(observable, otherReportDetails,subscribe);
		return subscribe;
	}
	/** 血脂历史报告*/
	private Action1<BloodFatReportListBean> bloodFatReportList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the blood fat report history, typed as BloodFatReportListBean. Its details
	 * counterpart is bloodFatReportDetails further down.
	 */
	public Subscriber<BloodFatReportListBean> bloodFatReportList(String token, @NonNull String account,@NonNull Subscriber<BloodFatReportListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodFatReportListBean> observable = NetServiceUtils.getService(RxApi.class).bloodFatReportList(token, body);
		new NetServiceUtils<BloodFatReportListBean>().invoke(observable, bloodFatReportList,subscribe);
		return subscribe;
	}

	/** 血常规详情*/
	private Action1<BloodRoutineExaminationDetails> bloodRoutineExaminationDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches a blood routine examination's details as BloodRoutineExaminationDetails.
	 */
	public Subscriber<BloodRoutineExaminationDetails> bloodRoutineExaminationDetails(String token, @NonNull String account,@NonNull Subscriber<BloodRoutineExaminationDetails> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodRoutineExaminationDetails> observable = NetServiceUtils.getService(RxApi.class).bloodRoutineExaminationDetails(token, body);
		new NetServiceUtils<BloodRoutineExaminationDetails>().invoke(observable, bloodRoutineExaminationDetails,subscribe);
		return subscribe;
	}
	/** 血常规列表*/
	private Action1<BloodRoutineExaminationList> bloodRoutineExaminationlist = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Lists blood routine examinations. The method, field and RxApi call all use the lowercase-l
	 * name bloodRoutineExaminationlist, while the bean is BloodRoutineExaminationList.
	 */
	public Subscriber<BloodRoutineExaminationList> bloodRoutineExaminationlist(String token, @NonNull String account,@NonNull Subscriber<BloodRoutineExaminationList> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodRoutineExaminationList> observable = NetServiceUtils.getService(RxApi.class).bloodRoutineExaminationlist(token, body);
		new NetServiceUtils<BloodRoutineExaminationList>().invoke(observable, bloodRoutineExaminationlist,subscribe);
		return subscribe;
	}

	/** 血脂报告详情*/
	private Action1<BloodFatReporDetailsBean> bloodFatReportDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches blood fat report details; the bean type is spelled BloodFatReporDetailsBean while
	 * the method and RxApi call are bloodFatReportDetails.
	 */
	public Subscriber<BloodFatReporDetailsBean> bloodFatReportDetails(String token, @NonNull String account,@NonNull Subscriber<BloodFatReporDetailsBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodFatReporDetailsBean> observable = NetServiceUtils.getService(RxApi.class).bloodFatReportDetails(token, body);
		new NetServiceUtils<BloodFatReporDetailsBean>().invoke(observable, bloodFatReportDetails,subscribe);
		return subscribe;
	}

	/** 添加尿常规*/
	private Action1<AddUrineRoutinesBean> addUrineRoutines = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Submits a urine routine record as AddUrineRoutinesBean. It pairs with the list and details
	 * requests that follow.
	 */
	public Subscriber<AddUrineRoutinesBean> addUrineRoutines(String token, @NonNull String account,@NonNull Subscriber<AddUrineRoutinesBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<AddUrineRoutinesBean> observable = NetServiceUtils.getService(RxApi.class).addUrineRoutines(token, body);
		new NetServiceUtils<AddUrineRoutinesBean>().invoke(observable, addUrineRoutines,subscribe);
		return subscribe;
	}
	/** 尿常规列表*/
	private Action1<UrineRoutinesListBean> urineRoutinesDetailsList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Lists urine routine records. Despite the Details in the method name, the Observable is typed
	 * to UrineRoutinesListBean.
	 */
	public Subscriber<UrineRoutinesListBean> urineRoutinesDetailsList(String token, @NonNull String account,@NonNull Subscriber<UrineRoutinesListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<UrineRoutinesListBean> observable = NetServiceUtils.getService(RxApi.class).urineRoutinesDetailsList(token, body);
		new NetServiceUtils<UrineRoutinesListBean>().invoke(observable, urineRoutinesDetailsList,subscribe);
		return subscribe;
	}
	/** 尿常规详情*/
	private Action1<UrineRoutinesDetailsBean> urineRoutinesDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches one urine routine record's details as UrineRoutinesDetailsBean.
	 */
	public Subscriber<UrineRoutinesDetailsBean> urineRoutinesDetails(String token, @NonNull String account,@NonNull Subscriber<UrineRoutinesDetailsBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<UrineRoutinesDetailsBean> observable = NetServiceUtils.getService(RxApi.class).urineRoutinesDetails(token, body);
		new NetServiceUtils<UrineRoutinesDetailsBean>().invoke(observable, urineRoutinesDetails,subscribe);
		return subscribe;
	}

	/** 肾功能报告详情*/
	private Action1<RenalFunctionReoprtDetails> renalFunctionReoprtDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches a renal function report's details; the method, field, RxApi call and bean all use
	 * the spelling renalFunctionReoprtDetails or RenalFunctionReoprtDetails, so a rename must
	 * change all four together.
	 */
	public Subscriber<RenalFunctionReoprtDetails> renalFunctionReoprtDetails(String token, @NonNull String account,@NonNull Subscriber<RenalFunctionReoprtDetails> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<RenalFunctionReoprtDetails> observable = NetServiceUtils.getService(RxApi.class).renalFunctionReoprtDetails(token, body);
		new NetServiceUtils<RenalFunctionReoprtDetails>().invoke(observable, renalFunctionReoprtDetails,subscribe);
		return subscribe;
	}

	/** 血型报告详情*/
	private Action1<BloodTypeReportDetailsBean> bloodTypeReportDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches blood type report details as BloodTypeReportDetailsBean.
	 */
	public Subscriber<BloodTypeReportDetailsBean> bloodTypeReportDetails(String token, @NonNull String account,@NonNull Subscriber<BloodTypeReportDetailsBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodTypeReportDetailsBean> observable = NetServiceUtils.getService(RxApi.class).bloodTypeReportDetails(token, body);
		new NetServiceUtils<BloodTypeReportDetailsBean>().invoke(observable, bloodTypeReportDetails,subscribe);
		return subscribe;
	}

	/** 铁三项报告详情*/
	private Action1<IronThreeReportDetailsBean> ironThreeReportDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches iron three-item report details as IronThreeReportDetailsBean.
	 */
	public Subscriber<IronThreeReportDetailsBean> ironThreeReportDetails(String token, @NonNull String account,@NonNull Subscriber<IronThreeReportDetailsBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<IronThreeReportDetailsBean> observable = NetServiceUtils.getService(RxApi.class).ironThreeReportDetails(token, body);
		new NetServiceUtils<IronThreeReportDetailsBean>().invoke(observable, ironThreeReportDetails,subscribe);
		return subscribe;
	}

	/** c反应蛋白报告详情*/
	private Action1<CReactiveProteinReportDetailsBean> cReactiveProteinReportDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches C-reactive protein report details as CReactiveProteinReportDetailsBean; the field
	 * and method share the name cReactiveProteinReportDetails.
	 */
	public Subscriber<CReactiveProteinReportDetailsBean> cReactiveProteinReportDetails(String token, @NonNull String account,@NonNull Subscriber<CReactiveProteinReportDetailsBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<CReactiveProteinReportDetailsBean> observable = NetServiceUtils.getService(RxApi.class).cReactiveProteinReportDetails(token, body);
		new NetServiceUtils<CReactiveProteinReportDetailsBean>().invoke(observable, cReactiveProteinReportDetails,subscribe);
		return subscribe;
	}

	/** 肝功能报告详情*/
	private Action1<LiverFunctionReportDetailsBean> liverFunctionReportDetails = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Fetches liver function report details as LiverFunctionReportDetailsBean.
	 */
	public Subscriber<LiverFunctionReportDetailsBean> liverFunctionReportDetails(String token, @NonNull String account,@NonNull Subscriber<LiverFunctionReportDetailsBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<LiverFunctionReportDetailsBean> observable = NetServiceUtils.getService(RxApi.class).liverFunctionReportDetails(token, body);
		new NetServiceUtils<LiverFunctionReportDetailsBean>().invoke(observable, liverFunctionReportDetails,subscribe);
		return subscribe;
	}

	/** 血压历史记录*/
	private Action1<BloodPressureHistoryBean> bloodPressureHistory = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the blood pressure history, typed as BloodPressureHistoryBean. It is separate from
	 * bloodPressureResult at the top, which returns a single assessment result.
	 */
	public Subscriber<BloodPressureHistoryBean> bloodPressureHistory(String token, @NonNull String account,@NonNull Subscriber<BloodPressureHistoryBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodPressureHistoryBean> observable = NetServiceUtils.getService(RxApi.class).bloodPressureHistory(token, body);
		new NetServiceUtils<BloodPressureHistoryBean>().invoke(observable, bloodPressureHistory,subscribe);
		return subscribe;
	}

	/**
	 * Logging action for blood glucose uploads; like the other actions it only writes the bean to
	 * the log.
	 */
	private Action1<BloodGlucoseUploadBean> bloodGlucoseUpload = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Uploads a blood glucose reading in the caller's JSON and types the response as
	 * BloodGlucoseUploadBean.
	 */
	public Subscriber<BloodGlucoseUploadBean> bloodGlucoseUpload(String token, @NonNull String account,@NonNull Subscriber<BloodGlucoseUploadBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodGlucoseUploadBean> observable = NetServiceUtils.getService(RxApi.class).bloodGlucoseUpload(token, body);
		new NetServiceUtils<BloodGlucoseUploadBean>().invoke(observable, bloodGlucoseUpload,subscribe);
		return subscribe;
	}

	/**
	 * Logging action for the blood glucose history request, used only by bloodGlucoseHistory
	 * below.
	 */
	private Action1<BloodGlucoseHistoryBean> bloodGlucoseHistory = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the blood glucose history as BloodGlucoseHistoryBean. Any range or paging values
	 * come from the caller's JSON.
	 */
	public Subscriber<BloodGlucoseHistoryBean> bloodGlucoseHistory(String token, @NonNull String account,@NonNull Subscriber<BloodGlucoseHistoryBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodGlucoseHistoryBean> observable = NetServiceUtils.getService(RxApi.class).bloodGlucoseHistory(token, body);
		new NetServiceUtils<BloodGlucoseHistoryBean>().invoke(observable, bloodGlucoseHistory,subscribe);
		return subscribe;
	}

	/** 血氧列表数据*/
	private Action1<BloodOxygenHistoryDataBean> bloodOxygenHistoryData = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests blood oxygen history data as BloodOxygenHistoryDataBean.
	 */
	public Subscriber<BloodOxygenHistoryDataBean> bloodOxygenHistoryData(String token, @NonNull String account,@NonNull Subscriber<BloodOxygenHistoryDataBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<BloodOxygenHistoryDataBean> observable = NetServiceUtils.getService(RxApi.class).bloodOxygenHistoryData(token, body);
		new NetServiceUtils<BloodOxygenHistoryDataBean>().invoke(observable, bloodOxygenHistoryData,subscribe);
		return subscribe;
	}

	/** 手动录入体重体脂数据*/
	private Action1<WeightFatHandInputData> wightFatHandInput = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Submits manually entered weight and body fat data. The name is spelled wightFatHandInput
	 * here, on the field and on the RxApi call, and the response type is WeightFatHandInputData.
	 */
	public Subscriber<WeightFatHandInputData> wightFatHandInput(String token, @NonNull String account,@NonNull Subscriber<WeightFatHandInputData> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<WeightFatHandInputData> observable = NetServiceUtils.getService(RxApi.class).wightFatHandInput(token, body);
		new NetServiceUtils<WeightFatHandInputData>().invoke(observable, wightFatHandInput,subscribe);
		return subscribe;
	}

	/** 体重体脂历史数据*/
	private Action1<WeightFatHandHistoryData> weightFatHandHistory = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the weight and body fat history as WeightFatHandHistoryData; this is the read side
	 * of wightFatHandInput.
	 */
	public Subscriber<WeightFatHandHistoryData> weightFatHandHistory(String token, @NonNull String account,@NonNull Subscriber<WeightFatHandHistoryData> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<WeightFatHandHistoryData> observable = NetServiceUtils.getService(RxApi.class).weightFatHandHistory(token, body);
		new NetServiceUtils<WeightFatHandHistoryData>().invoke(observable, weightFatHandHistory,subscribe);
		return subscribe;
	}

	/** 手动录入体温数据*/
	private Action1<TemperatureHandInputBean> temperatureHandInput = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Submits a manually entered temperature as TemperatureHandInputBean.
	 */
	public Subscriber<TemperatureHandInputBean> temperatureHandInput(String token, @NonNull String account,@NonNull Subscriber<TemperatureHandInputBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<TemperatureHandInputBean> observable = NetServiceUtils.getService(RxApi.class).temperatureHandInput(token, body);
		new NetServiceUtils<TemperatureHandInputBean>().invoke(observable, temperatureHandInput,subscribe);
		return subscribe;
	}

	/** 体温历史数据*/
	private Action1<TemperatureHistoryData> temperatureHistoryData = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the temperature history as TemperatureHistoryData; this is the read side of
	 * temperatureHandInput.
	 */
	public Subscriber<TemperatureHistoryData> temperatureHistoryData(String token, @NonNull String account,@NonNull Subscriber<TemperatureHistoryData> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<TemperatureHistoryData> observable = NetServiceUtils.getService(RxApi.class).temperatureHistoryData(token, body);
		new NetServiceUtils<TemperatureHistoryData>().invoke(observable, temperatureHistoryData,subscribe);
		return subscribe;
	}

	/** 健康管理首页接口*/
	private Action1<HealthHomeBean> healthHome = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the health management home data as HealthHomeBean. Like every other method it needs
	 * a JSON body string, which is sent as given.
	 */
	public Subscriber<HealthHomeBean> healthHome(String token, @NonNull String account,@NonNull Subscriber<HealthHomeBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<HealthHomeBean> observable = NetServiceUtils.getService(RxApi.class).healthHome(token, body);
		new NetServiceUtils<HealthHomeBean>().invoke(observable, healthHome,subscribe);
		return subscribe;
	}

	/** 添加自定义提醒*/
	private Action1<AddDefineRemindBean> addDefineRemind = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Adds a custom reminder, typed as AddDefineRemindBean from the jpushalarmremind package.
	 */
	public Subscriber<AddDefineRemindBean> addDefineRemind(String token, @NonNull String account,@NonNull Subscriber<AddDefineRemindBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<AddDefineRemindBean> observable = NetServiceUtils.getService(RxApi.class).addDefineRemind(token, body);
		new NetServiceUtils<AddDefineRemindBean>().invoke(observable, addDefineRemind,subscribe);
		return subscribe;
	}

	/** 提醒列表*/
	private Action1<RemindListBean> remindList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Lists reminders as RemindListBean.
	 */
	public Subscriber<RemindListBean> remindList(String token, @NonNull String account,@NonNull Subscriber<RemindListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<RemindListBean> observable = NetServiceUtils.getService(RxApi.class).remindList(token, body);
		new NetServiceUtils<RemindListBean>().invoke(observable, remindList,subscribe);
		return subscribe;
	}

	/** 删除自定义提醒*/
	private Action1<RemoveRemindDefineBean> removeRemindDefine = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Removes a custom reminder as RemoveRemindDefineBean. Which reminder goes is decided by the
	 * caller's JSON.
	 */
	public Subscriber<RemoveRemindDefineBean> removeRemindDefine(String token, @NonNull String account,@NonNull Subscriber<RemoveRemindDefineBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<RemoveRemindDefineBean> observable = NetServiceUtils.getService(RxApi.class).removeRemindDefine(token, body);
		new NetServiceUtils<RemoveRemindDefineBean>().invoke(observable, removeRemindDefine,subscribe);
		return subscribe;
	}

	/** 添加推送用药提醒*/
	private Action1<AddMedicationToRemindBean> addMedicationToRemind = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Adds a pushed medication reminder as AddMedicationToRemindBean. This is a different endpoint
	 * and bean from medicationToRemind near the top, which uses the medicationmremind package.
	 */
	public Subscriber<AddMedicationToRemindBean> addMedicationToRemind(String token, @NonNull String account,@NonNull Subscriber<AddMedicationToRemindBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<AddMedicationToRemindBean> observable = NetServiceUtils.getService(RxApi.class).addMedicationToRemind(token, body);
		new NetServiceUtils<AddMedicationToRemindBean>().invoke(observable, addMedicationToRemind,subscribe);
		return subscribe;
	}

	/** 推送用药列表*/
	private Action1<MedicationToRemindListBean> medicationToReminList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * This is not the same as medicationToRemindList above: this one calls
	 * RxApi.medicationToReminList and returns MedicationToRemindListBean from the jpushalarmremind
	 * package, so keep the two names apart when editing.
	 */
	public Subscriber<MedicationToRemindListBean> medicationToReminList(String token, @NonNull String account,@NonNull Subscriber<MedicationToRemindListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<MedicationToRemindListBean> observable = NetServiceUtils.getService(RxApi.class).medicationToReminList(token, body);
		new NetServiceUtils<MedicationToRemindListBean>().invoke(observable, medicationToReminList,subscribe);
		return subscribe;
	}

	/** 删除推送用药提醒*/
	private Action1<RemoveMedicationToRemind> removeMedicationToRemind = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Removes a pushed medication reminder as RemoveMedicationToRemind; this closes the add, list
	 * and remove set of pushed-reminder calls.
	 */
	public Subscriber<RemoveMedicationToRemind> removeMedicationToRemind(String token, @NonNull String account,@NonNull Subscriber<RemoveMedicationToRemind> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<RemoveMedicationToRemind> observable = NetServiceUtils.getService(RxApi.class).removeMedicationToRemind(token, body);
		new NetServiceUtils<RemoveMedicationToRemind>().invoke(observable, removeMedicationToRemind,subscribe);
		return subscribe;
	}

	/** 获取快讯列表*/
	private Action1<GetHealthNewsList> getHealthNewsList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the news list as GetHealthNewsList.
	 */
	public Subscriber<GetHealthNewsList> getHealthNewsList(String token, @NonNull String account,@NonNull Subscriber<GetHealthNewsList> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<GetHealthNewsList> observable = NetServiceUtils.getService(RxApi.class).getHealthNewsList(token, body);
		new NetServiceUtils<GetHealthNewsList>().invoke(observable, getHealthNewsList,subscribe);
		return subscribe;
	}

	/** 推荐商品列表*/
	private Action1<RecommendProductBean> recommendProduct = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests recommended products as RecommendProductBean.
	 */
	public Subscriber<RecommendProductBean> recommendProduct(String token, @NonNull String account,@NonNull Subscriber<RecommendProductBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<RecommendProductBean> observable = NetServiceUtils.getService(RxApi.class).recommendProduct(token, body);
		new NetServiceUtils<RecommendProductBean>().invoke(observable, recommendProduct,subscribe);
		return subscribe;
	}

	/** 设置签到*/
	private Action1<QianDaoBean> setQianDaos = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * The logging action used here is the field setQianDaos, whose name ends in an extra s, while
	 * the method and the RxApi call are both setQianDao; the response type is QianDaoBean.
	 */
	public Subscriber<QianDaoBean> setQianDao(String token, @NonNull String account,@NonNull Subscriber<QianDaoBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<QianDaoBean> observable = NetServiceUtils.getService(RxApi.class).setQianDao(token, body);
		new NetServiceUtils<QianDaoBean>().invoke(observable, setQianDaos,subscribe);
		return subscribe;
	}

	/** 获取报告列表*/
	private Action1<GetPresentationListBean> getPresentationList = action -> {
		Log.e("========== ", "" + JSON.toJSONString(action));
	};
	/**
	 * Requests the report list as GetPresentationListBean, a bean from the weightorbodyfat
	 * package. Like every method here, it returns the caller's own Subscriber.
	 */
	public Subscriber<GetPresentationListBean> getPresentationList(String token, @NonNull String account,@NonNull Subscriber<GetPresentationListBean> subscribe) {
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
		Observable<GetPresentationListBean> observable = NetServiceUtils.getService(RxApi.class).getPresentationList(token, body);
		new NetServiceUtils<GetPresentationListBean>().invoke(observable, getPresentationList,subscribe);
		return subscribe;
	}
	

}
