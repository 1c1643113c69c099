/*
 * Shows one weight and body-composition measurement passed in through the launching intent's
 * extras, with each metric as text and most as a progress bar, plus a grid of recommended
 * products. onCreate reads the extras, builds the views, asks HealthManager for three recommended
 * products and, when handType is "equipment", uploads the measurement. Both network replies come
 * back through onNext and onError, told apart by request code 18 for the upload and 25 for the
 * products. The pre_id field links this screen to the more-data screen and is replaced by the id
 * that a successful upload returns.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.HealthGuidanceAdapter;
import com.jalvitra.health.bean.RecommendProductBean;
import com.jalvitra.health.bean.weightorbodyfat.WeightFatHandInputData;
import com.jalvitra.health.manager.HealthManager;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class WeightBodyfatHistoryResultActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar toolbar;
    private TextView tv_weight_time;
    private TextView tv_weight_bodyfat_kg;
    private TextView tv_weight_bodyfat_bmi;
    private TextView tv_body_fat_percentage;
    private TextView tv_muscle_content;
    private TextView tv_visceral_fat;
    private TextView tv_body_moisture_rate;
    private TextView tv_basal_metabolic_rate;
    private TextView tv_bone_mass;
    /**
     * Compared with "equipment" in onCreate; WeightFatHandInputActivity launches this screen with
     * "hand".
     */
    private String handType;
    private String weight_time;
    private String weight;
    /**
     * Metric strings kept as received; body fat, muscle and moisture may end in "%", which
     * getMeasureResult strips before parsing.
     */
    private String BodyfatRatio;
    private String MuscleMass;
    private String BodyMoisture;
    private String BMI;
    private String BMR;
    private String BoneMass;
    private String VisceralFat;
    private String birthdaytime;
    private String hight;
    private String userid;
    private String token;
    private LinearLayout ll_measure_analyze_weight;
    private ProgressBar pb_body_fat_percentage;
    private ProgressBar pb_muscle_content;
    private ProgressBar pb_body_moisture_rate;
    private ProgressBar pb_visceral_fat;
    private ProgressBar pb_bone_mass;
    private ProgressBar pb_basal_metabolic_rate;
    /**
     * Starts as the extra's value and is passed to SeeMoreWeightDataActivity when ll_more is
     * clicked.
     */
    private String pre_id;
    private String sex;
    private HealthGuidanceAdapter adapter;
    private GridView lv_health_guidince;
    /**
     * 推荐商品
     */
    private List<RecommendProductBean.ProductBean> product;
    private LinearLayout ll_health_guidance_weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_bodyfat_history_result);
        // Missing values fall back to a single space; userid is then replaced by the value from
        // the extras.
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        token = share.getString("token", " ");
        userid = share.getString("userid", " ");
        // The extras bundle is used without a null check, so this screen must be started with
        // extras.
        Bundle myBundel = getIntent().getExtras();
        birthdaytime = myBundel.getString("birthdaytime");
        hight = myBundel.getString("hight");
        userid = myBundel.getString("userid");
        weight_time = myBundel.getString("weight_time");
        handType = myBundel.getString("handType");
        pre_id = myBundel.getString("pre_id");
        sex = myBundel.getString("sex");
        // The adapter and product list exist before queryData, so the reply for request 25 has
        // both to fill.
        adapter = new HealthGuidanceAdapter(this);

        product = new ArrayList<>();
        initView();
        initCtrl();
        queryData();
        // getMeasureResult writes into the views that initView looks up, so it must come after
        // initView.
        getMeasureResult(myBundel);
        tv_weight_time.setText(SytemDtimeUtil.formatYearTime(weight_time)+"\n"+SytemDtimeUtil.formatHourTime(weight_time));
        // The list handed to the adapter here is the one onNext appends to later, and grid click
        // positions index into it.
        adapter.setLisdata(product);
        lv_health_guidince.setAdapter(adapter);
        lv_health_guidince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(WeightBodyfatHistoryResultActivity.this, ProductDetailsQBActivity.class);
                intent.putExtra("ProductTYPE",product.get(position).getAppShoptype());
                intent.putExtra("ProductID",product.get(position).getProductCode());
                startActivity(intent);
            }
        });//身体测量结果，线下体脂秤，回复会调用此接口，手工输入后，回复不调用此接口
        // Equipment readings are uploaded from here; the hand-input screen uploads before
        // launching this one and passes "hand".
        if(handType.equals("equipment")){
            requestData();
        }

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_weight_bodyfat_history_result);
        tv_weight_time = (TextView) findViewById(R.id.tv_weight_time);
        tv_weight_bodyfat_kg = (TextView) findViewById(R.id.tv_weight_bodyfat_kg);
        tv_weight_bodyfat_bmi = (TextView) findViewById(R.id.tv_weight_bodyfat_bmi);
        tv_body_fat_percentage = (TextView) findViewById(R.id.tv_body_fat_percentage);
        tv_muscle_content = (TextView) findViewById(R.id.tv_muscle_content);
        tv_body_moisture_rate = (TextView) findViewById(R.id.tv_body_moisture_rate);
        tv_visceral_fat = (TextView) findViewById(R.id.tv_visceral_fat);
        tv_bone_mass = (TextView) findViewById(R.id.tv_bone_mass);
        tv_basal_metabolic_rate = (TextView) findViewById(R.id.tv_basal_metabolic_rate);
        ll_measure_analyze_weight = (LinearLayout) findViewById(R.id.ll_measure_analyze_weight);
        ll_measure_analyze_weight.setOnClickListener(this);
        pb_body_fat_percentage = (ProgressBar) findViewById(R.id.pb_body_fat_percentage);
        pb_muscle_content = (ProgressBar) findViewById(R.id.pb_muscle_content);
        pb_body_moisture_rate = (ProgressBar) findViewById(R.id.pb_body_moisture_rate);
        pb_visceral_fat = (ProgressBar) findViewById(R.id.pb_visceral_fat);
        pb_bone_mass = (ProgressBar) findViewById(R.id.pb_bone_mass);
        pb_basal_metabolic_rate = (ProgressBar) findViewById(R.id.pb_basal_metabolic_rate);
        findViewById(R.id.ll_measure_analyze_weight).setOnClickListener(this);
        findViewById(R.id.ll_more).setOnClickListener(this);
        lv_health_guidince = (GridView) findViewById(R.id.lv_health_guidince);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void queryData() {
        // Asks for page 1 with 3 rows of recommended products; the reply arrives as request code
        // 25.
        RecommendProductBean data = new RecommendProductBean();
        data.setPage("1");
        data.setRows("3");
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        HealthManager.getInstance().recommendProduct(token, pressureData, getSubscriber(25));
    }

    /**
     * Copies each metric from the extras into its field and TextView, then turns each of six into
     * an integer progress value. Every key must be present and numeric, apart from an optional
     * trailing "%" on body fat, muscle and moisture, because the parses below have no fallback.
     */
    private void getMeasureResult(Bundle myBundel) {
        weight = myBundel.getString("weight");
        tv_weight_bodyfat_kg.setText(weight);
        BodyfatRatio = myBundel.getString("BodyfatRatio");

        MuscleMass = myBundel.getString("MuscleMass");

        BodyMoisture = myBundel.getString("BodyMoisture");

        BMI = myBundel.getString("BMI");

        BMR = myBundel.getString("BMR");

        BoneMass = myBundel.getString("BoneMass");

        VisceralFat = myBundel.getString("VisceralFat");

        tv_basal_metabolic_rate.setText(BMR);
        tv_bone_mass.setText(BoneMass);

        tv_visceral_fat.setText(VisceralFat);
        tv_body_moisture_rate.setText(BodyMoisture);
        tv_muscle_content.setText(MuscleMass);
        tv_body_fat_percentage.setText(BodyfatRatio);
        tv_weight_bodyfat_bmi.setText(BMI);
        // A bone mass of ".0" sets zero progress directly instead of going through the formatter.
        if(BoneMass.equals(".0")){
            pb_bone_mass.setProgress(0);
        }else{
            // DecimalFormat("0") rounds half-even before Integer.parseInt, so "2.5" gives 2 and
            // "3.5" gives 4.
            pb_bone_mass.setProgress(Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(BoneMass))));


        }






        // BMR and visceral fat are parsed straight as integers, so they must arrive without a
        // decimal part, e.g. "1350" or "9".
        pb_basal_metabolic_rate.setProgress(Integer.parseInt(BMR));
        pb_visceral_fat.setProgress(Integer.parseInt(VisceralFat));
        // Example: "23.6%" splits to "23.6", formats to "24" and sets progress 24; a value without
        // "%", such as the hand-input "0", passes through split unchanged.
        pb_body_fat_percentage.setProgress(Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(BodyfatRatio.split("%")[0]))));
        pb_muscle_content.setProgress(Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(MuscleMass.split("%")[0]))));
        pb_body_moisture_rate.setProgress(Integer.parseInt(new DecimalFormat("0").format(Double.parseDouble(BodyMoisture.split("%")[0]))));
    }

    /**
     * Builds the upload body from fields set in onCreate and getMeasureResult, so it must run
     * after both; the age field gets the birthdaytime extra as it is, and the reply arrives as
     * request code 18.
     */
    private void requestData() {
        WeightFatHandInputData bprdata = new WeightFatHandInputData();
        bprdata.setType("body_fat");
        bprdata.setHeight(hight);
        bprdata.setWeight(weight);
        bprdata.setSex(sex);
        bprdata.setAge(birthdaytime);
        bprdata.setBody_fat_type("");
        bprdata.setBmi(BMI);
        bprdata.setBep(BodyfatRatio);
        bprdata.setMuscle_content(MuscleMass);
        bprdata.setWater_rate(BodyMoisture);
        bprdata.setVisceral_fat(VisceralFat);
        bprdata.setBone_mass(BoneMass);
        bprdata.setBma(BMR);
        bprdata.setUserid(userid);

        Gson gson = new Gson();
        String data = gson.toJson(bprdata);
        HealthManager.getInstance().wightFatHandInput(token, data, getSubscriber(18));
    }

    /**
     * The analysis screen gets its heading text through "analyeResult"; the more-data screen gets
     * the current pre_id, which an upload may have changed.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.ll_measure_analyze_weight) {
            intent.setClass(this, WeightFatMeasureAnalyzeResultActivity.class);
            intent.putExtra("analyeResult","体脂测量分析参考");
            startActivity(intent);
        }
        if (i == R.id.ll_more) {
            intent.setClass(this, SeeMoreWeightDataActivity.class);
            intent.putExtra("pre_id", pre_id);
            startActivity(intent);
        }

    }


    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {
        // Only a failed upload is reported; a failed product request leaves the grid empty without
        // a message.
        if (what == 18) {
            Toast.makeText(this, "上传失败，请重新测量", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNext(Object object, int what) {
        if (what == 18) {
            WeightFatHandInputData data = (WeightFatHandInputData) object;

            // Code "001003" marks a stored measurement; its returned pre_id replaces the extra's
            // value, so ll_more then passes the returned id.
            if (data.getCode().equals("001003")) {
                pre_id = data.getPre_id();
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, data.getMessage(), Toast.LENGTH_LONG).show();
            }
        }if (what == 25) {
            RecommendProductBean data = (RecommendProductBean) object;

            // Code "001000" appends the products and refreshes the grid; the server message is
            // shown in both branches.
            if (data.getCode().equals("001000")) {
                product.addAll(data.getProduct());
                adapter.notifyDataSetChanged();
                T.show(WeightBodyfatHistoryResultActivity.this,data.getMessage()+"",1000);
            } else {
                T.show(WeightBodyfatHistoryResultActivity.this,data.getMessage()+"",1000);
            }
        }
    }
}
