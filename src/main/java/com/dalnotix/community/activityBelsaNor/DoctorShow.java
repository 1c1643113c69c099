/*
 * Displays one user's profile and offers to send them a friend request. The phone number from the
 * WhoID extra is looked up with request code 3. A 001000 reply fills the avatar and text fields
 * and records the user's ID, which the request button needs before it acts. The alias extra goes
 * to AskForFriendActivity unchanged, together with that ID.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.community.R;
import com.dalnotix.community.beanBelsaNor.SearchUserInfoBean;
import com.dalnotix.community.manager.ChatManager;

public class DoctorShow extends BaseActivity {
    private TextView btn_to_askforfriend;
    private Toolbar toolbar;
    private ImageView friend_head_img;
    private TextView friend_name ;
    private TextView friend_name_true;
    private TextView friend_phone;
    private TextView friend_sex;
    private ProgressDialog mProgressDialog;
    private String token ;
    /**
     * Phone number used as the lookup key; null when the WhoID extra is absent.
     */
    private String user_telephone;
    /**
     * Set only by a successful lookup reply.
     */
    private String user_id;
    private String alias;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_show);
        initView();
        initData();
        initCtrl();
    }

    private void initView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar_geren2);
        friend_head_img = (ImageView) findViewById(R.id.friend_head_img2);
        friend_name = (TextView) findViewById(R.id.friend_name2);
        friend_name_true = (TextView) findViewById(R.id.friend_name_true2);
        friend_phone = (TextView) findViewById(R.id.friend_phone2);
        friend_sex = (TextView) findViewById(R.id.friend_sex2);
        btn_to_askforfriend = (TextView) findViewById(R.id.btn_to_askforfriend);
    }

    private void initData(){
        user_telephone = getIntent().getStringExtra("WhoID");
        alias = getIntent().getStringExtra("alias");
        // Retrieve preference data
        SharedPreferences sp = getSharedPreferences("UserData", MODE_PRIVATE);
        // Defaults to a single space rather than null when no token is stored.
        token = sp.getString("token", " ");
        searchUserInfo();
    }

    private void searchUserInfo(){
        SearchUserInfoBean bean = new SearchUserInfoBean();
        bean.setToken(token);
        bean.setPhone(user_telephone);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        ChatManager.getInstance().getFriendInfo(token,data,getSubscriber(3));
        // Created after the request is sent; onNext or onError dismisses it.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initCtrl(){
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btn_to_askforfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_id is set only after a successful lookup, so a tap before that does nothing.
                if (user_id == null) {
                    return;
                }
                Intent intent = new Intent(DoctorShow.this, AskForFriendActivity.class);
                intent.putExtra("friendID",user_id);
                // 好友呢称 或者  群名称
                intent.putExtra("alias",alias);

                startActivity(intent);
            }
        });
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        //去掉转转等待图标
        mProgressDialog.dismiss();
        //请求被中止
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        //去掉转转等待图标
        mProgressDialog.dismiss();
        // The dialog is dismissed for every reply before the code is checked, so a reply with an
        // unexpected code still stops the spinner.
        if (what == 3) {
            SearchUserInfoBean data = (SearchUserInfoBean) object;
            if (data.getCode().equals("001000")) {
                // Picasso loads the avatar asynchronously. The grey placeholder shows while
                // loading and the fail icon replaces it on error. The image is resized to 100 by
                // 100 pixels and decoded as RGB_565, which uses half the bytes per pixel of
                // ARGB_8888.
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
                // On any other code the server's message is shown and user_id stays null, leaving
                // the request button inactive.
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
