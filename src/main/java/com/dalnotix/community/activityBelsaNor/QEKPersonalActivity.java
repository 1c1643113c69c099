/*
 * Profile screen for one user, identified by the phone number passed in the "toChatWhoID" intent
 * extra. initData reads that number and the token saved in the "UserData" preferences, then sends
 * a SearchUserInfoBean through ChatManager.getFriendInfo with request code 3. onNext fills the
 * avatar, nickname, real name, phone and sex on code "001000" and otherwise shows the server
 * message. searchUserId separately reads a user_id for the same phone from the local SQLite table
 * update_Patient_head_portrait.
 */
package com.dalnotix.community.activityBelsaNor;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.dalnotix.baselibrary.db.FenjixiezuoSqliteOpenHelper;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.community.R;
import com.dalnotix.community.beanBelsaNor.SearchUserInfoBean;
import com.dalnotix.community.manager.ChatManager;

public class QEKPersonalActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView friend_head_img;
    private TextView  friend_name;//昵称
    private TextView  friend_name_true;//真实姓名
    private TextView  friend_phone;//电话号码
    private TextView  friend_sex;//性别
    private ProgressDialog mProgressDialog;
    /**
     * Taken from the intent extra; it may be null when the extra is absent.
     */
    private String user_telephone;//电话
    private String token;//token
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qekpersonal);
        initView();
        // initView runs first so the views exist by the time the request started here returns.
        initData();
        initCtrl();
    }

    private void initView(){
        toolbar=(Toolbar)findViewById(R.id.toolbar_geren);
        friend_head_img=(ImageView)findViewById(R.id.friend_head_img);
        friend_name=(TextView)findViewById(R.id.friend_name);
        friend_name_true=(TextView)findViewById(R.id.friend_name_true);
        friend_phone=(TextView)findViewById(R.id.friend_phone);
        friend_sex=(TextView)findViewById(R.id.friend_sex);
    }

    private void initData(){
        user_telephone=getIntent().getStringExtra("toChatWhoID");
        SharedPreferences  sp=getSharedPreferences("UserData", MODE_PRIVATE);
        // Falls back to a single space when no token has been saved.
        token=sp.getString("token", " ");
        searchUserInfo();
    }

    private void searchUserInfo(){
        SearchUserInfoBean  bean=new SearchUserInfoBean();
        bean.setToken(token);
        bean.setPhone(user_telephone);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        // Request code 3 sends the reply to the what == 3 branch of onNext; the dialog is shown
        // after the request has been sent.
        ChatManager.getInstance().getFriendInfo(token, data, getSubscriber(3));
        mProgressDialog = ProgressDialog.show(QEKPersonalActivity.this, null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * Walks every row with a matching telephone and keeps the user_id of the last one; if no row
     * matches, user_id keeps its previous value.
     */
    private void searchUserId(){
        // a null telephone matches no row
        if (user_telephone == null) {
            return;
        }
        FenjixiezuoSqliteOpenHelper helper=new FenjixiezuoSqliteOpenHelper(QEKPersonalActivity.this);
        SQLiteDatabase db=helper.getReadableDatabase();
        String sql = "select * from update_Patient_head_portrait  where telephone=?";
        Cursor c=db.rawQuery(sql, new String[]{user_telephone});
        while(c.moveToNext()){
            user_id=c.getString(c.getColumnIndex("user_id"));
        }
        // The cursor is closed after the loop; the database opened by the helper is left open.
        c.close();
    }

    private void initCtrl(){
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QEKPersonalActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failure closes the dialog and shows a long "request aborted" toast.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object object, int what) {
        mProgressDialog.dismiss();
        if(what==3){
            SearchUserInfoBean  data=(SearchUserInfoBean) object;
            // Only "001000" fills the views; any other code shows the server's own message
            // instead.
            if(data.getCode().equals("001000")){
                //头像
                Picasso.with(this)
                        .load(ImgurlReturm.returnImgUrl(data.getPhoto()))
                        .placeholder(R.mipmap.img_head_symbol_gray)
                        .error(R.mipmap.ico_failtoload)
                        .config(Bitmap.Config.RGB_565)
                        .fit()
                        .centerInside()
                        .into(friend_head_img);
                friend_name.setText(data.getNickname());
                friend_name_true.setText(data.getName());
                friend_phone.setText(data.getPhone());
                // "0" shows Man and "1" shows Women; any other value leaves the sex text as it
                // was.
                if(data.getSex().equals("0")){
                    friend_sex.setText(getString(R.string.Man));
                }else if(data.getSex().equals("1")){
                    friend_sex.setText(getString(R.string.Women));
                }
            }else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
