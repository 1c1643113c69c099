/*
 * Shows a health home screen: the current family member's latest blood pressure, weight, blood
 * glucose and blood oxygen readings, points balance, nickname, avatar and sign-in state, plus
 * tiles that open input, measuring, history and report screens. onCreateView reads the session
 * token and the first family member's id, sex, age and height, inflates the layout, wires the
 * click listeners and shows a progress dialog. Each onResume posts a home request tagged 17, and
 * its reply reaches onNext, which fills the views through showData. Tapping the sign-in row while
 * not signed in sends a request tagged 27, and a successful reply reposts the home request so the
 * new points total appears.
 */
package com.jalvitra.health.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.HealthHomeBean;
import com.jalvitra.health.bean.QianDaoBean;
import com.jalvitra.health.dialog.SignInDialog;
import com.jalvitra.health.familymember.SelectFamilyMember;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.MoreMeasureActivity;
import com.jalvitra.health.ui.bloodglucose.BloodGlucoseHistoryDataActivity;
import com.jalvitra.health.ui.bloodglucose.BloodsugarInputSelectStateActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenHistoryDataActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodOxygenInputActivity;
import com.jalvitra.health.ui.bloodoxygen.BloodoxygenMeasureActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureHistoryDataActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureInputActivity;
import com.jalvitra.health.ui.bloodpressure.BloodPressureMeasureActivity;
import com.jalvitra.health.ui.inspectionreport.InspectionReportActivity;
import com.jalvitra.health.ui.medicationmremind.MedicationToRemindListActivity;
import com.jalvitra.health.ui.medicationmremind.UserDefinedRemindListActivity;
import com.jalvitra.health.ui.otherreport.OtherReportActivity;
import com.jalvitra.health.ui.weightorbodyfat.MeasureWeightEquipmentActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightBodyfatHistoryDataActivity;
import com.jalvitra.health.ui.weightorbodyfat.WeightFatHandInputActivity;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseFragment;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.T;

import java.util.Calendar;
import java.util.List;

import org.velrelor.router.Router;

/**
 * Handles every tile tap itself and receives network replies through the onNext and onError
 * overrides, where the integer passed to getSubscriber comes back as what and selects the branch.
 */
public class HealthFragment extends BaseFragment implements View.OnClickListener, SignInDialog.CallOnClickLinster {

    private TextView tv_title;
    private LinearLayout title;
    private ImageView img_head_health;
    /**
     * Each reading has three labels: the value, the date part of create_time and its hour:minute
     * part, all filled by showData.
     */
    private TextView tv_high_lown_pressure, tv_high_lown_pressure_time, tv_high_lown_pressure_am_time;
    private TextView tv_weight_value, tv_weight_time, tv_weight_am_time;
    private TextView tv_blood_glucose_value, tv_blood_glucose_time, tv_blood_glucose_am_time;
    private TextView tv_blood_oxygen_value, tv_blood_oxygen_time, tv_blood_oxygen_am_time;
    /**
     * Sent with both the home and sign-in requests; it is a single space when the "UserData"
     * preferences hold no token.
     */
    private String token;
    private TextView tv_integral, tv_nickname;
    /**
     * Shown once in onCreateView and dismissed by the first home reply or by any error.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created on the first accepted sign-in and reused for later ones.
     */
    private SignInDialog dialog;
    /**
     * my_qiandao shows the sign-in state text; my_hong is visible only while the server reports
     * unread items.
     */
    private TextView my_qiandao, my_hong;
    private LinearLayout ll_sign_in;
    /**
     * userid, sex and height belong to the first family member and are passed as extras to the
     * input screens.
     */
    private String userid;
    private String sex;
    /**
     * Holds an age in years rather than a birth value, and is sent as the "age" extra.
     */
    private String birth;
    private String height;
    private ImageView img_more_measure;
    /**
     * Family member names from findAll1; only the first entry is ever read.
     */
    private List<String> name;
    private LinearLayout ll_blood_pressure_input;

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay.
     */
    public HealthFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SharedPreferences preferences = getActivity().getSharedPreferences(
                "UserData", Context.MODE_PRIVATE);
        token = preferences.getString("token", " ");
        // The list must hold at least one name, because index 0 is read for the id, sex, age and
        // height below.
        name = SelectFamilyMember.findAll1(getActivity(), "");
        userid = SelectFamilyMember.selectUserId(getActivity(), name.get(0));
        sex = SelectFamilyMember.selectSex(getActivity(), name.get(0));
        String age = SelectFamilyMember.selectAge(getActivity(), name.get(0));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The age value must start with four digits, which are treated as a year and subtracted
        // from the current calendar year; if those digits are 40 less than the current year, birth
        // becomes "40". A non-numeric prefix throws NumberFormatException.
        birth = String.valueOf(year - Integer.parseInt(age.substring(0, 4)));
        height = SelectFamilyMember.selectHeight(getActivity(), name.get(0));
        View view = inflater.inflate(R.layout.fragment_health1, null);

        // Above API level 18 the toptop5 placeholder is sized to the status bar height so the
        // content below starts beneath it; if the dimension is not found, result stays 0 and the
        // placeholder collapses.
        if (Build.VERSION.SDK_INT > 18) {
            //获取status_bar_height资源的ID
            int result = 0;
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                result = getResources().getDimensionPixelSize(resourceId);
            }
            LinearLayout toptop = (LinearLayout) view.findViewById(R.id.toptop5);
            // Width is the full display width in pixels, height the status bar height found above.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams((int) getActivity().getWindowManager().getDefaultDisplay().getWidth(), result);
            toptop.setLayoutParams(para);
        }
        initView(view);
        // The dialog appears here, while the home request itself starts in onResume; tapping
        // outside it cancels it.
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
        mProgressDialog.show();
        return view;
    }

    //初始化视图
    private void initView(View view) {

        // Every tile routes to this fragment's onClick. The sign-in row is not wired here;
        // showData wires it only when the user has not signed in.
        view.findViewById(R.id.ll_blood_pressure_input).setOnClickListener(this);
        view.findViewById(R.id.ll_weight_input).setOnClickListener(this);
        view.findViewById(R.id.ll_blood_glucose_input).setOnClickListener(this);
        view.findViewById(R.id.ll_more_measure).setOnClickListener(this);
        view.findViewById(R.id.ll_blood_oxygen).setOnClickListener(this);
        view.findViewById(R.id.ll_inspection_report).setOnClickListener(this);
        view.findViewById(R.id.ll_my_qibi).setOnClickListener(this);
        view.findViewById(R.id.img_news).setOnClickListener(this);
        view.findViewById(R.id.ll_inspection).setOnClickListener(this);
        view.findViewById(R.id.ll_weight_inspection).setOnClickListener(this);
        view.findViewById(R.id.ll_blood_glucose_insp).setOnClickListener(this);
        view.findViewById(R.id.ll_blood_oxygen_insp).setOnClickListener(this);
        view.findViewById(R.id.ll_other_report).setOnClickListener(this);
        view.findViewById(R.id.ll_medication_rmemind).setOnClickListener(this);
        view.findViewById(R.id.ll_user_defined_remind).setOnClickListener(this);
        view.findViewById(R.id.rl_blood_pressure).setOnClickListener(this);
        view.findViewById(R.id.rl_weight_fat).setOnClickListener(this);
        view.findViewById(R.id.rl_blood_glouse).setOnClickListener(this);
        view.findViewById(R.id.rl_blood_oxygen).setOnClickListener(this);
        view.findViewById(R.id.my_img_head).setOnClickListener(this);
        ll_sign_in = ((LinearLayout) view.findViewById(R.id.ll_sign_in));
        my_qiandao = ((TextView) view.findViewById(R.id.my_qiandao));
        my_hong = ((TextView) view.findViewById(R.id.my_hong));
        tv_high_lown_pressure = ((TextView) view.findViewById(R.id.tv_high_lown_pressure));
        tv_high_lown_pressure_time = ((TextView) view.findViewById(R.id.tv_high_lown_pressure_time));
        tv_high_lown_pressure_am_time = ((TextView) view.findViewById(R.id.tv_high_lown_pressure_am_time));
        tv_blood_glucose_value = ((TextView) view.findViewById(R.id.tv_blood_glucose_value));
        tv_blood_glucose_time = ((TextView) view.findViewById(R.id.tv_blood_glucose_time));
        tv_blood_glucose_am_time = ((TextView) view.findViewById(R.id.tv_blood_glucose_am_time));
        tv_blood_oxygen_value = ((TextView) view.findViewById(R.id.tv_blood_oxygen_value));
        tv_blood_oxygen_time = ((TextView) view.findViewById(R.id.tv_blood_oxygen_time));
        tv_blood_oxygen_am_time = ((TextView) view.findViewById(R.id.tv_blood_oxygen_am_time));
        tv_integral = ((TextView) view.findViewById(R.id.my_qibi));
        tv_nickname = ((TextView) view.findViewById(R.id.my_name));
        img_head_health = ((ImageView) view.findViewById(R.id.my_img_head));
        title = ((LinearLayout) view.findViewById(R.id.title));
        title.setBackgroundResource(R.mipmap.bg_health_mine);
        tv_title = ((TextView) view.findViewById(R.id.tv_title));
        tv_title.setText("健康");

        tv_weight_value = ((TextView) view.findViewById(R.id.tv_weight_value));
        tv_weight_time = ((TextView) view.findViewById(R.id.tv_weight_time));
        tv_weight_am_time = ((TextView) view.findViewById(R.id.tv_weight_am_time));

    }

    //各种点击响应
    @Override
    public void onClick(View v) {
        // One Intent is reused by whichever branch matches the tapped view.
        Intent intent = new Intent();
        // The first five checks are separate ifs and the rest form one else-if chain; since a view
        // has one id, only one screen starts per tap.
        if (v.getId() == R.id.ll_blood_pressure_input) {
            intent.setClass(getActivity(), BloodPressureInputActivity.class);
            intent.putExtra("userid", userid);
            startActivity(intent);
        }
        if (v.getId() == R.id.ll_weight_input) {
            intent.setClass(getActivity(), WeightFatHandInputActivity.class);
            intent.putExtra("userid", userid);
            intent.putExtra("height",height);
            intent.putExtra("age",birth);
            // Any sex value other than "男", including an empty one, is sent as "女".
            if (sex.equals("男")){
                intent.putExtra("sex","男");
            }else {
                intent.putExtra("sex","女");
            }
            startActivity(intent);
        }
        // This tile and ll_blood_glucose_insp both open BloodsugarInputSelectStateActivity,
        // neither with a userid extra.
        if (v.getId() == R.id.ll_blood_glucose_input) {
            intent.setClass(getActivity(), BloodsugarInputSelectStateActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.ll_more_measure) {
            intent.setClass(getActivity(), MoreMeasureActivity.class);
            startActivity(intent);
        }
        if (v.getId() == R.id.ll_blood_oxygen) {
            intent.setClass(getActivity(), BloodOxygenInputActivity.class);
            intent.putExtra("userid", userid);
            startActivity(intent);
        }
        if (v.getId() == R.id.ll_inspection_report) {
            intent.setClass(getActivity(), InspectionReportActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.img_news) {
            // Router.invoke turns a route string into an Intent; the points and profile taps use
            // the same pattern.
            Intent it = (Intent) Router.invoke(getActivity(), "activity://inform.health");
            startActivity(it);
        } else if (v.getId() == R.id.ll_inspection) {
            intent.setClass(getActivity(), BloodPressureMeasureActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_weight_inspection) {
            intent.setClass(getActivity(), MeasureWeightEquipmentActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_blood_glucose_insp) {
            intent.setClass(getActivity(), BloodsugarInputSelectStateActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_blood_oxygen_insp) {
            intent.setClass(getActivity(), BloodoxygenMeasureActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_other_report) {
            intent.setClass(getActivity(), OtherReportActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_medication_rmemind) {
            intent.setClass(getActivity(), MedicationToRemindListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_user_defined_remind) {
            intent.setClass(getActivity(), UserDefinedRemindListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_blood_pressure) {
            intent.setClass(getActivity(), BloodPressureHistoryDataActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_weight_fat) {
            intent.setClass(getActivity(), WeightBodyfatHistoryDataActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_blood_glouse) {
            intent.setClass(getActivity(), BloodGlucoseHistoryDataActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_blood_oxygen) {
            intent.setClass(getActivity(), BloodOxygenHistoryDataActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_my_qibi) {
            Intent it = (Intent) Router.invoke(getActivity(), "activity://my.qibi");
            startActivity(it);
        } else if (v.getId() == R.id.my_img_head) {
                Intent it = (Intent) Router.invoke(getActivity(), "activity://my.person");
                startActivity(it);
        }
    }

    /**
     * The sign-in dialog's button callback takes no action here.
     */
    @Override
    public void tvClickLinster(View v) {
    }

    @Override
    public void onResume() {
        // The request runs on every resume, so the readings refresh after the user returns from
        // any screen opened here.
        super.onResume();
        postData();
    }

    private void postData() {
        // The body is an empty HealthHomeBean serialized to JSON, with the token passed
        // separately; tag 17 routes the reply to the first branch of onNext.
        HealthHomeBean data = new HealthHomeBean();
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        HealthManager.getInstance().healthHome(token, pressureData, getSubscriber(17));
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
        // Any failing request, the sign-in request included, dismisses the progress dialog.
        mProgressDialog.dismiss();
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 17) {
            // The reply is cast to HealthHomeBean, and "001000" is the only code treated as
            // success; any other code shows the server's message through T.show.
            mProgressDialog.dismiss();
            HealthHomeBean healthDConata = (HealthHomeBean) object;
            if (healthDConata.getCode().equals("001000")) {

                showData(healthDConata);

            } else {
                T.show(getActivity(), "" + healthDConata.getMessage(), 100);
            }
        }
        if (what == 27) {
            QianDaoBean data = (QianDaoBean) object;
            // "001016" means the sign-in was accepted.
            if (data.getCode().equals("001016")) {
                if (dialog == null) {
                    dialog = new SignInDialog();
                }
                dialog.buildDialog(getActivity(), this);
                dialog.setBtnText("获取5琪币");
                // The dialog is shown only if it is not already showing; the row is then marked
                // signed in and disabled, and the home data is fetched again so the points total
                // updates.
                if (!dialog.isShowIng()) {
                    dialog.showDialog();
                    my_qiandao.setText("已签到");
                    ll_sign_in.setClickable(false);
                    postData();
                }
            } else {
                // A refused sign-in shows the server's message as a long toast.
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showData(HealthHomeBean healthDConata) {
        // Here an empty value is "" or blank, while the other readings test for "" only. An empty
        // reading only clears the value text and leaves the old date and time in place.
        if (healthDConata.getXueya().getHigh_pressure() == null || healthDConata.getXueya().getHigh_pressure().trim().isEmpty()) {
            tv_high_lown_pressure.setText(" ");
        } else {
            // create_time is split at the space into date and time, then the time at ":", so a
            // time part of 08:15:30 is shown as "08:15". A create_time without a space throws
            // ArrayIndexOutOfBoundsException.
            String[] days = healthDConata.getXueya().getCreate_time().split(" ");
            String[] daysAm = days[1].split(":");
            tv_high_lown_pressure.setText(healthDConata.getXueya().getHigh_pressure() + "/" + healthDConata.getXueya().getLow_pressure());
            tv_high_lown_pressure_time.setText(days[0]);
            tv_high_lown_pressure_am_time.setText(daysAm[0] + ":" + daysAm[1]);
        }
        // The weight, glucose and oxygen branches treat only null or "" as missing, so a blank
        // reading of spaces still goes to the create_time parsing.
        if (healthDConata.getBody_fat().getWeight() == null || healthDConata.getBody_fat().getWeight().equals("")) {
            tv_weight_value.setText(" ");
        } else {
            String[] daysXt = healthDConata.getBody_fat().getCreate_time().split(" ");
            String[] daysXtAm = daysXt[1].split(":");
            String[] daysXy = healthDConata.getBody_fat().getCreate_time().split(" ");
            String[] daysXyAm = daysXy[1].split(":");

            // Weight is shown as the server sends it, with no unit added.
            tv_weight_value.setText(healthDConata.getBody_fat().getWeight());
            tv_weight_time.setText(daysXt[0]);
            tv_weight_am_time.setText(daysXtAm[0] + ":" + daysXtAm[1]);
        }

        if (healthDConata.getXuetang().getBlood_sugar() == null || healthDConata.getXuetang().getBlood_sugar().equals("")) {
            tv_blood_glucose_value.setText("  ");
        } else {
            String[] daysXt = healthDConata.getXuetang().getCreate_time().split(" ");
            String[] daysXtAm = daysXt[1].split(":");
            String[] daysXy = healthDConata.getXuetang().getCreate_time().split(" ");
            String[] daysXyAm = daysXy[1].split(":");

            tv_blood_glucose_value.setText(healthDConata.getXuetang().getBlood_sugar());
            tv_blood_glucose_time.setText(daysXt[0]);
            tv_blood_glucose_am_time.setText(daysXtAm[0] + ":" + daysXtAm[1]);
        }
        Log.e("我有没有信息：", "" + healthDConata.getXueyang().getOxygen());
        // As above, a missing oxygen value clears only the value label and keeps the earlier date
        // and time.
        if (healthDConata.getXueyang().getOxygen() == null || healthDConata.getXueyang().getOxygen().equals("")) {
            tv_blood_oxygen_value.setText("  ");
        } else {
            String[] daysXt = healthDConata.getXueyang().getCreate_time().split(" ");
            String[] daysXtAm = daysXt[1].split(":");
            String[] daysXy = healthDConata.getXueyang().getCreate_time().split(" ");
            String[] daysXyAm = daysXy[1].split(":");

            tv_blood_oxygen_value.setText(healthDConata.getXueyang().getOxygen());
            tv_blood_oxygen_time.setText(daysXy[0]);
            tv_blood_oxygen_am_time.setText(daysXyAm[0] + ":" + daysXyAm[1]);
        }
        // The points count gets the "琪币" unit appended.
        tv_integral.setText(healthDConata.getIntegral() + "琪币");
        tv_nickname.setText(healthDConata.getNickname());
        // The avatar is resized to 100 by 100 and decoded as RGB_565, two bytes per pixel; the
        // gray head shows while loading and the fail image if the load fails.
        Picasso.with(getContext()).
                load(ImgurlReturm.returnImgUrl(healthDConata.getPhoto()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.ico_failtoload)
                .config(Bitmap.Config.RGB_565)
                .resize(100, 100)
                .into(img_head_health);
        // Only "Y" counts as signed in; any other value leaves the row tappable.
        if (healthDConata.getSign().equals("Y")) {
            my_qiandao.setText("已签到");
            ll_sign_in.setClickable(false);
        } else {
            my_qiandao.setText("未签到");
            // setOnClickListener also makes the row clickable again, so a row disabled earlier can
            // be tapped once the server reports it is not signed in.
            ll_sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QianDao();
                }
            });
        }
        // The red dot appears only when noread is "Y" and is removed from layout otherwise.
        if (healthDConata.getNoread().equals("Y")) {
            my_hong.setVisibility(View.VISIBLE);
        } else {
            my_hong.setVisibility(View.GONE);
        }
    }

    private void QianDao() {
        // The token goes both inside the JSON body and as a separate argument, and tag 27 routes
        // the reply to the sign-in branch of onNext.
        QianDaoBean bean = new QianDaoBean();
        bean.setToken(token);
        Gson gson = new Gson();
        String data = gson.toJson(bean);
        HealthManager.getInstance().setQianDao(token, data, getSubscriber(27));
    }


    /**
     * Hours above 12 give "PM" and all others "AM", so "12" and "00" give "AM" and "13" gives
     * "PM"; a non-numeric string throws NumberFormatException.
     */
    public String getAMorPM(String dian) {
        String AMoRPM;
        if (Integer.parseInt(dian) > 12) {
            AMoRPM = "PM";
        } else {
            AMoRPM = "AM";
        }
        return AMoRPM;
    }

}
