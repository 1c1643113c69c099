/*
 * Sends the app's chat-related server requests through one shared object: group creation, joining,
 * listing, members, edits and deletion, member removal, disconnected-doctor listing and removal,
 * user search and details, and friend requests and replies. Each public method follows the same
 * path. It wraps the caller's JSON text in a UTF-8 JSON request body and gets the RxApi service
 * from NetServiceUtils. It then calls the matching endpoint with the token and body. Finally it
 * passes the Observable, a per-endpoint logging callback held in a field, and the caller's
 * Subscriber to NetServiceUtils.invoke, and returns that same Subscriber.
 */
package com.dalnotix.community.manager;

import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dalnotix.baselibrary.net.NetServiceUtils;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class ChatManager {

    /**
     * Set on the first getInstance call and then reused. All callers therefore share the logging
     * callbacks held in the fields below.
     */
    private static ChatManager instance;

    /**
     * Each Action1 field is a fixed callback handed to invoke together with the caller's
     * Subscriber. This one serializes the user-search response with fastjson and writes it to the
     * error log.
     */
    private Action1<SousuoUser> seekAsks = new Action1<SousuoUser>() {
        @Override
        public void call(SousuoUser sousuoUser) {
            Log.e("========== ", "" + JSON.toJSONString(sousuoUser));
        }
    };

    /**
     * Logs the join-group response as JSON text.
     */
    private Action1<DoctorAddGroupBean> doctorAddGroupS = new Action1<DoctorAddGroupBean>() {
        @Override
        public void call(DoctorAddGroupBean doctorAddGroupBean) {
            Log.e("========== ", "" + JSON.toJSONString(doctorAddGroupBean));
        }
    };

    /**
     * Logs the group-list query response.
     */
    private Action1<SelectDoctorGroupList> selectGroup = new Action1<SelectDoctorGroupList>() {
        @Override
        public void call(SelectDoctorGroupList selectDoctorGroupList) {
            Log.e("========== ", "" + JSON.toJSONString(selectDoctorGroupList));
        }
    };
    /**
     * Logs the group-member list response.
     */
    private Action1<GroupMemberListBean> SelectGroupmember = new Action1<GroupMemberListBean>() {
        @Override
        public void call(GroupMemberListBean groupMemberListBean) {
            Log.e("========== ", "" + JSON.toJSONString(groupMemberListBean));
        }
    };

    /**
     * Logs the response to a group name, remark or notice update.
     */
    private Action1<UpdateGroupBean> updateGroup = new Action1<UpdateGroupBean>() {
        @Override
        public void call(UpdateGroupBean updateGroupBean) {
            Log.e("========== ", "" + JSON.toJSONString(updateGroupBean));
        }
    };

    /**
     * Logs the response to leaving, deleting or dissolving a group.
     */
    private Action1<DeleteGroupBean> deleteGroup = new Action1<DeleteGroupBean>() {
        @Override
        public void call(DeleteGroupBean deleteGroupBean) {
            Log.e("========== ", "" + JSON.toJSONString(deleteGroupBean));
        }
    };

    /**
     * Logs the response to removing a group member.
     */
    private Action1<DeleteGroupFriendBean> deleteGroupFriend = new Action1<DeleteGroupFriendBean>() {
        @Override
        public void call(DeleteGroupFriendBean deleteGroupFriendBean) {
            Log.e("========== ", "" + JSON.toJSONString(deleteGroupFriendBean));
        }
    };

    /**
     * Identical logging to removeDoctor below. Both are typed on SelectDisconnectDoctorList
     * because the removal endpoint's Observable uses the same class.
     */
    private Action1<SelectDisconnectDoctorList> selectDisconnectDoctorList = new Action1<SelectDisconnectDoctorList>() {
        @Override
        public void call(SelectDisconnectDoctorList selectDisconnectDoctorList) {
            Log.e("========== ", "" + JSON.toJSONString(selectDisconnectDoctorList));
        }
    };

    private Action1<SelectDisconnectDoctorList> removeDoctor = new Action1<SelectDisconnectDoctorList>() {
        @Override
        public void call(SelectDisconnectDoctorList selectDisconnectDoctorList) {
            Log.e("========== ", "" + JSON.toJSONString(selectDisconnectDoctorList));
        }
    };

    /**
     * Logs the create-group response.
     */
    private Action1<AddDoctorGroupBean> AdddoctorgroupBean = new Action1<AddDoctorGroupBean>() {
        @Override
        public void call(AddDoctorGroupBean addDoctorGroupBean) {
            Log.e("========== ", "" + JSON.toJSONString(addDoctorGroupBean));
        }
    };

    /**
     * Logs the user-detail response.
     */
    private Action1<SearchUserInfoBean> getFriendInfos = new Action1<SearchUserInfoBean>() {
        @Override
        public void call(SearchUserInfoBean searchUserInfoBean) {
            Log.e("========== ", "" + JSON.toJSONString(searchUserInfoBean));
        }
    };

    /**
     * Logs the add-friend request response.
     */
    private Action1<AskForFriendBean> askForAddFriends = new Action1<AskForFriendBean>() {
        @Override
        public void call(AskForFriendBean askForFriendBean) {
            Log.e("========== ", "" + JSON.toJSONString(askForFriendBean));
        }
    };

    /**
     * Logs the response to accepting or rejecting a friend request.
     */
    private Action1<InfromAgreeOfFail> agreeOrFailS = new Action1<InfromAgreeOfFail>() {
        @Override
        public void call(InfromAgreeOfFail infromAgreeOfFail) {
            Log.e("========== ", "" + JSON.toJSONString(infromAgreeOfFail));
        }
    };

    /**
     * Creates the manager on first use. Every later call returns the stored instance.
     */
    public static ChatManager getInstance() {

        if (instance == null) {
            instance = new ChatManager();
        }

        return instance;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private ChatManager() {
    }

    /*请求1---------------创建群------------------------*/
    public Subscriber<AddDoctorGroupBean> addDocotorgroup(String token, @NonNull String account, @NonNull Subscriber<AddDoctorGroupBean> subscribe) {
        // account is sent unchanged as the body, so it must already be JSON text. For example, the
        // string {"a":1} goes out as those seven UTF-8 bytes with Content-Type application/json;
        // charset=utf-8.
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // getService is called on every request. The token goes to the endpoint as its own
        // argument, separate from the body.
        Observable<AddDoctorGroupBean> observable = NetServiceUtils.getService(RxApi.class).addDoctorGroup(token, param);
        // Hands over the create-group logger and the caller's subscriber. The subscriber is
        // returned so the caller can keep a reference to it, for example to unsubscribe.
        new NetServiceUtils<AddDoctorGroupBean>().invoke(observable, AdddoctorgroupBean, subscribe);

        return subscribe;
    }

    /*请求1---------------医生加群------------------------*/
    public Subscriber<DoctorAddGroupBean> DoctorgroupAddPost(String token, @NonNull String account, @NonNull Subscriber<DoctorAddGroupBean> subscribe) {
        // Join-group request: same JSON body handling as group creation.
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        Observable<DoctorAddGroupBean> observable = NetServiceUtils.getService(RxApi.class).doctorAddGroup(token, param);
        // Logged through doctorAddGroupS.
        new NetServiceUtils<DoctorAddGroupBean>().invoke(observable, doctorAddGroupS, subscribe);

        return subscribe;
    }

    /*请求1---------------查询群组------------------------*/
    public Subscriber<SelectDoctorGroupList> selectGroup(String token, @NonNull String account, @NonNull Subscriber<SelectDoctorGroupList> subscribe) {
        // Group-list query: the caller's JSON string is the whole request body.
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        Observable<SelectDoctorGroupList> observable = NetServiceUtils.getService(RxApi.class).selectGroup(token, param);
        // The field named selectGroup is the logger here, not the method of the same name; Java
        // keeps field and method names apart.
        new NetServiceUtils<SelectDoctorGroupList>().invoke(observable, selectGroup, subscribe);
        return subscribe;
    }

    /*请求1---------------获得群组成员------------------------*/
    public Subscriber<GroupMemberListBean> selectGroupmember(String token, @NonNull String account, @NonNull Subscriber<GroupMemberListBean> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // Member-list request goes to the selectGroupMember endpoint.
        Observable<GroupMemberListBean> observable = NetServiceUtils.getService(RxApi.class).selectGroupMember(token, param);
        new NetServiceUtils<GroupMemberListBean>().invoke(observable, SelectGroupmember, subscribe);
        return subscribe;
    }

    /*请求1---------------修改群组------------------------*/
    public Subscriber<UpdateGroupBean> updateGroup(String token, @NonNull String account, @NonNull Subscriber<UpdateGroupBean> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // The same updateGroup endpoint serves name, remark and notice changes. Which one applies
        // is decided by the JSON the caller supplies.
        Observable<UpdateGroupBean> observable = NetServiceUtils.getService(RxApi.class).updateGroup(token, param);
        new NetServiceUtils<UpdateGroupBean>().invoke(observable, updateGroup, subscribe);
        return subscribe;
    }

    /*请求1---------------删除群------------------------*/
    public Subscriber<DeleteGroupBean> deleteGroup(String token, @NonNull String account, @NonNull Subscriber<DeleteGroupBean> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // The deleteGroup endpoint covers leaving, deleting and dissolving a group, selected by
        // the caller's JSON.
        Observable<DeleteGroupBean> observable = NetServiceUtils.getService(RxApi.class).deleteGroup(token, param);
        new NetServiceUtils<DeleteGroupBean>().invoke(observable, deleteGroup, subscribe);
        return subscribe;
    }

    /*请求1---------------删除群好友------------------------*/
    public Subscriber<DeleteGroupFriendBean> deleteGroupFriend(String token, @NonNull String account, @NonNull Subscriber<DeleteGroupFriendBean> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // Member removal: the body names who is removed, as built by the caller.
        Observable<DeleteGroupFriendBean> observable = NetServiceUtils.getService(RxApi.class).deleteGroupFriend(token, param);
        new NetServiceUtils<DeleteGroupFriendBean>().invoke(observable, deleteGroupFriend, subscribe);
        return subscribe;
    }

    /*请求1---------------查询中断医生------------------------*/
    public Subscriber<SelectDisconnectDoctorList> SelectDisconnectDoctorList(String token, @NonNull String account, @NonNull Subscriber<SelectDisconnectDoctorList> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // Disconnected-doctor list query, logged by the selectDisconnectDoctorList field.
        Observable<SelectDisconnectDoctorList> observable = NetServiceUtils.getService(RxApi.class).selectDisconnectDoctorList(token, param);
        new NetServiceUtils<SelectDisconnectDoctorList>().invoke(observable, selectDisconnectDoctorList, subscribe);
        return subscribe;
    }


    /*请求1---------------移除中断医生------------------------*/
    public Subscriber<SelectDisconnectDoctorList> removeDoctor(String token, @NonNull String account, @NonNull Subscriber<SelectDisconnectDoctorList> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), account);
        // The removal response is typed as SelectDisconnectDoctorList, so the caller's subscriber
        // receives that class.
        Observable<SelectDisconnectDoctorList> observable = NetServiceUtils.getService(RxApi.class).removeDoctor(token, param);
        new NetServiceUtils<SelectDisconnectDoctorList>().invoke(observable, removeDoctor, subscribe);
        return subscribe;
    }


    /*请求1---------------搜索用户数据  ------------------------*/
    public Subscriber<SousuoUser> seekAsk(String token, @NonNull String count, @NonNull Subscriber<SousuoUser> subscribe) {
        // User search: here the parameter is named count, but like account it is sent as the raw
        // JSON body.
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count);
        Observable<SousuoUser> observable = NetServiceUtils.getService(RxApi.class).seekAsk(token, param);
        new NetServiceUtils<SousuoUser>().invoke(observable, seekAsks, subscribe);
        return subscribe;
    }

    /*请求1---------------查询用户详情------------------------*/
    public Subscriber<SearchUserInfoBean> getFriendInfo(String token, @NonNull String count, @NonNull Subscriber<SearchUserInfoBean> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count);
        // User-detail lookup, logged by getFriendInfos.
        Observable<SearchUserInfoBean> observable = NetServiceUtils.getService(RxApi.class).getFriendInfo(token, param);
        new NetServiceUtils<SearchUserInfoBean>().invoke(observable, getFriendInfos, subscribe);
        return subscribe;
    }

    /*请求1---------------请求加好友------------------------*/
    public Subscriber<AskForFriendBean> askForAddFriend(String token, @NonNull String count, @NonNull Subscriber<AskForFriendBean> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count);
        // Sends the add-friend request, logged by askForAddFriends.
        Observable<AskForFriendBean> observable = NetServiceUtils.getService(RxApi.class).askForAddFriend(token, param);
        new NetServiceUtils<AskForFriendBean>().invoke(observable, askForAddFriends, subscribe);
        return subscribe;
    }

    /*请求1---------------同意或拒绝加好友------------------------*/
    public Subscriber<InfromAgreeOfFail> agreeOrFail(String token, @NonNull String count, @NonNull Subscriber<InfromAgreeOfFail> subscribe) {
        RequestBody param = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), count);
        // Sends the accept-or-reject answer to a friend request, logged by agreeOrFailS.
        Observable<InfromAgreeOfFail> observable = NetServiceUtils.getService(RxApi.class).agreeOrFail(token, param);
        new NetServiceUtils<InfromAgreeOfFail>().invoke(observable, agreeOrFailS, subscribe);
        return subscribe;
    }
}
