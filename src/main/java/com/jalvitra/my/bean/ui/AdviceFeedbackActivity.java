/*
 * Lets the user type feedback and send it to the server. The submit listener trims the text and
 * either prompts for content or sends it with the saved token in a FeedbackBean, tagged 50. The
 * reply arrives in onNext, which closes the progress dialog and leaves the screen on success.
 */
package com.jalvitra.my.bean.ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.FeedbackBean;
import com.jalvitra.my.bean.manager.MYManager;
import com.dalnotix.baselibrary.base.BaseActivity;

public class AdviceFeedbackActivity extends BaseActivity {

    private Toolbar toolbar;
    private Button button_tijiao;
    private EditText editText_yijian;
    private String token;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_advice_feedback);
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_advice_feedback);
        editText_yijian = findViewById(R.id.editText_yijian);
        button_tijiao = findViewById(R.id.button_tijiao);
    }

    private void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", MODE_PRIVATE);
        // The token defaults to a single space when none is saved. The listener below is attached
        // here, after initView has found the button.
        token = sharedPreferences.getString("token", " ");

        button_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText_yijian.getText().toString().trim();
                // After trim, text made only of whitespace counts as empty and gets the prompt
                // instead of a request.
                if (!(content.equals("")) && !(content.isEmpty()) && content != null) {
                    askForFeed(content);
                } else {
                    Toast.makeText(AdviceFeedbackActivity.this, "请输入内容", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The progress dialog is shown after the request is handed off; onNext or onError dismisses
     * it.
     */
    private void askForFeed(String content) {
        FeedbackBean bean = new FeedbackBean();

        bean.setToken(token);
        bean.setContent(content);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MYManager.getInstance().askForFeed(token, data, getSubscriber(50));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdviceFeedbackActivity.this.finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // A failed request closes the dialog and shows a generic toast, leaving the typed text in
        // place so the user can send it again.
        mProgressDialog.dismiss();
        Toast.makeText(this,getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if (what == 50) {
            FeedbackBean bean = (FeedbackBean) object;
            // Code 001003 means the feedback was saved, so the user is thanked and the screen
            // closes. Otherwise the server's message is shown, and the "" + prefix turns a null
            // message into the text "null".
            if (bean.getCode().equals("001003")) {
                Toast.makeText(this, "提交成功，感谢反馈，我们会做得更好", Toast.LENGTH_LONG).show();
                finish();
            } else {
                Toast.makeText(this, "" + bean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
