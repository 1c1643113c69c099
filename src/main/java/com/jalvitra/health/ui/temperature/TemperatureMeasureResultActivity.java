/*
 * Shows a submitted temperature reading and a grid of recommended products. onCreate copies the
 * value, site, time and the two result texts from the intent extras, fills the views, and sends
 * one product request with code 24. onNext appends the returned products to the shared product
 * list and refreshes the adapter, and the grid's item listener indexes that same list to open
 * product details. The analysis row opens MeasureAnalyzeResultActivity.
 */
package com.jalvitra.health.ui.temperature;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.HealthGuidanceAdapter;
import com.jalvitra.health.bean.RecommendProductBean;
import com.jalvitra.health.manager.HealthManager;
import com.jalvitra.health.ui.bloodpressure.MeasureAnalyzeResultActivity;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;

import java.util.ArrayList;
import java.util.List;

//体温测量结果页面
public class TemperatureMeasureResultActivity extends BaseActivity implements
        View.OnClickListener {
	private Toolbar toolbar;
	private TextView tv_tempture_value;
	private TextView tv_temperature_type;
	private TextView tv_temperature_time;
	private TextView tv_result_glucose_hint;
	private TextView tv_blood_glucose_hint;
	private GridView lv_health_guidince;
	private HealthGuidanceAdapter adapter;

	private String tempture;
	private String temperature_type;
	private String temperature_time;
	private String token;
	private String userid;

	private String measure_msg;
	private String measure_result;

	private List<RecommendProductBean.ProductBean> product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temperature_measure_result);
		SharedPreferences share = getSharedPreferences("UserData",MODE_PRIVATE);
		token=share.getString("token"," ");
		userid=share.getString("userid", " ");
		// The extras are read before initView, which needs measure_msg and measure_result to fill
		// the hint views.
		tempture=getIntent().getStringExtra("tempture");
		temperature_type=getIntent().getStringExtra("temperature_type");
		temperature_time=getIntent().getStringExtra("temperature_time");
		measure_msg=getIntent().getStringExtra("measure_msg");
		measure_result=getIntent().getStringExtra("measure_result");
		adapter = new HealthGuidanceAdapter(this);
		// onNext appends into this same list and then calls notifyDataSetChanged on the adapter.
		product=new ArrayList<>();
		initView();
		initCtrl();
		// The request is sent before the adapter is attached below.
		queryData();
		tv_tempture_value.setText(tempture);
		// The site is wrapped in brackets, for example "(腋下)".
		tv_temperature_type.setText("("+temperature_type+")");
		// The time string from SytemDtimeUtil.systemTime() is split into a date line and an hour
		// line.
		tv_temperature_time.setText(SytemDtimeUtil.formatYearTime(temperature_time)+"\n"+SytemDtimeUtil.formatHourTime(temperature_time));
		adapter.setLisdata(product);
        lv_health_guidince.setAdapter(adapter);
        lv_health_guidince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(TemperatureMeasureResultActivity.this, ProductDetailsQBActivity.class);
				// The position indexes the product list, and its shop type and product code go out
				// as the ProductTYPE and ProductID extras.
				intent.putExtra("ProductTYPE",product.get(position).getAppShoptype());
				intent.putExtra("ProductID",product.get(position).getProductCode());
				startActivity(intent);
            }
        });

	}

	private void initView() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_temperature_measure_result);
		tv_tempture_value = (TextView) findViewById(R.id.tv_tempture_value);
		tv_temperature_type = (TextView) findViewById(R.id.tv_temperature_type);
		tv_temperature_time = (TextView) findViewById(R.id.tv_temperature_time);
		findViewById(R.id.ll_measure_analyze).setOnClickListener(this);
		lv_health_guidince = (GridView) findViewById(R.id.lv_health_guidince);
		tv_result_glucose_hint = (TextView) findViewById(R.id.tv_result_glucose_hint);
		tv_blood_glucose_hint = (TextView) findViewById(R.id.tv_blood_glucose_hint);

		// measure_msg goes to the result hint view and measure_result to the other hint view.
		tv_result_glucose_hint.setText(measure_msg);
		tv_blood_glucose_hint.setText(measure_result);
	}

	private void initCtrl() {
		toolbar.setNavigationIcon(R.mipmap.left_m);
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TemperatureMeasureResultActivity.this.finish();
			}
		});
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * 推荐产品
	 */
	private void queryData()
	{
		RecommendProductBean data =new RecommendProductBean();
		// The request asks for the first page with three rows.
		data.setPage("1");
		data.setRows("3");
		Gson gson = new Gson();
		String pressureData = gson.toJson(data);
		// Request code 24 is the value onNext checks before casting the reply.
		HealthManager.getInstance().recommendProduct(token, pressureData, getSubscriber(24));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == R.id.ll_measure_analyze) {
			intent.setClass(TemperatureMeasureResultActivity.this,
					MeasureAnalyzeResultActivity.class);
			intent.putExtra("analyeResult", "体温测量分析参考");
			startActivity(intent);
		}
	}

	@Override
	public void onCompleted(int what) {

	}

	/**
	 * Errors are ignored here, so a failed request leaves the grid empty and shows no message.
	 */
	@Override
	public void onError(Throwable e, int what) {

	}

	@Override
	public void onNext(Object object, int what) {

		if(what==24)
		{
			RecommendProductBean data = (RecommendProductBean) object;
			if (data.getCode().equals("001000"))
			{
				// The new products are appended, and with only one request sent, the grid shows
				// that single page.
				product.addAll(data.getProduct());
				adapter.notifyDataSetChanged();
				// The server message is shown on success as well as on failure.
				T.show(this,""+data.getMessage(),1000);
			}
			else {
				T.show(this, "" + data.getMessage(), 1000);
			}
		}
	}
}
