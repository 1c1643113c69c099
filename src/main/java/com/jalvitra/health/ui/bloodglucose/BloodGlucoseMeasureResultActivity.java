/*
 * Shows one blood glucose reading passed in through the launching Intent, fills a grid with
 * recommended products, and speaks the reading aloud from bundled audio clips. onCreate reads the
 * extras and the stored token, binds the views and sends the recommendation request. It then fills
 * the text and picture from measure_msg and builds the clip list before starting playback. The
 * recommendation reply arrives later in onNext, which appends to the same product list the grid
 * adapter already holds. Playback is a chain: each clip's completion listener calls playvoid
 * again, which moves count forward until the list runs out.
 */
package com.jalvitra.health.ui.bloodglucose;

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
 *  血糖测量结果界面
 */
public class BloodGlucoseMeasureResultActivity extends BaseActivity implements View.OnClickListener {
    private HealthGuidanceAdapter adapter;
    private String token;
    private String userid;
    private String blood_sugar_value;
    private String measureCondi;
    private String createTime;
    private Toolbar toolbar;
    private TextView tv_blood_sugar_value;
    private TextView tv_measureCondi;
    private TextView tv_glucose_time;
    private ImageView img_sugar_show;
    private TextView tv_result_glucose_hint;
    private TextView tv_blood_glucose_hint;
    private GridView lv_health_guidince;
    private String measure_msg;
    private String measure_result;
    MediaPlayer mediaPlayer;
    private AssetManager assetMg;
    /**
     * Index of the next entry in songs that playvoid will play; it only grows, so each clip plays
     * once per screen.
     */
    private int count = 0;
    /**
     * Asset file names played in list order: a fixed lead-in, the digit clips from addvoid, then
     * the unit clip.
     */
    private ArrayList<String> songs;
    /**
     * The same list object is handed to the adapter through setLisdata, so onNext can append to it
     * and notify without rebinding, and the item click handler indexes it by grid position.
     */
    private List<RecommendProductBean.ProductBean> product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_glucose_measure_result);
        // The token is sent with the recommendation request; a single space is the fallback when
        // nothing is stored.
        SharedPreferences share = getSharedPreferences("UserData", 0);
        token = share.getString("token", " ");
        userid = share.getString("userid", " ");
        // blood_sugar_value and measure_msg are both dereferenced below (addvoid reads its length,
        // analyeResult calls equals), so the launching screen must put both extras.
        blood_sugar_value = getIntent().getStringExtra("blood_sugar_value");
        measureCondi = getIntent().getStringExtra("measureCondi");
        createTime = getIntent().getStringExtra("createTime");
        createTime = getIntent().getStringExtra("createTime");
        measure_msg = getIntent().getStringExtra("measure_msg");
        measure_result = getIntent().getStringExtra("measure_result");
        adapter = new HealthGuidanceAdapter(this);
        product = new ArrayList<>();

        initView();
        initCtrl();
        // queryData only sends the request; products arrive asynchronously in onNext, after the
        // adapter has been attached below.
        queryData();

        tv_blood_sugar_value.setText(blood_sugar_value);
        tv_measureCondi.setText("(" + measureCondi + ")");
        // The one timestamp is shown as two lines, the date part above the time part.
        tv_glucose_time.setText(SytemDtimeUtil.formatYearTime(createTime) + "\n" + SytemDtimeUtil.formatHourTime(createTime));
        tv_blood_glucose_hint.setText("\t\t" + TextUtils.stringFilter(measure_result));
        analyeResult();
        // The list is still empty here; onNext fills it later.
        adapter.setLisdata(product);
        lv_health_guidince.setAdapter(adapter);

        lv_health_guidince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BloodGlucoseMeasureResultActivity.this, ProductDetailsQBActivity.class);
                // The detail screen gets the tapped product's shop type and code.
                intent.putExtra("ProductTYPE", product.get(position).getAppShoptype());
                intent.putExtra("ProductID", product.get(position).getProductCode());
                BloodGlucoseMeasureResultActivity.this.startActivity(intent);

            }
        });

        // Order matters because playback follows list order: the digit clips added by addvoid must
        // sit between the lead-in and the unit clip.
        songs=new ArrayList<>();
        songs.add("yours.mp3");
        songs.add("blood_glucose.mp3");
        songs.add("the_result_is.mp3");
        addvoid(blood_sugar_value);
        songs.add("mmol_per_l.mp3");
        // Only the first clip starts here; the others follow one by one through
        // CompletionListener.
        playvoid();

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_blood_glucose_measure_result);
        tv_blood_sugar_value = (TextView) findViewById(R.id.tv_blood_sugar_value);
        tv_measureCondi = (TextView) findViewById(R.id.tv_measureCondi);
        // The analysis row is the only view routed to this class's onClick.
        findViewById(R.id.ll_measure_analyze).setOnClickListener(this);
        tv_glucose_time = (TextView) findViewById(R.id.tv_glucose_time);
        img_sugar_show = (ImageView) findViewById(R.id.img_sugar_show);
        tv_result_glucose_hint = (TextView) findViewById(R.id.tv_result_glucose_hint);
        tv_blood_glucose_hint = (TextView) findViewById(R.id.tv_blood_glucose_hint);
        lv_health_guidince = (GridView) findViewById(R.id.lv_health_guidince);
    }

    /**
     * Uses toolbar, so it must run after initView. The navigation icon simply finishes the screen.
     */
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

    /**
     * 根据测量结果来判断图示显示什么
     */
    private void analyeResult() {

        // Each known measure_msg picks an image and a hint. The "normal" branch keeps the layout's
        // text color, and an empty or unknown value leaves both the picture and the hint as the
        // layout sets them.
        if (measure_msg.equals("high_critical")) {
            img_sugar_show.setImageResource(R.mipmap.blood_pressure_result_hight);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_height_glucose));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.read_high));
        } else if (measure_msg.equals("diabetes")) {
            img_sugar_show.setImageResource(R.mipmap.diabetes_pic);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_height_glucose));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.read_high));
        } else if (measure_msg.equals("normal")) {
            img_sugar_show.setImageResource(R.mipmap.blood_pressure_result_normal);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_normal_glucose));

        } else if (measure_msg.equals("low")) {
            img_sugar_show.setImageResource(R.mipmap.low_glucose);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_low_glucose));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.blue_low));
        } else if (measure_msg.equals("litte_low")) {
            img_sugar_show.setImageResource(R.mipmap.sugger_little_low);
            tv_result_glucose_hint.setText("您的血糖偏低，请注意不要太劳累");
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.sugger_little_low));
        } else if (measure_msg.equals("low_critical")) {
            img_sugar_show.setImageResource(R.mipmap.light_low);
            tv_result_glucose_hint.setText(getResources().getString(R.string.result_litte_low));
            tv_result_glucose_hint.setTextColor(getResources().getColor(R.color.low_critical));
        } else if (measure_msg.equals("")) {
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        int i = v.getId();
        // The analysis screen receives only a fixed title string.
        if (i == R.id.ll_measure_analyze) {
            intent.setClass(BloodGlucoseMeasureResultActivity.this, GlucoseMeasureAnalyzeResultActivity.class);
            intent.putExtra("analyeResult", "血糖测量分析参考");
            startActivity(intent);
        }

    }

    /**
     * 查询推荐
     */
    private void queryData() {
        // Asks for the first page with three rows.
        RecommendProductBean data = new RecommendProductBean();
        data.setPage("1");
        data.setRows("3");

        Gson gson = new Gson();
        String pressureData = gson.toJson(data);
        // Request id 24 ties the reply to the matching branch in onNext.
        HealthManager.getInstance().recommendProduct(token, pressureData, getSubscriber(24));
    }

    @Override
    public void onCompleted(int what) {

    }

    @Override
    public void onError(Throwable e, int what) {

    }

    @Override
    public void onNext(Object object, int what) {
        // Only id 24 is handled. Code 001000 is treated as success and its products are appended;
        // the server message is shown in both cases.
        if (what == 24) {
            RecommendProductBean data = (RecommendProductBean) object;
            if (data.getCode().equals("001000")) {
                product.addAll(data.getProduct());
                adapter.notifyDataSetChanged();
                T.show(this, data.getMessage() + "", 1000);
            } else {
                T.show(this, data.getMessage() + "", 1000);
            }
        }
    }


    //播放
    private void playvoid() {
        // Plays songs[count] and returns; the next clip is started from onCompletion. Once count
        // reaches songs.size() nothing happens, which ends the chain. An IOException, for example
        // from an asset name that does not exist, also ends it, because no completion listener is
        // set for that clip.
        try {
            if (count < songs.size()) {
                // A new player is created for every clip. The previous one is released first, and
                // onDestroy releases the latest one.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                assetMg = getApplicationContext().getAssets();
                // Clips are read from the app's assets by file name.
                AssetFileDescriptor fileDescriptor = assetMg.openFd(songs.get(count));
                try {
                    // count moves forward before setDataSource, so the next call plays the
                    // following entry.
                    count++;
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    mediaPlayer.prepare();
                } finally {
                    // Closing in finally releases the asset descriptor even when setDataSource or
                    // prepare throws.
                    fileDescriptor.close();
                }
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new CompletionListener());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the clip sequence going: every finished clip triggers the next playvoid call.
     */
    private final class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            playvoid();
        }
    }

    //处理数值
    private void addvoid(String s) {
        // Turns the reading text into clip names by its length and dot position. The dot itself
        // yields "point_p" + "." + "mp3", which is point_p.mp3. For length 4: "5.67" gives unit5,
        // point_p, unit6, unit7; "12.3" gives decode1, unit2, point_p, unit3; "10.5" gives
        // decode1, point_p, unit5, because a zero second digit is skipped.
        if (s.length() == 4) {
            if (s.substring(1, 2).equals(".")) {
                songs.add("unit" + s.substring(0, 1) + ".mp3");
                songs.add("point_p" + s.substring(1, 2) + "mp3");
                songs.add("unit" + s.substring(2, 3) + ".mp3");
                songs.add("unit" + s.substring(3, 4) + ".mp3");
            } else {
                songs.add("decode" + s.substring(0, 1) + ".mp3");
                if (!s.substring(1, 2).equals("0")) {
                    songs.add("unit" + s.substring(1, 2) + ".mp3");
                }
                songs.add("point_p" + s.substring(2, 3) + "mp3");
                songs.add("unit" + s.substring(3, 4) + ".mp3");
            }
        } else if (s.length() == 5 && s.substring(2, 3).equals(".")) {
            songs.add("decode" + s.substring(0, 1) + ".mp3");
            if (!s.substring(1, 2).equals("0")) {
                songs.add("unit" + s.substring(1, 2) + ".mp3");
            }
            songs.add("point_p" + s.substring(2, 3) + "mp3");
            songs.add("unit" + s.substring(3, 4) + ".mp3");
            songs.add("unit" + s.substring(4, 5) + ".mp3");
        } else if (s.length() == 3) {
            songs.add("unit" + s.substring(0, 1) + ".mp3");
            songs.add("point_p" + s.substring(1, 2) + "mp3");
            songs.add("unit" + s.substring(2, 3) + ".mp3");
        } else if (s.length() == 2) {
            songs.add("decode" + s.substring(0, 1) + ".mp3");
            if (!s.substring(1, 2).equals("0")) {
                songs.add("unit" + s.substring(1, 2) + ".mp3");
            }
        } else {
            // Any other length uses just the first character, for example "7" gives unit7.
            songs.add("unit" + s.substring(0, 1) + ".mp3");
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player created for the last clip; earlier players were released in
        // playvoid.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
