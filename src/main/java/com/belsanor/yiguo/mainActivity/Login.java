/*
 * Signs a user in by phone and password, by member code, by a third-party account, or
 * automatically with a saved token. Every request is turned into JSON with Gson and sent through
 * MainManager with a subscriber tag: 1 for phone and member login, 11 for automatic login, 111 for
 * third-party login. The object is built around a Context that it uses for dialogs, toasts,
 * preferences and starting activities, and it computes an onlyID once that becomes the alias in
 * every request. On a successful reply, StorageData saves the profile to the "UserData"
 * preferences. If a phone is present, it then logs into Hyphenate chat, sets the JPush alias, and
 * opens MainActivity or SelectUserInformationActivity depending on whether the profile is
 * complete. Otherwise it opens SanFangLoginThanActivity with the third-party id.
 */
package com.belsanor.yiguo.mainActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.belsanor.yiguo.MainActivity;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.mainActivity.mBean.LoginData;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.ui.OtherLoginActivity.SanFangLoginThanActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.ONLYID;

import java.util.Set;

/**
 * 普通登录
 */

public class Login extends BaseActivity {

    private String userPassword;
    private String userName;

    private int in = 1;
    private int inType = 0;//判断是别的登录页面访问还是系统自动检测登录的跳转
    private ProgressDialog mProgressDialog;//系统进度条
    private Context context;
    /**
     * Computed once in the constructor. It is sent as the alias in every login request and also
     * used as the JPush alias.
     */
    private String onlyID;
    private String mac;


    SHARE_MEDIA shareMedia;//第三方平台
    /**
     * Set to the uid when a third-party request goes out, then replaced by the server's third_id
     * on success. StorageData forwards it when the account has no phone.
     */
    private String third_id;//第三方登录获取的ID

    /**
     * Everything that shows UI or starts activities goes through this context. StorageData casts
     * it to Activity before finishing it, so it must be an Activity.
     */
    public Login(Context context) {
        this.context = context;
        ONLYID unique = new ONLYID();
        onlyID = unique.onlyId(context);
    }

    //自动登录
    public void AutomaticLogon(String token, int type) {
        // No progress dialog is shown here. The token goes both as the first argument and inside
        // the JSON body, and the reply arrives under tag 11.
        this.inType = type;
        LoginData data = new LoginData();
        data.setToken(token);
        data.setAlias(onlyID);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        MainManager.getInstance().loginAutomatic(token, json, getSubscriber(11));
    }

    //普通登录
    public void LoginPost(String telephone, String mypassword,int type) {//服务器访问

        this.inType = type;

        userName = telephone;
        userPassword = mypassword;
        LoginData data= new LoginData();
        data.setTelePhone(telephone);
        data.setPassword(mypassword);
        data.setPlatform("1");
        data.setLogin_type("phone");
        data.setAlias(onlyID);
        Gson gson = new Gson();
        String json = gson.toJson(data);
        // Shares tag 1 with VipLoginPost, so onNext treats phone and member replies the same way.
        MainManager.getInstance().loginPost(json, getSubscriber(1));
        mProgressDialog = ProgressDialog.show(context, null, context.getString(R.string.dialog));//创建一个对话框
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    //会员登录
    public void VipLoginPost(String id, String mima, String vipPhone, String vipName, String payMima, int type) {//服务器访问
        // Uses the member code as the account id and the member password, and also sends phone,
        // name and pay password in the same LoginData.
        this.inType = type;
        userName = id;
        userPassword = mima;
        LoginData loginData = new LoginData();
        loginData.setMember_code(id);
        loginData.setPassword(mima);
        loginData.setPhone(vipPhone);
        loginData.setName(vipName);
        loginData.setPay_password(payMima);
        loginData.setLogin_type("member");
        loginData.setAlias(onlyID);
        loginData.setPlatform("1");

        Gson gson = new Gson();
        String json = gson.toJson(loginData);
        MainManager.getInstance().loginPost(json, getSubscriber(1));
        mProgressDialog = ProgressDialog.show(context, null, context.getString(R.string.dialog));//创建一个对话框
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    //第三方登录
    public void thirdLogin(SHARE_MEDIA share_media, String inType, String uid, String nickname,
                           String accessToken, String iconurl) {
        // The String parameter inType becomes the request's type and shadows the int field, which
        // this method leaves unchanged. Whatever value an earlier call left in the field therefore
        // decides dialog dismissal in the callbacks.
        third_id = uid;
        LoginData thirdPartyUserLoginBean = new LoginData();
        thirdPartyUserLoginBean.setType(inType);
        thirdPartyUserLoginBean.setOpenid(uid);                  //第三方登录的域id（返回）
        thirdPartyUserLoginBean.setAlias(onlyID);                  //推送别名
        thirdPartyUserLoginBean.setPlatform("1");      //登录平台
        thirdPartyUserLoginBean.setNickname(nickname);             //用户名
        thirdPartyUserLoginBean.setAccess_token(accessToken);           //第三方登录的秘钥
        thirdPartyUserLoginBean.setPhoto(iconurl);//第三方登录获取的头像
        thirdPartyUserLoginBean.setLogin_type("third");
        Gson gson = new Gson();
        String thirdData = gson.toJson(thirdPartyUserLoginBean);
        MainManager.getInstance().thirdPartyUserLoginBean(thirdData, getSubscriber(111));
        shareMedia = share_media;
        mProgressDialog = ProgressDialog.show(context, null, context.getString(R.string.dialog));//创建一个对话框
        mProgressDialog.setCanceledOnTouchOutside(true);
    }


    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        //结束进度条显示
        if (inType != 1) {
            // Callers that pass type 1 are expected to have no dialog, so nothing is dismissed for
            // them.
            mProgressDialog.dismiss();
        }
        Toast.makeText(context, context.getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
        // With type 1, a network failure sends the user to LoginActivity through the handler.
        if(inType == 1){
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 1) {
            LoginData data = (LoginData) object;
            String code = data.getCode();
            // On success the dialog is not dismissed here; StorageData dismisses it after saving.
            if (code.equals("001001")) {
                StorageData(what, data);
            } else if (code.equals("999999")) {
                //结束进度条显示
                mProgressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.Log_back_in), Toast.LENGTH_LONG).show();
            } else {
                mProgressDialog.dismiss();
                Toast.makeText(context, "" + data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if (what == 11) {
            LoginData data = (LoginData) object;
            String codeLoginAuto = data.getCode();
            if (codeLoginAuto.equals("001001")) {
                String pho = data.getPhone();
                // Both branches make the same call. StorageData checks the phone again itself and
                // chooses the route from that.
                if (pho != null && !pho.isEmpty() && !pho.equals("")) {
                    StorageData(what, data);
                } else {
                    StorageData(what, data);
                }
            } else {
                // A rejected saved token sends the user to the LoginActivity screen and shows the
                // server's message.
                handler.sendEmptyMessage(1);
                Toast.makeText(context, "" + data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if (what == 111) {
            LoginData data = (LoginData) object;
            String code = data.getCode();
            if (code.equals("001001")) {
                // The server's id replaces the uid stored in thirdLogin before StorageData reads
                // it for the no-phone route.
                third_id = data.getThird_id();
                StorageData(what, data);
            } else {
                mProgressDialog.dismiss();
                handler.sendEmptyMessage(1);
                Toast.makeText(context, "" + data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Message 1 opens LoginActivity and message 2 shows the chat-login failure toast. The
     * chat-login error callback posts 2 here rather than showing the toast itself.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    break;
                case 2:
                    Toast.makeText(context, context.getString(R.string.loginHUANXINf), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Every profile field goes under its own key in "UserData", overwriting earlier values. A null
     * value clears that key.
     */
    private void StorageData(int what, final LoginData data) {
        String token = data.getToken();//获取token
        String userid = data.getUserid();//userid
        String phone = data.getPhone();
        String mrGroupId = data.getMrGroupId();
        String tbGroupId = data.getTbGroupId();
        String sex = data.getSex();
        String photo = data.getPhoto();
        String name = data.getName();
        String integral = data.getIntegral();
        String member_code = data.getMember_code();
        String member_type = data.getMember_type();
        String height = data.getHeight();
        String birth = data.getBirth();
        SharedPreferences sp = context.getSharedPreferences("UserData",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.putString("userid", userid);
        editor.putString("phone", phone);
        editor.putString("mrGroupId", mrGroupId);
        editor.putString("tbGroupId", tbGroupId);
        editor.putString("sex", sex);
        editor.putString("photo", photo);
        editor.putString("name", name);
        editor.putString("integral", integral);
        editor.putString("member_code", member_code);
        editor.putString("member_type", member_type);
        editor.putString("height", height);
        editor.putString("birth", birth);
        // apply writes in the background, but later reads in this process already see the new
        // values.
        editor.apply();

        // Whether a phone is present decides the route. Only phone-bearing accounts get chat login
        // and a push alias.
        if (phone != null && !phone.isEmpty() && !phone.equals("")) {
            loginHuanXin(phone, photo);
            setJpushAlias();
            //结束进度条显示
            if (inType != 1) {
                mProgressDialog.dismiss();
            }

            // All three of birth, height and sex must be non-empty to go to MainActivity, which
            // also finishes the current screen. If any is missing, SelectUserInformationActivity
            // opens and the current screen stays.
            if (birth != null && !birth.equals("") && height != null && !height.equals("") && sex != null && !sex.equals("")) {
                context.startActivity(new Intent(context, MainActivity.class));
                ((Activity) context).finish();
            } else {
                Intent intent = new Intent(context, SelectUserInformationActivity.class);
                context.startActivity(intent);
            }
        } else {
            // Passes third_id so the next screen can link this third-party account.
            Intent intent1 = new Intent(context, SanFangLoginThanActivity.class);
            intent1.putExtra("third_id", third_id);
            context.startActivity(intent1);
            if (inType != 1) {
                mProgressDialog.dismiss();
            }
        }

    }

    //登录环信
    private void loginHuanXin(final String phone, final String photo) {
        //登录Easeui
        EMClient.getInstance().login(phone, "111111", new EMCallBack() {
            @Override
            public void onSuccess() {
                // 登录环信
                SharedPreferences sp = context.getSharedPreferences("EaseuiUserDate",
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("EaseuiName", phone);
                editor.putString("EaseuiPhonto", photo);
                editor.putString("Connection", "true");
                // commit writes synchronously, so the chat name, photo and connection flag are
                // stored before the groups and conversations load.
                editor.commit();

                // The groups and conversations are loaded only after a successful chat login.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.e("登录环信成功", context.getString(R.string.loginHUANXINs));
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                Log.e("登录环信失败", i + context.getString(R.string.loginHUANXINf));
                handler.sendEmptyMessage(2);
            }
        });
    }

    //设置极光推送
    private void setJpushAlias() {
        // Registers the same onlyID that was sent to the server. A non-zero result is only logged,
        // and the login flow carries on.
        JPushInterface.setAlias(context, onlyID,
                new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String alias,
                                          Set<String> tags) {
                        if (code != 0) {
                            Log.e("设置极光推送的别名",
                                    context.getString(R.string.Aurora_failed_to_set_an_alias) + code + "  ");
                        }
                    }

                });
    }

}
