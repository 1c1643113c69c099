/*
 * Shows one blood pressure reading handed over in Intent extras, picks the result image, text and
 * colour from a result code, loads recommended products into a grid, and reads the numbers aloud
 * from audio clips in assets. onCreate builds the `songs` queue of clip names, and addvoid turns
 * each number into digit clips. playvoid then plays `songs[count]` and advances `count`, and
 * CompletionListener calls playvoid again after each clip until the queue runs out. The product
 * request uses the token read from SharedPreferences, and its answer comes back through onNext
 * with request id 25.
 */
package com.jalvitra.health.ui.bloodpressure;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvitra.health.R;
import com.jalvitra.health.adapter.HealthGuidanceAdapter;
import com.jalvitra.health.bean.RecommendProductBean;
import com.jalvitra.health.manager.HealthManager;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.dalnotix.baselibrary.base.BaseActivity;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;
import com.dalnotix.baselibrary.utils.T;
import com.dalnotix.baselibrary.utilsLT.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 血压测量结果界面
 *
 */
public class BloodPressureMeasureResultActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView tv_result_hint, tv_high_low, tv_heart, tv_blood_pressure_hint, tv_warm_prompt;
    private GridView lv_health_guidince;
    private String highValue,lowValue,heartRate,measure_msg,measure_result;
    private String token;
    private String userid;
    private String blood_pressure_time;
    private ImageView img_show_result;       //显示血压测量结果的图片
    private HealthGuidanceAdapter adapter;
    private List<RecommendProductBean.ProductBean> product;  //推荐商品
    private TextView tv_blood_pressure_time;//测量时间
    MediaPlayer mediaPlayer;
    private AssetManager assetMg;
    private int count=0;
    private ArrayList<String> songs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_measure_result);
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        // Falls back to a single space when no token or user id has been stored.
        token = share.getString("token", " ");
        userid = share.getString("userid", " ");
        // All readings arrive as strings; addvoid later reads their characters, so highValue,
        // lowValue and heartRate must be present and hold at least two digits.
        highValue = getIntent().getStringExtra("highValue");
        lowValue = getIntent().getStringExtra("lowValue");
        heartRate = getIntent().getStringExtra("heartRate");
        blood_pressure_time = getIntent().getStringExtra("blood_pressure_time");
        measure_msg = getIntent().getStringExtra("measure_msg");
        measure_result = getIntent().getStringExtra("measure_result");
        adapter = new HealthGuidanceAdapter(this);
        product = new ArrayList<>();
        mediaPlayer = new MediaPlayer();


        initView();
        initCtrl();
        // Starts the product request; the result arrives later in onNext, which fills `product`
        // and refreshes the adapter.
        queryData();
        tv_high_low.setText(highValue+"/"+lowValue);
        tv_heart.setText(heartRate);
        // The same timestamp is shown split into a date line and a time-of-day line.
        tv_blood_pressure_time.setText(SytemDtimeUtil.formatYearTime(blood_pressure_time)+"\n"+SytemDtimeUtil.formatHourTime(blood_pressure_time));
        //血压测量结果---轻度高血压，中度高血压，严重高血压，正常，危急，低血压
       if(measure_msg.equals("litte_high")){//轻度高血压
           img_show_result.setImageResource(R.mipmap.light_low);
           tv_result_hint.setText(getResources().getString(R.string.light_low));
           tv_result_hint.setTextColor(this.getResources().getColor(R.color.low_critical));

       }else if(measure_msg.equals("secondary_high")){//中度高血压
           img_show_result.setImageResource(R.mipmap.secondary_high);
           tv_result_hint.setText(getResources().getString(R.string.secondary_high));
           tv_result_hint.setTextColor(this.getResources().getColor(R.color.secondary_high));

       }else if(measure_msg.equals("serious_high")){//严重高血压
           img_show_result.setImageResource(R.mipmap.serious_high);
           tv_result_hint.setText(getResources().getString(R.string.result_height));
           tv_result_hint.setTextColor(this.getResources().getColor(R.color.diabetes));

       }else if(measure_msg.equals("normal")){//正常
           img_show_result.setImageResource(R.mipmap.blood_pressure_result_normal);
           tv_result_hint.setText(getResources().getString(R.string.result_normal));
           tv_result_hint.setTextColor(this.getResources().getColor(R.color.grenn_certi));
       }else if(measure_msg.equals("critical")){//危急
           img_show_result.setImageResource(R.mipmap.critical_pic);
           tv_result_hint.setText(getResources().getString(R.string.result_critical));
           tv_result_hint.setTextColor(this.getResources().getColor(R.color.low_critical));
       }else if(measure_msg.equals("low")){//低血压
           img_show_result.setImageResource(R.mipmap.low_blood_pressure_pic);
           tv_result_hint.setText(getResources().getString(R.string.result_low));
           tv_result_hint.setTextColor(this.getResources().getColor(R.color.blue_low));
       }




        adapter.setLisdata(product);



        lv_health_guidince.setAdapter(adapter);
        lv_health_guidince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BloodPressureMeasureResultActivity.this, ProductDetailsQBActivity.class);
                // The clicked position indexes `product`, the list that onNext fills, so the
                // detail screen gets that item's shop type and product code.
                intent.putExtra("ProductTYPE", product.get(position).getAppShoptype());
                intent.putExtra("ProductID", product.get(position).getProductCode());
                startActivity(intent);
            }
        });

        // Queue order: opening phrases, the systolic digits, the unit, the diastolic phrase, its
        // digits, the unit again, then the heart-rate phrase and its digits.
        songs = new ArrayList<String>();
        songs.add("yours.mp3");
        songs.add("blood_pressure.mp3");
        songs.add("the_result_is.mp3");
        songs.add("systolic_pressure.mp3");
        addvoid(highValue);
        songs.add("mmhg.mp3");
        songs.add("diastolic_pressure.mp3");
        addvoid(lowValue);
        songs.add("mmhg.mp3");
        songs.add("heart_rate.mp3");
        addvoid(heartRate);

        // Plays only the first clip here; each later clip starts from CompletionListener.
        playvoid();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_pressure_measure_result);
        lv_health_guidince = (GridView) findViewById(R.id.lv_health_guidince);
        tv_high_low = (TextView) findViewById(R.id.tv_high_low);
        tv_heart = (TextView) findViewById(R.id.tv_heart);
        // Taps on the analysis row are handled in onClick below.
        findViewById(R.id.ll_measure_analyze).setOnClickListener(this);
        tv_blood_pressure_time = (TextView) findViewById(R.id.tv_blood_pressure_time);
        img_show_result = (ImageView) findViewById(R.id.img_show_result);
        tv_result_hint = (TextView) findViewById(R.id.tv_result_hint);
        tv_blood_pressure_hint = (TextView) findViewById(R.id.tv_blood_pressure_hint);
        tv_warm_prompt = (TextView) findViewById(R.id.tv_warm_prompt);
        // measure_result is passed through stringFilter and indented with two tabs.
        tv_blood_pressure_hint.setText("\t\t"+ TextUtils.stringFilter(measure_result));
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

    /**
     * 获取推荐产品
     */
    private void queryData() {
        RecommendProductBean data = new RecommendProductBean();
        data.setPage("1");
        // Asks for page 1 with 3 rows of recommended products.
        data.setRows("3");
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        // 25 is the request id that onNext switches on.
        HealthManager.getInstance().recommendProduct(token, pressureData, getSubscriber(25));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.ll_measure_analyze) {
            intent.setClass(this, MeasureAnalyzeResultActivity.class);
            intent.putExtra("analyeResult","血压测量分析参考");
            startActivity(intent);
        }
    }

    @Override
    public void onCompleted(int what) {
    }

    @Override
    public void onError(Throwable e, int what) {
    }

    @Override
    public void onNext(Object object, int what) {
        switch (what) {
            case 25:
                RecommendProductBean data = (RecommendProductBean) object;
                // "001000" is treated as success; the server message is shown for 1000 ms whether
                // or not the call succeeded.
                if (data.getCode().equals("001000")) {
                    product.addAll(data.getProduct());
                    adapter.notifyDataSetChanged();
                    T.show(this,""+data.getMessage(),1000);
                } else {
                    T.show(this,""+data.getMessage(),1000);
                }
                break;
            default:
                break;
        }

    }
    private void playvoid() {
        try {
            // Once count reaches songs.size() nothing more is played, which ends the chain.
            if (count < songs.size()) {

                /** 依次播放assets目录下的语音片段*/
                if (mediaPlayer != null) {
                    // Releases the previous clip's player before making a new one; the first call
                    // releases the idle player created in onCreate.
                    mediaPlayer.release();
                }
                mediaPlayer =new MediaPlayer();
                assetMg = (AssetManager) this.getApplicationContext().getAssets();
                AssetFileDescriptor fileDescriptor = assetMg.openFd(songs.get(count));

                // count advances before the clip is loaded, so the next call moves on to the
                // following clip.
                count++;


                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } finally {
                    // The descriptor is closed whether or not setDataSource succeeds.
                    fileDescriptor.close();
                }
                mediaPlayer.prepare();
                // The completion listener is attached right after start. If openFd or prepare
                // throws, the catch is reached before this point, so no listener is attached and
                // the remaining clips are not played.
                mediaPlayer.start();
                /** 为MediaPlayer播放完成绑定事件 */
                mediaPlayer.setOnCompletionListener(new CompletionListener());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Calls playvoid on every finished clip to advance the queue.
     */
    private final class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            playvoid();
        }
    }
    /**
     * Three-digit values give "b"+hundreds, then "decode"+tens when tens is non-zero or "unit0"
     * when tens is zero and ones is not, then "unit"+ones when ones is non-zero. For example "120"
     * gives b1, decode2; "105" gives b1, unit0, unit5; "135" gives b1, decode3, unit5. Any other
     * length uses the first two characters: "78" gives decode7, unit8 and "80" gives decode8.
     */
    private void addvoid(String str) {
        if (str.length() == 3) {
            songs.add("b"+str.substring(0,1)+".mp3");
            if (str.substring(1,2).equals("0")) {
                if (!str.substring(2,3).equals("0")) {
                    songs.add("unit"+str.substring(1,2)+".mp3");
                }
            } else {
                songs.add("decode"+str.substring(1,2)+".mp3");
            }
            if (!str.substring(2,3).equals("0")) {
                songs.add("unit"+str.substring(2,3)+".mp3");
            }

        } else {
            songs.add("decode"+str.substring(0,1)+".mp3");
            if (!str.substring(1,2).equals("0")) {
                songs.add("unit"+str.substring(1,2)+".mp3");
            }
        }
    }
    @Override
    protected void onDestroy() {
        // Releases whichever player holds the current clip when the screen closes.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

}
