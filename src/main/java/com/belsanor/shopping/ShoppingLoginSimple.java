/*
 * Login screen for the shopping module. The button handler fills a LoginData request, serializes
 * it with Gson and posts it through ShoppingManager, using 40 as the request code given to
 * getSubscriber. Results arrive in onNext and onError tagged with a what code, and onNext acts
 * only on code 40. When the response code is 001001, the user fields are saved to the UserData
 * preferences and ShoppingMainActivity opens. A progress dialog stays on screen while the request
 * runs, and either callback dismisses it.
 */
package com.belsanor.shopping;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.belsanor.shopping.bean.LoginData;
import com.belsanor.shopping.manager.ShoppingManager;
import com.dalnotix.baselibrary.base.BaseActivity;

/**
 * 商城登陆界面
 */
public class ShoppingLoginSimple extends BaseActivity {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_login_simple);
    }

    /**
     * Click handler, as the View parameter shows; it fills the request with fixed field values.
     */
    public void onLoginssss(View view){
        LoginData loginData = new LoginData();
        loginData.setTelePhone("13800000000");
        loginData.setPassword("YOUR_PASSWORD");
        loginData.setPlatform("1");
        loginData.setLogin_type("phone");
        loginData.setAlias("YOUR_ALIAS");
        Gson gson = new Gson();
        String object = gson.toJson(loginData);
        // The 40 given here must match the check in onNext, or the login response is ignored.
        ShoppingManager.getInstance().loginPost(object, getSubscriber(40));
        mProgressDialog = ProgressDialog.show(this, null,
                getString(R.string.dialog));
        // Touching outside only closes the dialog; nothing in this code cancels the request.
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // On failure the dialog closes and the user stays on this screen without a message.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 40) {
            LoginData data = (LoginData) object;
            // Only 001001 counts as success; any other code closes the dialog and leaves the user
            // here silently.
            if (data.getCode().equals("001001")) {
                String token = data.getToken();
                String userid = data.getUserid();
                String mrGroupId = data.getMrGroupId();
                String sex = data.getSex();
                String photo = data.getPhoto();
                String name = data.getName();
                //获得sharedPreferences对象
                SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", token);
                editor.putString("userid", userid);
                editor.putString("mrGroupId", mrGroupId);
                editor.putString("sex", sex);
                editor.putString("photo", photo);
                editor.putString("name", name);
                editor.putString("phone", data.getPhone());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen can already read these values.
                editor.apply();
                startActivity(new Intent(this,ShoppingMainActivity.class));
                // Finishing removes the login screen from the back stack, so pressing back does
                // not return to it.
                finish();
            }
        }
    }
}
