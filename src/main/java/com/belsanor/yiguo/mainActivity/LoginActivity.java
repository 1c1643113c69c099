/*
 * Runs the sign-in screen, which takes either an account and password or a third-party sign-in
 * through UMShareAPI. Btn_Login checks the two fields and passes them to Login.LoginPost. A tap on
 * a platform icon stores share_media and intype, then asks UMShareAPI for platform info. The
 * result arrives in authListener, which passes uid, nickname, accessToken and iconurl to
 * Login.thirdLogin and then deletes the platform authorization. The shared fields are set in
 * onClick before the request and read later in the callback.
 */
package com.belsanor.yiguo.mainActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsanor.yiguo.R;
import com.belsanor.yiguo.ui.OtherLoginActivity.VIPLoginActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.ONLYID;
import com.dalnotix.baselibrary.utils.T;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText name, password;
    /**
     * uid, nickname, accessToken and iconurl are filled by authListener.onComplete, intype by
     * onClick, and onlyID by ONLYID.onlyId in onCreate.
     */
    private String userName, userPassword, uid, nickname, accessToken, iconurl, platType, intype,onlyID;
    private SHARE_MEDIA share_media;
    private ImageView img_WEIXIN, img_QQ, img_SINA;
    /**
     * Created once in onCreate, shown by authListener.onStart and closed by its onComplete,
     * onError and onCancel.
     */
    private ProgressDialog mProgressDialog;//请求过程

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        name = (EditText) findViewById(R.id.userName);
        password = (EditText) findViewById(R.id.userPassword);
        initview();
        new ONLYID();
        onlyID= ONLYID.onlyId(this);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.dialog));
        // A touch outside dismisses only the dialog, and the authorization request still runs.
        mProgressDialog.setCanceledOnTouchOutside(true);
    }
    private void initview() {
        img_WEIXIN = (ImageView) findViewById(R.id.img_WEIXIN);
        img_WEIXIN.setOnClickListener(this);
        img_QQ = (ImageView) findViewById(R.id.img_QQ);
        img_QQ.setOnClickListener(this);
        img_SINA = (ImageView) findViewById(R.id.img_SINA);
        img_SINA.setOnClickListener(this);

    }
    //登录
    public void Btn_Login(View view) {
        userName = name.getText().toString();
        userPassword = password.getText().toString();

        // Both fields empty gives one combined message, otherwise the phone is checked before the
        // password; for example, name "" and password "x" shows Phone_cannot_beempty.
        if ((userName.equals("") || userName == null) && (userPassword.equals("") || userPassword == null)) {
            Toast.makeText(LoginActivity.this, getString(R.string.Account_cannot_be_empty), Toast.LENGTH_LONG).show();
        } else {
            if (userName.equals("") || userName == null) {
                Toast.makeText(LoginActivity.this, getString(R.string.Phone_cannot_beempty), Toast.LENGTH_LONG).show();
            } else {
                if (userPassword.equals("") || userPassword == null) {
                    Toast.makeText(LoginActivity.this, getString(R.string.Password_cannot_beempty), Toast.LENGTH_LONG).show();
                } else {
                    // Login sends the request and handles its result, so this method does no more
                    // than check the input.
                    Login login = new Login(this);
                    login.LoginPost(userName, userPassword, 0);
                }
            }
        }
    }

    //第三方授权结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The platform authorization returns through this activity's result, so it is forwarded
        // here for UMShareAPI to deliver to the listener given to getPlatformInfo.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
    //注册
    public void Register(View view) {
        Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
        startActivity(intent);
    }
    //忘记密码
    public void Forget(View view) {
        Intent intent = new Intent(LoginActivity.this, ForgetActivity.class);
        startActivity(intent);
    }
    //VIP登录
    public void VIPLOGIN(View view) {
        Intent intent = new Intent(LoginActivity.this, VIPLoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
            // Every error shows the same network toast whatever the value of what, while onNext
            // and onCompleted do nothing.
            Toast.makeText(LoginActivity.this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {

    }
    //按两次，退出程序
    private long exitTime = 0;
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A press more than 2000 ms after the stored time shows the hint and resets the
                // time, and a press within 2000 ms opens the home screen instead of finishing.
                // Example: hint at 10000, press at 11500 (1500 ms) goes home, but a press at 12500
                // would show the hint again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(LoginActivity.this, getString(R.string.Again_according_to_exit_the_program), Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                }
                break;
            // Menu is consumed and does nothing, because result stays true.
            case KeyEvent.KEYCODE_MENU:
                break;

            default:
                // Keys other than Back and Menu keep the default handling.
                result = super.onKeyUp(keyCode, msg);
                break;
        }
        return result;
    }

    //    第三方登录
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            SocializeUtils.safeShowDialog(mProgressDialog);
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // If the map has no nickname, uid or accessToken, no login is attempted, but the
            // dialog below is still closed.
            uid = data.get("uid");
            nickname = data.get("name");
            accessToken = data.get("accessToken");
            iconurl= data.get("iconurl");
            platType= platform.toString();
            if(nickname != null && uid != null && accessToken != null){
                Login login = new Login(LoginActivity.this);
                // Uses share_media and intype stored by onClick, not the platform argument.
                login.thirdLogin(share_media,intype,uid,nickname,accessToken,iconurl);
                // The authorization is removed right after the login request, and its outcome is
                // only logged.
                UMShareAPI.get(LoginActivity.this).deleteOauth(LoginActivity.this, share_media, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                        Log.e("删除登录权限成功:","");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                        Log.e("删除登录权限失败:","删除登录权限失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform, int action) {
                        Log.e("取消:","");
                    }
                });
            }

            // Reached on both branches, so the dialog closes whether or not a login was sent.
            SocializeUtils.safeCloseDialog(mProgressDialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("错误",t.getMessage()+"");
            // 1000 is passed to T.show with the message.
            T.show(LoginActivity.this,"获取用户资料失败",1000);
            SocializeUtils.safeCloseDialog(mProgressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(mProgressDialog);
        }
    };
    @Override
    public void onClick(View v) {
        // Each branch sets the platform and its intype before the request, because authListener
        // reads both later.
        switch (v.getId()) {
            case R.id.img_WEIXIN:
                share_media = SHARE_MEDIA.WEIXIN;
                intype="weixin";
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, share_media, authListener);
                break;
            case R.id.img_QQ:
                share_media = SHARE_MEDIA.QQ;
                intype="qq";
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, share_media, authListener);
                break;
            case R.id.img_SINA:
                share_media = SHARE_MEDIA.SINA;
                intype="weibo";
                UMShareAPI.get(LoginActivity.this).getPlatformInfo(LoginActivity.this, share_media, authListener);
                break;
        }
    }
}
