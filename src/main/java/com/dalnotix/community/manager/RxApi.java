/*
 * Declares the Retrofit endpoints for doctor groups and friends. Every method sends an HTTP POST
 * to a relative path taken from Service. It adds the caller's token as a "token" query parameter
 * and sends a RequestBody that the caller builds. Each method returns an RxJava 1 Observable that
 * emits the reply, parsed into the bean named in its return type.
 */
package com.dalnotix.community.manager;

import com.dalnotix.community.beanBelsaNor.AddDoctorGroupBean;
import com.dalnotix.community.beanBelsaNor.AskForFriendBean;
import com.dalnotix.community.beanBelsaNor.DeleteGroupBean;
import com.dalnotix.community.beanBelsaNor.DeleteGroupFriendBean;
import com.dalnotix.community.beanBelsaNor.DoctorAddGroupBean;
import com.dalnotix.community.beanBelsaNor.GroupMemberListBean;
import com.dalnotix.community.beanBelsaNor.InfromAgreeOfFail;
import com.dalnotix.community.beanBelsaNor.SearchUserInfoBean;
import com.dalnotix.community.beanBelsaNor.SelectDisconnectDoctorList;
import com.dalnotix.community.beanBelsaNor.SelectDoctorGroupList;
import com.dalnotix.community.beanBelsaNor.SousuoUser;
import com.dalnotix.community.beanBelsaNor.UpdateGroupBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface RxApi {
    /**
     * The Service paths already carry an "action" query string, so Retrofit adds the token after
     * it as a second query parameter. This interface fixes neither the content type nor the fields
     * of the body; those come from whatever the caller serializes.
     */
    @POST(Service.SELECTGROUP)
    Observable<SelectDoctorGroupList> selectGroup(@Query("token") String token, @Body RequestBody body);
    @POST(Service.SELECTGROUPMEMBERLIST)
    Observable<GroupMemberListBean> selectGroupMember(@Query("token") String token, @Body RequestBody body);
    @POST(Service.UPDATEGROUP)
    Observable<UpdateGroupBean> updateGroup(@Query("token") String token, @Body RequestBody body);
    @POST(Service.ASKFORADDFRIEND)
    Observable<AskForFriendBean> askForAddFriend(@Query("token") String token, @Body RequestBody body);
    @POST(Service.SELECTDOCTORMEMBERGROUPLIST)
    Observable<SelectDisconnectDoctorList> removeDoctor(@Query("token") String token, @Body RequestBody body);
    @POST(Service.AGREEORFAILS)
    Observable<InfromAgreeOfFail> agreeOrFail(@Query("token") String token, @Body RequestBody body);
    @POST(Service.NOGROUPUSERLIST)
    Observable<SelectDisconnectDoctorList> selectDisconnectDoctorList(@Query("token") String token, @Body RequestBody body);
    @POST(Service.DOCTORADDGROUP)
    Observable<DoctorAddGroupBean> doctorAddGroup(@Query("token") String token, @Body RequestBody body);
    @POST(Service.DELETEGROUP)
    Observable<DeleteGroupBean> deleteGroup(@Query("token") String token, @Body RequestBody body);
    @POST(Service.ADDDOCTORGROUP)
    Observable<AddDoctorGroupBean> addDoctorGroup(@Query("token") String token, @Body RequestBody body);
    @POST(Service.DELETEGROUPFRIEND)
    Observable<DeleteGroupFriendBean> deleteGroupFriend(@Query("token") String token, @Body RequestBody body);
    @POST(Service.SEEKASKPOST)
    Observable<SousuoUser> seekAsk(@Query("token") String token, @Body RequestBody body);
    /**
     * The reply type SearchUserInfoBean is the same bean that DownloadAddressBook casts to when
     * its tag-3 reply arrives.
     */
    @POST(Service.FRIENDINFO)
    Observable<SearchUserInfoBean> getFriendInfo(@Query("token") String token, @Body RequestBody body);


}
