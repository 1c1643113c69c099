/*
 * Shows the result of one blood-oxygen measurement passed in through Intent extras, then reads it
 * aloud and lists recommended products below it. onCreate reads the extras and the stored token,
 * binds the views, fills in the value, heart rate, time and advice text, and picks an image and
 * colour for the verdict. It also sends a product query whose reply arrives in onNext and fills
 * the shared product list behind the grid. The spoken result is a queue of asset MP3 names that
 * playvoid plays one after another, each finished clip starting the next.
 */
package com.jalvitra.health.ui.bloodoxygen;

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

public class BloodoxygenMeasureResultActivity extends BaseActivity implements View.OnClickListener {
    private GridView lv_health_guidince;
    private HealthGuidanceAdapter adapter;
    private Toolbar toolbar;
    private String token;
    private String userid;
    /**
     * Shared by the adapter, which gets this same list, and by the item click handler; onNext
     * appends to it in place so the grid can be refreshed without a new list.
     */
    private List<RecommendProductBean.ProductBean> product;

    private String  blood_oxygen_value;//血氧
    private String heart_rate;//心率
    private String  oxygenTime;//测量的时间
    private String  measure_msg;//血氧测量结果  high:偏高 normal:正常 low:偏低
    private String  measure_result;//分析结果


    private TextView tv_oxygen_value;//血氧
    private TextView tv_heart_rate;//心率
    private TextView tv_oxygen_time;//测量的时间
    private ImageView img_oxygen;//测量结果的图片
    private TextView tv_blood_glucose_hint;//测量结果的分析建议
    private TextView tv_result_glucose_hint;//测量结果

    private ArrayList<String> songs;
    private AssetManager assetMg;
    MediaPlayer mediaPlayer;
    /**
     * Index of the next clip in songs to play; playvoid advances it, so playback only ever moves
     * forward through the queue.
     */
    private int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodoxygen_measure_result);
        SharedPreferences share = getSharedPreferences("UserData", MODE_PRIVATE);
        // A single space is the default when nothing is stored under the key, so the token is
        // never null.
        token = share.getString("token", " ");
        userid = share.getString("userid", " ");
         blood_oxygen_value = getIntent().getStringExtra("blood_oxygen_value");
        heart_rate = getIntent().getStringExtra("heart_rate");
        oxygenTime = getIntent().getStringExtra("oxygenTime");
        measure_msg = getIntent().getStringExtra("measure_msg");
        measure_result = getIntent().getStringExtra("measure_result");
        adapter = new HealthGuidanceAdapter(this);
        this.product = new ArrayList<RecommendProductBean.ProductBean>();
        // Views must be bound before the setText calls below, or those fields would still be null.
        initView();
        initCtrl();
        // Results come back asynchronously to onNext under request code 24.
        queryData();

        tv_oxygen_value.setText( blood_oxygen_value );
        tv_heart_rate.setText(heart_rate);
        // The same timestamp is split into a date line and a time line.
        tv_oxygen_time.setText( SytemDtimeUtil.formatYearTime( oxygenTime )   +"\n" + SytemDtimeUtil.formatHourTime( oxygenTime ));
        tv_blood_glucose_hint.setText("\t\t"+TextUtils.stringFilter(measure_result));
        analyeResult();

        adapter.setLisdata(product);
        lv_health_guidince.setAdapter(adapter);
        // The position indexes into product, the same list the adapter shows, so item and data
        // stay aligned.
        lv_health_guidince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BloodoxygenMeasureResultActivity.this, ProductDetailsQBActivity.class);
                intent.putExtra("ProductTYPE", product.get(position).getAppShoptype());
                intent.putExtra("ProductID", product.get(position).getProductCode());
                startActivity(intent);
            }
        });


        // Clip names are queued in speaking order: fixed phrases, then the digits of the oxygen
        // value, then the heart-rate phrase and its digits.
        songs = new ArrayList<String>();
        songs.add("yours.mp3");
        songs.add("blood_oxygen.mp3");
        songs.add("the_result_is.mp3");
        songs.add("oxygen_saturation.mp3");
        songs.add("percent.mp3");
        addvoid( blood_oxygen_value );
        songs.add("heart_rate.mp3");
        addvoid( heart_rate );

        // Starts only the first clip; the completion listener plays the rest.
        playvoid();
    }






    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_bloodoxygen_measure_result);
        lv_health_guidince = (GridView) findViewById(R.id.lv_health_guidince);
        tv_oxygen_value = (TextView) findViewById(R.id.tv_oxygen_value);//血氧数值
        tv_heart_rate = (TextView) findViewById(R.id.tv_heart_rate);//心跳数值
        //设置点击事件
        findViewById(R.id.ll_measure_analyze).setOnClickListener(this);
        tv_oxygen_time = (TextView) findViewById(R.id.tv_oxygen_time);//测量的时间
        img_oxygen = (ImageView) findViewById(R.id.img_oxygen);//测量结果的图片
        tv_result_glucose_hint = (TextView) findViewById(R.id.tv_result_glucose_hint);//测量结果
        tv_blood_glucose_hint = (TextView) findViewById(R.id.tv_blood_glucose_hint);//测量结果下方的建议分析
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodoxygenMeasureResultActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Matches measure_msg against "high", "normal" and "low"; for any other value the image and
     * result text keep their layout defaults.
     */
    private void analyeResult() {
        if (measure_msg.equals("high")) {
            img_oxygen.setImageResource(R.mipmap.ico_result_oxygen3);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_bloodoxygen));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.read_high));
        }else if(measure_msg.equals("normal")) {
            img_oxygen.setImageResource(R.mipmap.blood_pressure_result_normal);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_normal_bloodoxygen));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.grenn_certi));
        }else if(measure_msg.equals("low")) {
            img_oxygen.setImageResource(R.mipmap.ico_result_oxygen12);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_low_bloodoxygen));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.blue_low));
        }
    }

    /**
     * Requests the first page with three rows; the bean is serialized to JSON and sent with the
     * stored token.
     */
    private void queryData(){
        RecommendProductBean data=new RecommendProductBean();
        data.setPage("1");
        data.setRows("3");
        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        // The code 24 here must match the case in onNext for the reply to be handled.
        HealthManager.getInstance().recommendProduct(token,pressureData,getSubscriber(24));
    }



    //实现点击事件
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int id = v.getId();
        //跳转到血氧报告分析
        if (id == R.id.ll_measure_analyze) {
            intent.setClass(this, OxygenMeasureAnalyzeResultActivity.class);
            // Passed on as the heading text the analysis page shows above its web content.
            intent.putExtra("analyeResult",   "血氧测量分析参考");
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
        switch( what){
            case 24:
                RecommendProductBean data= (RecommendProductBean) object;
                // Products are added only when the code matches; the message toast below is shown
                // either way.
                if( data.getCode().equals("001000")){
                    this.product.addAll(data.getProduct());
                    adapter.notifyDataSetChanged();
                }
                T.show(this, "" + data.getMessage(), 1000);
                break;
        }

    }

    /**
     * Releases the previous player, then opens the asset at index count, hands it to a fresh
     * MediaPlayer and starts it synchronously. The descriptor is closed in finally once the data
     * source is set. When count reaches the queue size, nothing more is played. An IOException is
     * printed and ends the chain, because no completion listener gets attached.
     */
    private void playvoid() {
        try {
            if (count < songs.size()) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                // 获取Assets资源管理器
                assetMg = getApplicationContext().getAssets();
                // 打开当前要播放的音频文件
                AssetFileDescriptor fileDescriptor = assetMg.openFd(songs.get(count));
                // Incremented before playback, so the listener's next call moves on to the
                // following clip.
                count++;
                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                            fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } finally {
                    fileDescriptor.close();
                }
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new CompletionListener());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each finished clip calls playvoid again, which chains the whole queue one clip at a time.
     */
    private final class CompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            playvoid();
        }

    }

    //将测量值转化为mp3文件
    private void addvoid(String blood_oxygen_value) {
        if (blood_oxygen_value.length() == 3) {
            songs.add("b" + blood_oxygen_value.substring(0, 1) + ".mp3");
            songs.add("decode" + blood_oxygen_value.substring(1, 2) + ".mp3");
            if (!blood_oxygen_value.substring(2, 3).equals("0")) {
                songs.add("unit" + blood_oxygen_value.substring(2, 3) + ".mp3");
            }
        } else {
            songs.add("decode" + blood_oxygen_value.substring(0, 1) + ".mp3");
            if (!blood_oxygen_value.substring(1, 2).equals("0")) {
                songs.add("unit" + blood_oxygen_value.substring(1, 2) + ".mp3");
            }
        }

    }



    @Override
    protected void onDestroy() {
        // Frees the player that holds the last clip.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
