/*
 * Shows which third-party accounts are linked to the logged-in member and lets the user link or
 * unlink them. On creation it reads the saved token and asks the server for the binding list, and
 * the reply sets each row to a bound or unbound state. Linking runs in two stages: a tap starts
 * the Umeng platform login, and that login's callback copies the returned identity into fields and
 * sends the bind request. Unlinking sends the chosen platform type directly. Each server call is
 * tagged with a number (54 for the list, 55 for bind, 56 for unbind) that onNext uses to tell
 * replies apart, and a successful bind or unbind reloads the list.
 */
package com.jalvitra.my.bean.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.ThirdBindingBean;
import com.jalvitra.my.bean.bean.ThirdBindingListBean;
import com.jalvitra.my.bean.manager.MYManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.dalnotix.baselibrary.base.BaseActivity;

import java.util.Map;

import org.velrelor.router.Router;

public class AccountBindingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    /**
     * Spinner shown while a platform login is in progress. It is separate from mProgressDialog,
     * which covers server requests, and it is created at the end of onCreate, before any tap can
     * start a login.
     */
    private ProgressDialog mDialog;
    private TextView tv_qq, tv_weibo, tv_weixin, tv_qek;
    private TextView tv_qq_account_binding, tv_weibo_account_binding, tv_weixin_account_binding, tv_qek_account_binding;
    private TextView tv_qq_relieve_binding, tv_weibo_relieve_binding, tv_weixin_relieve_binding, tv_qek_relieve_binding;
    /**
     * Session token from the UserData preferences, or a single space if none was saved; sent both
     * in the URL and inside each request bean.
     */
    private String token;
    /**
     * Bound and unbound labels, loaded from string resources in initData and written into the
     * status view of every row.
     */
    private String YB, WB;
    private String member_type;
    /**
     * Platform name sent to the server ("qq", "weibo" or "weixin"). The tap that starts a bind or
     * unbind sets it, and the request bean reads it later, so it must be set before askForBinding
     * or askForRelieveBinding runs.
     */
    private String askType;
    /**
     * Identity returned by the platform login. askForBinding sends uid, nickname and iconurl,
     * while accessToken only decides in onComplete whether a bind is sent.
     */
    private String uid, nickname, accessToken, iconurl;
    /**
     * Platform chosen by the last bind tap; setThirdRomeve reuses it to drop that platform's
     * authorization.
     */
    private SHARE_MEDIA share_media;
    private String platType;
    /**
     * Dialog for the current server request. Each request replaces it with a new one, and onNext
     * or onError dismisses whichever one was stored last.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_binding);
        // initView must run first because the list reply triggered in initData and the listeners
        // added in initCtrl both use the views it looks up.
        initView();
        initData();
        initCtrl();

        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.dialog));
        mDialog.setCanceledOnTouchOutside(true);

    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar_account_binding);

        findViewById(R.id.tv_qq_account_binding).setOnClickListener(this);
        tv_qq_account_binding = findViewById(R.id.tv_qq_account_binding);
        tv_qq_account_binding.setOnClickListener(this);
        tv_weibo_account_binding = findViewById(R.id.tv_weibo_account_binding);
        tv_weibo_account_binding.setOnClickListener(this);
        tv_weixin_account_binding = findViewById(R.id.tv_weixin_account_binding);
        tv_weixin_account_binding.setOnClickListener(this);
        tv_qek_account_binding = findViewById(R.id.tv_qek_account_binding);
        tv_qek_account_binding.setOnClickListener(this);

        // Status text for each row; setViewData and onResume write YB or WB into these.
        tv_qq = findViewById(R.id.tv_qq);
        tv_weibo = findViewById(R.id.tv_weibo);
        tv_weixin = findViewById(R.id.tv_weixin);
        tv_qek = findViewById(R.id.tv_qek);

        // Unlink buttons. initCtrl attaches listeners to the qq, weibo and weixin ones, and each
        // one's visibility is always the opposite of its matching bind button.
        tv_qq_relieve_binding = findViewById(R.id.tv_qq_relieve_binding);
        tv_weibo_relieve_binding = findViewById(R.id.tv_weibo_relieve_binding);
        tv_weixin_relieve_binding = findViewById(R.id.tv_weixin_relieve_binding);
        tv_qek_relieve_binding = findViewById(R.id.tv_qek_relieve_binding);
    }

    /**
     * Besides loading the labels and token, this sends the first binding-list request, so the rows
     * fill in once reply 54 arrives.
     */
    private void initData() {
        YB = getString(R.string.Ybinding);
        WB = getString(R.string.Wbinding);
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", MODE_PRIVATE);
        token = sharedPreferences.getString("token", " ");
        getThirdBindingList();
    }

    /**
     * Sends the token in a ThirdBindingListBean and tags the reply 54; also called after a
     * successful bind or unbind to refresh the rows. The dialog appears after the request is
     * handed off, and touching outside it dismisses the dialog without cancelling the request.
     */
    private void getThirdBindingList() {
        ThirdBindingListBean bean = new ThirdBindingListBean();
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MYManager.getInstance().getThirdMessage(token, data, getSubscriber(54));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountBindingActivity.this.finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each unlink button only records its platform in askType before sending, because
        // askForRelieveBinding builds its bean from that field.
        tv_qq_relieve_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askType = "qq";
                askForRelieveBinding();
            }
        });

        tv_weibo_relieve_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askType = "weibo";
                askForRelieveBinding();
            }
        });

        tv_weixin_relieve_binding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askType = "weixin";
                askForRelieveBinding();
            }
        });

    }

    /**
     * Sends the token and askType, tagging the reply 56; onNext treats code 001012 as success.
     */
    private void askForRelieveBinding() {
        ThirdBindingBean bean = new ThirdBindingBean();
        bean.setToken(token);
        bean.setType(askType);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MYManager.getInstance().askRelieveBinding(token, data, getSubscriber(56));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // A bind tap sets both the server type name and the Umeng platform (the weibo row, for
        // example, pairs "weibo" with SHARE_MEDIA.SINA) and then starts getPlatformInfo. The
        // result arrives later in authListener, which is where the bind request is actually sent.
        int id = v.getId();
        if (id == R.id.tv_qq_account_binding) {
            askType = "qq";
            share_media = SHARE_MEDIA.QQ;
            UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);

        } else if (id == R.id.tv_weibo_account_binding) {
            askType = "weibo";
            share_media = SHARE_MEDIA.SINA;
            UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);

        } else if (id == R.id.tv_weixin_account_binding) {
            askType = "weixin";
            share_media = SHARE_MEDIA.WEIXIN;
            UMShareAPI.get(this).getPlatformInfo(this, share_media, authListener);

        } else if (id == R.id.tv_qek_account_binding) {
            // The QEK row has no platform login: it opens another screen through the router, and
            // onResume refreshes its status from preferences when the user comes back.
            Intent it= (Intent) Router.invoke(this, "activity://qekvip.shopping");
            startActivity(it);

        }
    }

    /**
     * Builds the bind request from askType and the identity fields that authListener.onComplete
     * filled in, tagging the reply 55; onNext treats code 001011 as success and reloads the list.
     */
    private void askForBinding() {
        ThirdBindingBean bean = new ThirdBindingBean();
        bean.setToken(token);
        bean.setPhoto(iconurl);
        bean.setNickname(nickname);
        bean.setOpenid(uid);
        bean.setType(askType);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        MYManager.getInstance().askThirdBinding(token, data, getSubscriber(55));
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Receives the Umeng login result for every bind tap. onStart shows mDialog, and each of the
     * three closing callbacks dismisses it.
     */
    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(mDialog);
        }

        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reads the identity keys from the login result map; a key the platform did not return
            // leaves its field null.
            uid = data.get("uid");
            nickname = data.get("name");
            accessToken = data.get("accessToken");
            iconurl = data.get("iconurl");
            platType = platform.toString();

            // The bind request is sent only when name, uid and access token are all present;
            // otherwise nothing happens beyond closing the dialog. setThirdRomeve runs first and
            // drops the SDK-side authorization asynchronously. The bind request does not wait for
            // it, because it only uses values already copied into fields.
            if (nickname != null && uid != null && accessToken != null) {
                setThirdRomeve();
                askForBinding();
            }
            SocializeUtils.safeCloseDialog(mDialog);
        }


        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // A login error is only logged; the row stays as it was and no request is sent.
            Log.e("错误result:", "" + t.getMessage());
            SocializeUtils.safeCloseDialog(mDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(mDialog);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng, because the SDK needs it to finish logins that return
        // through an activity result and to deliver their outcome to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the Umeng SDK free what it holds for this activity once the screen goes away.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failed request (list, bind or unbind) dismisses the latest progress dialog and shows
        // the same generic toast; the tag is not checked.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // The dialog is dismissed before the tag is checked, so every reply closes it whatever its
        // kind.
        mProgressDialog.dismiss();
        if (what == 54) {
            ThirdBindingListBean bean = (ThirdBindingListBean) object;
            // Code 001000 means the list was read; any other code shows the server's message and
            // leaves the rows as they were.
            if (bean.getCode().equals("001000")) {
                setViewData(bean);
            } else {
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        if (what == 55) {
            ThirdBindingBean bean = (ThirdBindingBean) object;
            // On success the list is reloaded first, which opens a new progress dialog; the
            // server's message is shown in either case.
            if (bean.getCode().equals("001011")) {
                getThirdBindingList();
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        if (what == 56) {
            ThirdBindingBean bean = (ThirdBindingBean) object;
            // Same pattern for unlinking: code 001012 reloads the rows so the unlinked platform
            // shows its bind button again.
            if (bean.getCode().equals("001012")) {
                getThirdBindingList();
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Removes the Umeng authorization for share_media. The result is only logged, and the binding
     * flow does not depend on it.
     */
    private void setThirdRomeve() {
        UMShareAPI.get(this).deleteOauth(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("删除登录权限成功:", "");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e("删除登录权限失败:", "删除登录权限失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e("取消:", "");
            }
        });
    }

    /**
     * Each platform field drives one row: "Y" marks it bound (status YB, unlink shown, bind
     * hidden), "N" does the reverse, and any other value leaves that row untouched.
     */
    private void setViewData(ThirdBindingListBean thirdBindingListBean) {
        if (thirdBindingListBean.getQq().equals("Y")) {
            tv_qq.setText(YB);
            tv_qq_relieve_binding.setVisibility(View.VISIBLE);
            tv_qq_account_binding.setVisibility(View.GONE);
        } else if (thirdBindingListBean.getQq().equals("N")) {
            tv_qq.setText(WB);
            tv_qq_relieve_binding.setVisibility(View.GONE);
            tv_qq_account_binding.setVisibility(View.VISIBLE);
        }
        if (thirdBindingListBean.getWeibo().equals("Y")) {
            tv_weibo.setText(YB);
            tv_weibo_relieve_binding.setVisibility(View.VISIBLE);
            tv_weibo_account_binding.setVisibility(View.GONE);
        } else if (thirdBindingListBean.getWeibo().equals("N")) {
            tv_weibo.setText(WB);
            tv_weibo_relieve_binding.setVisibility(View.GONE);
            tv_weibo_account_binding.setVisibility(View.VISIBLE);
        }
        if (thirdBindingListBean.getWeixin().equals("Y")) {
            tv_weixin.setText(YB);
            tv_weixin_relieve_binding.setVisibility(View.VISIBLE);
            tv_weixin_account_binding.setVisibility(View.GONE);
        } else if (thirdBindingListBean.getWeixin().equals("N")) {
            tv_weixin.setText(WB);
            tv_weixin_relieve_binding.setVisibility(View.GONE);
            tv_weixin_account_binding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The QEK row comes from the member_type preference rather than the server list: "1" shows it
     * as bound, and anything else, including a missing value, shows it as unbound. Reading it on
     * every resume picks up a value saved while another screen was on top.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", MODE_PRIVATE);
        member_type = sharedPreferences.getString("member_type", "");
        if (member_type.equals("1")) {
            tv_qek.setText(YB);
            tv_qek_relieve_binding.setVisibility(View.VISIBLE);
            tv_qek_account_binding.setVisibility(View.GONE);
        } else {
            tv_qek.setText(WB);
            tv_qek_relieve_binding.setVisibility(View.GONE);
            tv_qek_account_binding.setVisibility(View.VISIBLE);
        }
    }
}
