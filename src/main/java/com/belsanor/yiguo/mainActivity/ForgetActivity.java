/*
 * Runs a two-step password reset: the user enters a phone number, asks for an SMS code and submits
 * it for checking, and once the server accepts it the first panel is replaced by a second one
 * where a new password is typed twice. Each request is turned into JSON with Gson and sent through
 * MainManager with a subscriber tagged by an integer (2 to request a code, 3 to check it, 5 to
 * reset). The BaseActivity callbacks onNext and onError branch on that tag. The token from a
 * successful tag-3 reply is kept in a field and sent with the reset, so Last_forget depends on an
 * earlier successful Next_forget.
 */
package com.belsanor.yiguo.mainActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belsanor.yiguo.R;
import com.belsanor.yiguo.mainActivity.mBean.CodeData;
import com.belsanor.yiguo.mainActivity.mBean.ResetPasswordData;
import com.belsanor.yiguo.manager.MainManager;
import com.belsanor.yiguo.utils.LTToast;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.MyCountTimer;
import com.dalnotix.baselibrary.utils.NetworkUtils;

/**
 * 忘记密码界面
 */
public class ForgetActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText forget_phone;
    private EditText forget_yanzhengma;
    private TextView forget_text1;
    private TextView forget_text2;
    private TextView verificationNUM;
    private EditText password3;
    private EditText password4;
    private Button btn_last;
    private Button btn_next;
    private LinearLayout first_forget;
    private LinearLayout second_forget;
    private ProgressDialog mProgressDialog;
    /**
     * Result code of the most recent SMS-code request, set in onNext under tag 2.
     */
    private String code;//获取验证码的返回码
    /**
     * Written by both Verification and Next_forget. Last_forget sends this stored value, so the
     * reset uses the number that was present when step one passed.
     */
    private String zphone;//电话号码
    private String zyanzhengma;//手机验证码
    private String zpassword3;//新密码
    private String zpassword4;//再入一次新密码
    /**
     * Stays null until a tag-3 reply with the accepted code arrives. It is then sent unchanged as
     * the reset token.
     */
    private String tokens;//找回密码的验证code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        initView();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_forgetActivity);
        forget_phone = (EditText) findViewById(R.id.forget_phone);
        forget_yanzhengma = (EditText) findViewById(R.id.forget_yanzhengma);
        forget_text1 = (TextView) findViewById(R.id.forget_text1);
        forget_text2 = (TextView) findViewById(R.id.forget_text2);
        verificationNUM = (TextView) findViewById(R.id.verificationNUM_forget);
        password3 = (EditText) findViewById(R.id.password3);
        password4 = (EditText) findViewById(R.id.password4);
        btn_last = (Button) findViewById(R.id.Last_forget);
        btn_next = (Button) findViewById(R.id.Next_forget);
        first_forget = (LinearLayout) findViewById(R.id.first_forget);
        second_forget = (LinearLayout) findViewById(R.id.second_forget);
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

    }

    //获取验证码
    public void Verification(View v) {
        zphone = forget_phone.getText().toString().trim();
        // Only the length is checked, not the characters. A 10-character entry is rejected with a
        // toast, and any 11-character string is sent.
        if (zphone.length() == 11) {
            final CodeData data = new CodeData();
            data.setTelePhone(zphone);
            data.setType("0");
            Gson gson = new Gson();
            String json = gson.toJson(data);
            // The request goes out before the connectivity check. When offline, no countdown
            // starts, and onError later shows the network toast.
            MainManager.getInstance().getCode(json, getSubscriber(2));
            if (NetworkUtils.isConnected()) {
                MyCountTimer timeCount = new MyCountTimer(verificationNUM, 0xff01b1ec, 0xff969696);//时间计数器
                timeCount.start();
            }
        } else {
            Toast.makeText(this, getString(R.string.Please_enter_correct_phone_number_format), Toast.LENGTH_LONG).show();
        }
    }

    //从第一个输入框到第二个输入框
    public void Next_forget(View v) {
        zphone = forget_phone.getText().toString().trim();
        zyanzhengma = forget_yanzhengma.getText().toString().trim();
        // An empty value after trimming puts an inline error on that field. The phone length is
        // not rechecked in this step.
        if (zphone == null || zphone.equals("")) {
            forget_phone.setError(getString(R.string.Mobile_phone_number_cant_be_empty));
        } else if (zyanzhengma == null || zyanzhengma.equals("")) {
            forget_yanzhengma.setError(getString(R.string.Verification_code_cannot_be_empty));
        } else {
            //比较验证码是否正确
            CodeData PasswordVerificationData = new CodeData();
            // The verification request carries the phone and the trimmed code. Its reply comes
            // back through onNext under tag 3.
            PasswordVerificationData.setTelePhone(forget_phone.getText().toString());
            PasswordVerificationData.setCode(forget_yanzhengma.getText().toString().trim());
            Gson gson = new Gson();
            String data = gson.toJson(PasswordVerificationData);
            MainManager.getInstance().Verification(data, getSubscriber(3));
            // The dialog is shown after the request is dispatched. The tag-3 branches of onNext
            // and onError dismiss it, and the user can also cancel it by touching outside.
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));//创建一个对话框
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
    }

    //重置密码
    public void Last_forget(View v) {
        zpassword3 = password3.getText().toString().trim();
        zpassword4 = password4.getText().toString().trim();
        // Both entries must have at least 6 characters after trimming. For example, "abc12" (5) is
        // rejected here before the two entries are compared.
        if (zpassword3.length() < 6 || zpassword4.length() < 6) {
            Toast.makeText(this, getString(R.string.Two_passwords_tooalone), Toast.LENGTH_LONG).show();
        } else if (!zpassword3.equals(zpassword4)) {
            Toast.makeText(this, getString(R.string.Two_passwords_donot_match), Toast.LENGTH_LONG).show();
        }else {

            //找回密码
            ResetPasswordData Password = new ResetPasswordData();
            // The phone comes from step one and the token from the tag-3 reply. Neither is reread
            // from the UI here.
            Password.setTelePhone(zphone);
            Password.setPassword(zpassword4);
            Password.setToken(tokens);
            Gson gson = new Gson();
            String data = gson.toJson(Password);
            MainManager.getInstance().ResetPassword(data, getSubscriber(5));
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));//创建一个对话框
            mProgressDialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // Only tags 3 and 5 open a progress dialog, so only they dismiss one. A tag-2 failure only
        // shows the toast.
        if ((what == 3 || what == 5) && mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        Toast.makeText(this, getString(R.string.Network_anomalies), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 2) {
            CodeData GetCode = (CodeData) object;
            code = GetCode.getCode();//验证码是否发送成功

            // Any other code shows the server's message instead of the "sent" toast.
            if (code.equals("000000")) {
                LTToast.makeText(this, getString(R.string.yifasong), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, GetCode.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
       else  if (what == 3) {
            mProgressDialog.dismiss();
            CodeData ficationData = (CodeData) object;
            String codes = ficationData.getCode();
            // Only this code moves the user on. The first panel and Next button are hidden and the
            // second panel and reset button are shown, so the phone and code can no longer be
            // edited.
            if (codes.equals("001014")) {
                String codee = ficationData.getMessage();
                // This token is what Last_forget sends with the new password.
                tokens = ficationData.getToken();
                first_forget.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                second_forget.setVisibility(View.VISIBLE);
                btn_last.setVisibility(View.VISIBLE);
            } else
                Toast.makeText(this, ficationData.getMessage(), Toast.LENGTH_LONG).show();
        }
       else  if (what == 5) {
            mProgressDialog.dismiss();
            ResetPasswordData reset = (ResetPasswordData) object;
            String codes = reset.getCode().toString();
            // On this code the activity closes after the success toast. Any other code keeps the
            // screen open and shows the server's message.
            if (codes.equals("001004")) {
                LTToast.makeText(this, getString(R.string.ForgetSucess), Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, reset.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }


}
