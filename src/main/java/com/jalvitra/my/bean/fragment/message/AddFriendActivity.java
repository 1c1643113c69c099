/*
 * Shows the profile of the user identified by the launching intent's "telephone" extra and lets
 * the current user refuse or agree to that friend request. initData reads the extras and the saved
 * token, then looks the user up through ChatManager (reply tag 3) and fills the view from the
 * reply. Both buttons post an InfromAgreeOfFail payload through ChatManager.agreeOrFail (tag 5). A
 * reply with code "001004" closes the screen. Every reply or failure first dismisses the progress
 * dialog the request opened.
 */
package com.jalvitra.my.bean.fragment.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.community.beanBelsaNor.InfromAgreeOfFail;
import com.dalnotix.community.beanBelsaNor.SearchUserInfoBean;
import com.dalnotix.community.manager.ChatManager;

public class AddFriendActivity extends BaseActivity{
    private Toolbar toolbar;
    private ImageView friend_head_img;
    private TextView friend_name,friend_name_true,friend_phone,friend_sex;
    private Button btn_refuse,btn_agree;
    /**
     * Replaced by each request, so onNext and onError always dismiss the most recently opened
     * dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Request identifiers taken from the intent extras, the token from preferences, and user_id
     * from the search reply.
     */
    private String user_telephone,jpushid,alias,user_id,token,userFriendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // initView must run first, because initCtrl attaches listeners to the buttons it finds and
        // the search reply writes to its TextViews.
        initView();
        initData();
        initCtrl();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_geren3);
        friend_head_img = (ImageView) findViewById(R.id.friend_head_img3);
        friend_name = (TextView) findViewById(R.id.friend_name3);
        friend_name_true = (TextView) findViewById(R.id.friend_name_true3);
        friend_phone = (TextView) findViewById(R.id.friend_phone3);
        friend_sex = (TextView) findViewById(R.id.friend_sex3);

        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_agree = (Button) findViewById(R.id.btn_agree);

    }

    private void initData() {
        user_telephone=getIntent().getStringExtra("telephone");
        jpushid =getIntent().getStringExtra("jpushid");
        alias=getIntent().getStringExtra("alias");
        userFriendId=getIntent().getStringExtra("userFriendId");
        SharedPreferences sharedPreferences = getSharedPreferences("UserData", Activity.MODE_PRIVATE);
        token = sharedPreferences.getString("token", " ");
        //查找好友信息
        searchUserInfo();
    }

    /**
     * Looks the user up by phone number; the progress dialog can be closed by touching outside it.
     */
    private void searchUserInfo() {
        SearchUserInfoBean bean = new SearchUserInfoBean();
        bean.setToken(token);
        bean.setPhone(user_telephone);

        Gson gson = new Gson();
        String data = gson.toJson(bean);
        ChatManager.getInstance().getFriendInfo(token, data, getSubscriber(3));
        mProgressDialog = ProgressDialog.show(this,null,getString(com.dalnotix.community.R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl() {
        // The navigation icon finishes the activity, the same as pressing back.
        toolbar.setNavigationIcon(com.dalnotix.community.R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //拒绝
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfromAgreeOfFail infrom=new InfromAgreeOfFail();
                infrom.setToken(token);
                infrom.setJpushid(jpushid);
                // The refuse button sends issuccess "2" and the agree button sends "0"; every
                // other field of the two payloads is the same.
                infrom.setIssuccess("2");
                infrom.setIsshowdata("0");
                infrom.setAlias(alias);
                infrom.setUserfriendid(userFriendId);

                Gson gson=new Gson();
                String agree=gson.toJson(infrom);
                ChatManager.getInstance().agreeOrFail(token,agree,getSubscriber(5));
                // Shown after the request is posted, and it stays until the tag-5 reply or an
                // error.
                mProgressDialog= ProgressDialog.show(AddFriendActivity.this,null,getString(R.string.dialog));
            }
        });
        //同意
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfromAgreeOfFail infrom=new InfromAgreeOfFail();
                infrom.setToken(token);
                infrom.setJpushid(jpushid);
                infrom.setIssuccess("0");
                infrom.setIsshowdata("0");
                infrom.setAlias(alias);
                infrom.setUserfriendid(userFriendId);

                Gson gson=new Gson();
                String agree=gson.toJson(infrom);
                ChatManager.getInstance().agreeOrFail(token,agree,getSubscriber(5));
                mProgressDialog= ProgressDialog.show(AddFriendActivity.this,null,getString(R.string.dialog));
            }
        });
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // A failure of either request dismisses the dialog and shows the generic abort message.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(com.dalnotix.community.R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        // Dismissed before the tag checks, so every reply closes it.
        mProgressDialog.dismiss();
        if (what == 3) {
            SearchUserInfoBean data = (SearchUserInfoBean) object;
            // Only code "001000" fills the profile. The photo loads at 100×100 with a placeholder
            // and a failure icon.
            if (data.getCode().equals("001000")) {
                Picasso.with(this)
                        .load(ImgurlReturm.returnImgUrl(data.getPhoto()))
                        .placeholder(R.mipmap.img_head_symbol_gray)
                        .error(R.mipmap.ico_failtoload)
                        .config(Bitmap.Config.RGB_565)
                        .resize(100, 100)
                        .into(friend_head_img);
                friend_name.setText(data.getNickname());
                friend_name_true.setText(data.getName());
                friend_phone.setText(data.getPhone());
                friend_sex.setText(data.getSex());
                user_id = data.getUserid();
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        if (what == 5) {
            InfromAgreeOfFail data = (InfromAgreeOfFail) object;
            // Only code "001004" finishes the activity and returns to the screen that opened it.
            // Any other code shows the server message and leaves the buttons usable.
            if (data.getCode().equals("001004")) {
               finish();
            }else {
                Toast.makeText(this,data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


}
