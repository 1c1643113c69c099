/*
 * Sends a friend request with a verification message the user types. The token comes from shared
 * preferences, and the friend id and alias come from the intent. Tapping send checks the message,
 * then askForFriend posts the request through ChatManager under code 4, and onNext closes the
 * screen on either of two reply codes.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.community.R;
import com.dalnotix.community.beanBelsaNor.AskForFriendBean;
import com.dalnotix.community.manager.ChatManager;

public class AskForFriendActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView btn_fasong;
    private EditText et_yanzheng;
    private String friendID, message, alias, token;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_for_friend);
        initView();
        initData();
        initCtrl();

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_yanzheng);
        btn_fasong = (TextView) findViewById(R.id.btn_fasong);
        et_yanzheng = (EditText) findViewById(R.id.et_yanzheng);


    }

    private void initData() {
        SharedPreferences sp = getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Falls back to a single space when no token is stored.
        token = sp.getString("token", " ");
        friendID = getIntent().getStringExtra("friendID");
        alias = getIntent().getStringExtra("alias");

    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed so a message of only spaces counts as empty and shows the
                // toast instead of sending.
                message = et_yanzheng.getText().toString().trim();
                if (message.equals("") || message.isEmpty() || message == null) {
                    Toast.makeText(AskForFriendActivity.this, "验证信息不能为空", Toast.LENGTH_LONG).show();
                } else {
                    askForFriend();
                }

            }
        });
    }

    private void askForFriend() {
        AskForFriendBean data = new AskForFriendBean();
        data.setToken(token);
        data.setMsg(message);
        data.setFriendid(friendID);
        data.setAlias(alias);
        Gson gson = new Gson();
        String bean = gson.toJson(data);
        // The reply comes back to onNext with code 4.
        ChatManager.getInstance().askForAddFriend(token, bean, getSubscriber(4));
        mProgressDialog = ProgressDialog.show(AskForFriendActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
            mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();

    }

    @Override
    public void onNext(Object object, int what) {
        // The dialog is dismissed before the code is checked, so it closes on every reply.
        mProgressDialog.dismiss();
        if (what == 4) {
            AskForFriendBean bean = (AskForFriendBean) object;
            // Codes 001004 and 001003 both show the same toast and close the screen. Any other
            // code leaves the screen open with no message.
            if (bean.getCode().equals("001004")) {
                Toast.makeText(this, getString(R.string.fasongYanzheng), Toast.LENGTH_LONG).show();
                finish();
            } else if (bean.getCode().equals("001003")) {
                Toast.makeText(this, getString(R.string.fasongYanzheng), Toast.LENGTH_LONG).show();
                finish();
            }

        }
    }
}
