/*
 * Shows and edits the signed-in user's profile form. On creation it reads the token and user id
 * from the "UserData" preferences, shows a progress dialog and requests the profile under tag 33;
 * the reply fills the form through showMyMessage. Sex, marital status, insurance and education are
 * picked in popups, and the birthday in a date dialog. A valid ID number also fills birthday and
 * sex. Submit checks the required fields and the ID, then sends the update under tag 41, and a
 * success code reloads the profile. The avatar is chosen in a separate activity and returns under
 * request code 222.
 */
package com.jalvitra.my.bean.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.AlertUesrInfoBean;
import com.jalvitra.my.bean.bean.UserInfoBean;
import com.jalvitra.my.bean.dialog.ChoseDataPopup;
import com.jalvitra.my.bean.manager.MYManager;
import com.jalvitra.my.bean.utils.LTHeadPopActivity;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.db.UpdateUserInformation;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.CircleImageView;
import com.dalnotix.baselibrary.utils.T;
import com.dalnotix.baselibrary.utilsLT.IDCardUtil;
import com.dalnotix.baselibrary.utilsLT.IDResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.velrelor.router.Router;
import org.wangchenlong.datescroller.widget.DateScrollerDialog;
import org.wangchenlong.datescroller.widget.data.Type;
import org.wangchenlong.datescroller.widget.listener.OnDateSetListener;

/**
 * A single onClick dispatches the form's clicks by view id. Network replies come back through
 * onNext and onError, keyed by the tag passed to getSubscriber: 33 for loading the profile and 41
 * for saving it.
 */
public class BasicInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The popup option labels (tv_boy, tv_girl, tv_married and the others) are assigned only when
     * their popup is built, not in initView.
     */
    private TextView tv_marital_status, tv_qekbinding, tt_referrer_phone, tv_birthday, tv_boy, tv_girl, tv_no_marrie, tv_married, tv_medical_insurance, tv_worker_health, tv_residents_health, tv_rcms, tv_sex, tv_phone, et_member_numb;

    private TextView tv_educational_level;

    private Button btn_cance;

    private LinearLayout ll_sex, ll_marital_status, ll_medical_insurance;

    /**
     * The submit branch reads these edit fields as they stand when it runs.
     */
    private EditText et_nickname, et_name, et_idcard, et_hight, et_weight, et_profession, et_referrer_phone;

    private LayoutInflater layoutInflater;

    private Toolbar toolbar;

    /**
     * Each request builds a new Gson instance here, just before it serialises the request body.
     */
    private Gson gsond;

    /**
     * The submit branch fills this snapshot of the form, and alterUserInfo then reads it, so they
     * must run in that order. onResume also writes member_code, but submit takes it again from
     * et_member_numb's text.
     */
    private String token, userid, nickname, name, idcard, height, weight, sex, birth, is_marriage, medical_insurance, edu, occupation, referee, member_code, address;

    private Button btn_submit;

    private CircleImageView person_touxiang;

    /**
     * Each request start replaces this field, so dismiss in onNext or onError closes the most
     * recent dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Filled in initData; list positions are the indices that the education popup reports back.
     */
    private List<String> educationalLevelList;

    /**
     * Takes the level last chosen in the popup; submit sends the label's text instead.
     */
    private String education_background;

    /**
     * The marital popup sets this to "Y" or "N".
     */
    private String marital_status;
    /**
     * 标记上次时间
     */
    private long mLastTime=System.currentTimeMillis();
    /**
     * 弹出选择器
     */
    private RelativeLayout basic;
    /**
     * 时间格式
     */
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * The sex code sent to the server: "0" shows the male label and "1" the female one. It comes
     * from the ID number, the server profile or the sex popup, in whichever order they last
     * happened, and defaults to "0".
     */
    private String borg="0";

    /**
     * 标记身份证正确与否
     */
    private boolean idcardCorrect =false;

    /**
     * 100 × 365 days in milliseconds: 31,536,000,000 ms a year times 100 gives 3,153,600,000,000,
     * which overflows int. The leading 100L makes the whole product long.
     */
    private static final long HUNDRED_YEARS = 100L * 365 * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_information1);
        // initView must run first, because initCtrl attaches listeners to the views it finds and
        // initData sets the token that userInfo sends.
        initView();
        initData();
        initCtrl();
        // This dialog covers the first load. onNext closes it for tag 33, and onError closes it on
        // failure.
        mProgressDialog = ProgressDialog.show(this, null, getResources().getString(com.dalnotix.community.R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        userInfo();
    }

    private void initData() {
        // Mode 0 is the private mode. Missing keys come back as "", so without a stored login the
        // request carries an empty token.
        SharedPreferences sp = getSharedPreferences("UserData", 0);
        token = sp.getString("token", "");
        userid = sp.getString("userid", "");

        // Index order matters: clickRight(pos) maps back through this list, so 0 is the first
        // entry.
        educationalLevelList = new ArrayList<>();
        educationalLevelList.add("小学");
        educationalLevelList.add("初中");
        educationalLevelList.add("高中");
        educationalLevelList.add("大专");
        educationalLevelList.add("本科");
        educationalLevelList.add("研究生");
        educationalLevelList.add("博士");
    }

    private void initView() {
        // Used later to inflate each popup layout.
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        toolbar = (Toolbar) findViewById(R.id.toolbar_basic_information);
        person_touxiang = (CircleImageView) findViewById(R.id.person_touxiang);
        person_touxiang.setOnClickListener(this);
        tv_educational_level = (TextView) findViewById(R.id.tv_educational_level);
        tv_educational_level.setOnClickListener(this);
        // Anchor view for the education popup.
        basic = (RelativeLayout) findViewById(R.id.rl_basic);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        ll_marital_status = (LinearLayout) findViewById(R.id.ll_marital_status);
        ll_marital_status.setOnClickListener(this);
        ll_medical_insurance = (LinearLayout) findViewById(R.id.ll_medical_insurance);
        ll_medical_insurance.setOnClickListener(this);
        // 性别输入框
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        // 手机号
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // 是否已婚
        tv_marital_status = (TextView) findViewById(R.id.tv_marital_status);
        // 医疗保险类型
        tv_medical_insurance = (TextView) findViewById(R.id.tv_medical_insurance);
        // 昵称
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        // 姓名
        et_name = (EditText) findViewById(R.id.et_name);
        // 身份证号
        et_idcard = (EditText) findViewById(R.id.et_idcard);
        // 身高
        et_hight = (EditText) findViewById(R.id.et_hight);
        // 体重
        et_weight = (EditText) findViewById(R.id.et_weight);
        // 职业
        et_profession = (EditText) findViewById(R.id.et_profession);
        // 推荐人手机号
        et_referrer_phone = (EditText) findViewById(R.id.et_referrer_phone);
        //启康会员编号
        et_member_numb = (TextView) findViewById(R.id.et_member_numb);
        // 保存
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // 出生日期
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        // Opens the membership route; onResume decides whether it is shown.
        tv_qekbinding = (TextView) findViewById(R.id.tv_qekbinding);

        // Read-only view of the referrer, shown instead of the edit field once the server has one.
        tt_referrer_phone = (TextView) findViewById(R.id.tt_referrer_phone);

    }

    /**
     * 对时间格式进行格式化
     * @param milSeconds
     * @return
     */
    public String getDateToString(long milSeconds) {
        // Builds a Date from epoch milliseconds and formats it with the "yyyy-MM-dd" pattern in
        // the device time zone. The fixed locale keeps the output the same whatever the device
        // language.
        Date d = new Date(milSeconds);
        return sf.format(d);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toolbar's back arrow just closes this screen without saving.
                finish();
            }
        });
        // getSupportActionBar is non-null only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //焦点监听
        et_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates only when the field loses focus, and only if it holds non-blank text;
                // an empty field leaves the flag as the text watcher left it.
                if (!hasFocus) {
                    String idcards = et_idcard.getText().toString().trim();
                    if (idcards!=null&& !idcards.equals("")){
                        getMyIdCard(idcards);
                    }
                }
            }
        });

        // Any edit of the ID clears the flag, so submit validates the ID again.
        et_idcard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                idcardCorrect = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_qekbinding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The router resolves the route string to an Intent, which is started as it is.
                Intent it = (Intent) Router.invoke(BasicInformationActivity.this, "activity://qekvip.shopping");
                startActivity(it);
            }
        });

    }

    private void getMyIdCard(String idcards) {
        // An illegal number sets the flag false and puts the validator's error on the field. A
        // legal one sets it true and overwrites the birthday and sex with values derived from the
        // number.
        IDResult idResult = IDCardUtil.validateIDNum(idcards);
        if (idResult.isLegal()) {
            idcardCorrect = true;
            tv_birthday.setText(""+ IDCardUtil.getBirthByIdCard(idcards));//获取出生日期
            borg = IDCardUtil.getGenderByIdCard(idcards);// 获取性别
            // A gender code other than "0" or "1" leaves the sex label unchanged, although borg
            // still takes the new value.
            if (borg.equals("0")) {
                tv_sex.setText("男");
            } else if (borg.equals("1")) {
                tv_sex.setText("女");
            }
        } else {
            idcardCorrect=false;
            et_idcard.setError(""+idResult.getError());
        }
    }

    private void userInfo() {
        // The request body holds only the token, serialised to JSON, and the token also goes as a
        // separate argument. The reply arrives in onNext under tag 33.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setToken(token);
        gsond = new Gson();
        String userData = gsond.toJson(userInfoBean);
        MYManager.getInstance().userInfoBean(token, userData, getSubscriber(33));
    }

    private void alterUserInfo() {
        // Every field comes from the snapshot taken by the submit branch. Sex is sent as the borg
        // code, not as the displayed label.
        AlertUesrInfoBean alertUesrInfoBean = new AlertUesrInfoBean();
        alertUesrInfoBean.setToken(token);
        alertUesrInfoBean.setWeight(weight);
        alertUesrInfoBean.setHeight(height);
        alertUesrInfoBean.setName(name);
        alertUesrInfoBean.setNickname(nickname);
        alertUesrInfoBean.setEdu(edu);
        alertUesrInfoBean.setOccupation(occupation);
        alertUesrInfoBean.setIs_marriage(is_marriage);
        alertUesrInfoBean.setMedical_insurance(medical_insurance);
        alertUesrInfoBean.setReferee(referee);
        alertUesrInfoBean.setMember_code(member_code);
        alertUesrInfoBean.setAddress(address);
        alertUesrInfoBean.setBirth(birth);
        alertUesrInfoBean.setIdcard(idcard);
        alertUesrInfoBean.setSex(borg);
        gsond = new Gson();
        String alertUserData = gsond.toJson(alertUesrInfoBean);
        // The reply returns under tag 41 in onNext, or in onError.
        MYManager.getInstance().alertUesrInfoBean(token, alertUserData, getSubscriber(41));
        // Replaces the field, so the tag 41 handler dismisses this dialog.
        mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
    }

    @Override
    public void onClick(View v) {
        // The checks below are separate ifs, and a view id matches at most one of them. The Intent
        // is used only by the avatar branch.
        int i = v.getId();
        Intent intent = new Intent();
        if (i == R.id.person_touxiang) {
            intent.setClass(BasicInformationActivity.this, LTHeadPopActivity.class);
            // Request code 222 is handled in onActivityResult.
            startActivityForResult(intent, 222);

        }
        if (i == R.id.tv_educational_level) {
            // The popup starts at position 0; the choice updates both the label and
            // education_background.
            ChoseDataPopup popup = new ChoseDataPopup<String>(this,
                            educationalLevelList, 0,
                            new ChoseDataPopup.PopClickListener() {
                    @Override
                    public void clickRight(int pos) {
                        tv_educational_level.setText(educationalLevelList.get(pos));
                        education_background = educationalLevelList.get(pos);

                    }
                });
            popup.showPopupWindow(basic);
        }
        if (i == R.id.ll_sex) {
            showPopupWindow(v);
            // The window is dimmed while the popup is open. Its closing (a choice, the cancel
            // button or a tap outside) restores full alpha.
            setBackgroundAlpha(0.5f);

        }
        if (i == R.id.ll_marital_status) {
            showMarriedPopupWindow(v);
            setBackgroundAlpha(0.5f);

        }
        if (i == R.id.ll_medical_insurance) {
            showRcmsPopupWindow(v);
            setBackgroundAlpha(0.5f);
        }
        // Snapshot every field, map the marital label to a code, check the required fields, then
        // the ID, and only then send.
        if (i == R.id.btn_submit) {
            nickname = et_nickname.getText().toString();
            name = et_name.getText().toString();
            idcard = et_idcard.getText().toString();
            height = et_hight.getText().toString();
            weight = et_weight.getText().toString();
            sex = tv_sex.getText().toString();
            birth = tv_birthday.getText().toString();
            is_marriage = tv_marital_status.getText().toString();

            // The label is compared with the string resources: a match becomes "Y" or "N", and any
            // other text, such as an empty label, is sent unchanged.
            if (is_marriage.equals(getString(R.string.yihun))) {
                is_marriage = "Y";
            } else if (is_marriage.equals(getString(R.string.weihun))) {
                is_marriage = "N";
            }
            medical_insurance = tv_medical_insurance.getText().toString();
            edu = tv_educational_level.getText().toString();
            occupation = et_profession.getText().toString();
            referee = et_referrer_phone.getText().toString();// 推荐人手机号
            member_code = et_member_numb.getText().toString();
            address = "要地址有用吗？";
            // Checks run in the order name, birth, height, weight, sex, and the first empty one
            // stops submit with its own message.
            if (name.equals("") || name == null) {
                T.show(BasicInformationActivity.this, R.string.name, 1000);
                return;
            }
            if (birth.equals("") || birth == null) {
                T.show(BasicInformationActivity.this, R.string.birth, 1000);
                return;
            }
            if (height.equals("") || height == null) {
                T.show(BasicInformationActivity.this, R.string.hight, 1000);
                return;
            }
            if (weight.equals("") || weight == null) {
                T.show(BasicInformationActivity.this, R.string.weight, 1000);
                return;
            }
            if (sex.equals("") || sex == null) {
                T.show(BasicInformationActivity.this, R.string.sex, 1000);
                return;
            }
            // The focus listener only validates when the ID field loses focus, so an ID loaded
            // from the server or still being edited reaches submit unchecked. This validates it
            // once more, which also refills birthday and sex from the ID (the birthday is read
            // again, as it was read before).
            if (!idcardCorrect){
                getMyIdCard(idcard);
                birth = tv_birthday.getText().toString();
            }
            // At this point the flag reflects the current text, because any edit cleared it and
            // the block above revalidated it.
            if (!idcardCorrect) {
                T.show(BasicInformationActivity.this, R.string.iderror, 1000);
                return;
            } else {
                // Called before the network request, so it runs even if the update then fails.
                UpdateUserInformation.updateUserName(BasicInformationActivity.this, name, userid);
                alterUserInfo();
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other result code, changes nothing.
        if (resultCode == RESULT_OK) {


            switch (requestCode) {
                case 222:
                    // The picker returns two extras: "returnImg" holds a local file path and
                    // "returnURL" holds the remote photo address.
                    Bundle b = data.getExtras();
                    String imgurl = b.getString("returnImg");
                    String photo = b.getString("returnURL");
                    // The remote photo URL is saved under "photo" in the "UserData" preferences
                    // file, where login keeps it. commit() writes it synchronously.
                    SharedPreferences sp = getSharedPreferences("UserData", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("photo", photo);
                    editor.commit();

                    // Shows the local file at once, without waiting for the remote copy.
                    File file = new File(imgurl);
                    Picasso.with(BasicInformationActivity.this).
                            load(file).
                            into(person_touxiang);
                    break;

            }

        }

    }

    /**
     * Nothing is done on completion; the dialogs are closed in onNext and onError.
     */
    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Closes whichever dialog is current, so one failure handler serves both tags.
        mProgressDialog.dismiss();
        Toast.makeText(this, getString(com.dalnotix.community.R.string.RequestWasAborted), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onNext(Object t, int what) {
        // Tag 33 is the profile load; only code "001000" fills the form, and any other code shows
        // the server's message.
        if (what == 33) {
            UserInfoBean userInfoBean = (UserInfoBean) t;
            mProgressDialog.dismiss();
            if (userInfoBean.getCode().equals("001000")) {
                showMyMessage(userInfoBean);
            } else {
                T.show(this, "" + userInfoBean.getMessage(), 1000);
            }
            return;
        } else if (what == 41) {
            AlertUesrInfoBean alertUesrInfoBean1 = (AlertUesrInfoBean) t;
            mProgressDialog.dismiss();
            // Code "001004" means the save succeeded. The profile is then reloaded under tag 33
            // with a new dialog, which that reply dismisses.
            if (alertUesrInfoBean1.getCode().equals("001004")) {
                userInfo();
                mProgressDialog = ProgressDialog.show(this, null, getString(R.string.dialog));
                T.show(this, "" + alertUesrInfoBean1.getMessage(), 1000);
            } else {
                T.show(this, "" + alertUesrInfoBean1.getMessage(), 1000);
            }
            return;
        }
    }

    private void showMyMessage(UserInfoBean userInfoBean) {

        // The stored photo value goes through ImgurlReturm.returnImgUrl before loading. A
        // placeholder shows while it loads and an error image if it fails. RGB_565 uses 2 bytes
        // per pixel against 4 for ARGB_8888.
        Picasso.with(this).
                load(ImgurlReturm.returnImgUrl(userInfoBean.getPhoto())).
                placeholder(R.mipmap.img_head_symbol_gray).
                error(R.mipmap.ico_failtoload).
                config(Bitmap.Config.RGB_565).
                into(person_touxiang);
        // Each field is set only when the server value is non-empty, so blank values keep what the
        // view already shows.
        if (getTrue(userInfoBean.getNickname())) {
            et_nickname.setText(userInfoBean.getNickname());
        }
        if (getTrue(userInfoBean.getUsername())) {
            et_name.setText(userInfoBean.getUsername());
        }
        if (getTrue(userInfoBean.getMobilephone())) {
            tv_phone.setText(userInfoBean.getMobilephone());
        }
        if (getTrue(userInfoBean.getIdcard())) {
            // Setting the text fires the text watcher and clears idcardCorrect, so submit
            // revalidates this number.
            et_idcard.setText(userInfoBean.getIdcard());
        }
        if (getTrue(userInfoBean.getSex())) {
            borg = userInfoBean.getSex();
            // "0" is male, and any other non-empty value shows the female label, while borg keeps
            // the raw value.
            if (userInfoBean.getSex().equals("0")) {
                tv_sex.setText(getString(R.string.Man));
            } else {
                tv_sex.setText(getString(R.string.Women));
            }
        }
        if (getTrue(userInfoBean.getHeight())) {
            et_hight.setText(userInfoBean.getHeight());
        }
        if (getTrue(userInfoBean.getWeight())) {
            et_weight.setText(userInfoBean.getWeight());
        }
        if (getTrue(userInfoBean.getBirth())) {
            tv_birthday.setText(userInfoBean.getBirth());
        }
        // Only "Y" and "N" are mapped; any other value leaves the label as it was.
        if (getTrue(userInfoBean.getIs_marriage())) {
            if (userInfoBean.getIs_marriage().equals("Y")) {
                tv_marital_status.setText(getString(R.string.yihun));
            } else if (userInfoBean.getIs_marriage().equals("N")) {
                tv_marital_status.setText(getString(R.string.weihun));
            }
        }
        if (getTrue(userInfoBean.getEdu())) {
            tv_educational_level.setText(userInfoBean.getEdu());
        }
        if (getTrue(userInfoBean.getOccupation())) {
            et_profession.setText(userInfoBean.getOccupation());
        }
        if (getTrue(userInfoBean.getMedical_insurance())) {
            tv_medical_insurance.setText(userInfoBean.getMedical_insurance());
        }
        // An existing referrer becomes read-only. The hidden edit field still gets the value, so
        // submit sends it again rather than an empty string.
        if (getTrue(userInfoBean.getReferee())) {
            tt_referrer_phone.setText(userInfoBean.getReferee());
            et_referrer_phone.setText(userInfoBean.getReferee());
            tt_referrer_phone.setVisibility(View.VISIBLE);
            et_referrer_phone.setVisibility(View.GONE);
        } else {
            tt_referrer_phone.setVisibility(View.GONE);
            et_referrer_phone.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the membership route shows the updated member
        // state.
        SharedPreferences sp = getSharedPreferences("UserData", 0);
        member_code = sp.getString("member_code", "");
        String member_type = sp.getString("member_type", "");
        if (getTrue(member_type)) {
            if (member_type.equals("1")) {
                et_member_numb.setText(member_code);
                et_member_numb.setVisibility(View.VISIBLE);
                tv_qekbinding.setVisibility(View.GONE);
            } else {
                // INVISIBLE keeps the view's space in the layout, whereas GONE would collapse it.
                et_member_numb.setVisibility(View.INVISIBLE);
                tv_qekbinding.setVisibility(View.VISIBLE);
            }
        } else {
            et_member_numb.setVisibility(View.INVISIBLE);
            tv_qekbinding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only for a non-null, non-empty string; whitespace alone still counts as a value.
     */
    private boolean getTrue(String varepars) {
        return (varepars != null && !varepars.equals("") && !varepars.isEmpty()) ? true : false;
    }

    // 选择性别
    private void showPopupWindow(View parent) {
        // popWindow is always null here, so each call inflates a fresh layout and window.
        PopupWindow popWindow = null;
        View view = null;

        if (null == popWindow) {
            view = layoutInflater.inflate(R.layout.activity_pop_dialog, null);
            // Wrap-content size, centred below; the other two popups fill the parent.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            initPop(view, popWindow);
        }
        // Restores full alpha however the popup closes.
        popWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // An empty drawable serves as the window background.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

    //选择是否已婚
    private void showMarriedPopupWindow(View parent) {
        PopupWindow popWindow = null;
        View view = null;

        if (null == popWindow) {
            view = layoutInflater.inflate(R.layout.activity_pop_dialog_marital, null);
            // Full-size window, so the inflated layout defines where the options appear.
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initMarriedPop(view, popWindow);
        }
        popWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

    // 选择医疗保险类型
    private void showRcmsPopupWindow(View parent) {
        PopupWindow popWindow = null;
        View view = null;

        if (null == popWindow) {
            view = layoutInflater.inflate(R.layout.activity_medical_insurance_type, null);
            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            initRcmsPop(view, popWindow);
        }
        popWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // Unlike the other two popups, this one sets no background drawable.
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }

    //选择出生日期
    public void showDate(View view) {
        // The allowed range runs from 100 × 365 days before now up to now. The wheel starts at
        // mLastTime, which is the activity's creation time until a date has been picked.
        DateScrollerDialog dialog = new DateScrollerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("请选择出生日期")
                .setMinMilliseconds(System.currentTimeMillis()-HUNDRED_YEARS)
                .setMaxMilliseconds(System.currentTimeMillis())
                .setCurMilliseconds(mLastTime)
                .setCallback(mOnDateSetListener)
                .build();
        // The dialog is built new on every call, so the check passes unless build returned null.
        if (null != dialog && !dialog.isAdded()) {
            dialog.show(getSupportFragmentManager(), "year_month_day");
        }
    }

    /**
     * Remembers the pick so the next dialog opens on it, then writes the formatted date into the
     * birthday label that submit reads.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(DateScrollerDialog timePickerView, long milliseconds) {
            mLastTime=milliseconds;
            birthdaytime = getDateToString(milliseconds);
            tv_birthday.setText(birthdaytime);
        }
    };

    /**
     * Holds the last picked birthday as formatted text.
     */
    private String birthdaytime;

    // 选择男/女
    private void initPop(View view, final PopupWindow popWindow) {
        tv_boy = (TextView) view.findViewById(R.id.tv_boy);
        tv_girl = (TextView) view.findViewById(R.id.tv_girl);
        // btn_cance is shared by all three popups and reassigned on each build, but every listener
        // captures its own popWindow, so each cancel button closes its own window.
        btn_cance = (Button) view.findViewById(R.id.btn_cance);
        tv_boy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Sets the code and the label together, the same pairing getMyIdCard uses.
                borg = "0";
                tv_sex.setText("男");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });

        tv_girl.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                borg = "1";
                tv_sex.setText("女");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        btn_cance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    // 选择已婚/未婚
    private void initMarriedPop(View view, final PopupWindow popWindow) {
        tv_no_marrie = (TextView) view.findViewById(R.id.tv_no_marrie);
        tv_married = (TextView) view.findViewById(R.id.tv_married);
        btn_cance = (Button) view.findViewById(R.id.btn_cance);
        tv_married.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Writes the literal labels; submit maps them to codes by comparing with the yihun
                // and weihun string resources.
                marital_status = "Y";
                tv_marital_status.setText("已婚");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });

        tv_no_marrie.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                marital_status = "N";
                tv_marital_status.setText("未婚");
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        btn_cance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    // 选择医疗保险（城镇职工/城镇居民/新农合）
    private void initRcmsPop(View view, final PopupWindow popWindow) {
        tv_worker_health = (TextView) view.findViewById(R.id.tv_worker_health);
        tv_residents_health = (TextView) view.findViewById(R.id.tv_residents_health);
        tv_rcms = (TextView) view.findViewById(R.id.tv_rcms);
        btn_cance = (Button) view.findViewById(R.id.btn_cance);
        tv_worker_health.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The field and the label receive the same text, and submit reads the label again.
                medical_insurance = "城镇职工医保";
                tv_medical_insurance.setText(medical_insurance);
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });

        tv_residents_health.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                medical_insurance = "城镇居民医保";
                tv_medical_insurance.setText(medical_insurance);
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        tv_rcms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                medical_insurance = "新农合医保";
                tv_medical_insurance.setText(medical_insurance);
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
        btn_cance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                popWindow.dismiss();
                setBackgroundAlpha(1f);
            }
        });
    }

    /**
     * Dims or restores the whole activity window: 0.5 while a popup is open and 1 once it closes.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque).
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

}
