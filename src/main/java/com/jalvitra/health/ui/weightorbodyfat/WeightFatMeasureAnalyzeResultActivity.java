/*
 * Shows a measurement-analysis page bundled in the app's assets inside a WebView, under a heading
 * taken from the "analyeResult" extra. The WebView keeps link navigation inside itself, and a
 * progress bar follows page loading and hides once loading reaches 100.
 */
package com.jalvitra.health.ui.weightorbodyfat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvitra.health.R;

public class WeightFatMeasureAnalyzeResultActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private WebView web_View;
    private String analyeResult;
    private TextView tv_analyeResult;
    private ProgressBar pb__measure_reports;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_fat_measure_analyze_result);
        initView();
        initCtrl();
        // initWebView runs before loadUrl so the link handling and progress callback are in place
        // for the first load.
        initWebView();
        web_View.loadUrl("file:///android_asset/health-fat-weight.html");
        // WeightBodyfatHistoryResultActivity passes a fixed heading string under this key.
        analyeResult=getIntent().getStringExtra("analyeResult");
        tv_analyeResult.setText(analyeResult);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_measure_analyze_result);
        tv_analyeResult=(TextView)findViewById(R.id.tv_analyeResult);
        pb__measure_reports=(ProgressBar)findViewById(R.id.pb__measure_reports);
        web_View=(WebView)findViewById(R.id.web_measure_report);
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

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = web_View.getSettings();//获取设置
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false);// 是否启用内置缩放装置
        webSettings.setJavaScriptEnabled(true);// 启用js
        webSettings.setAppCacheEnabled(true);// 开启缓存
        webSettings.setDefaultFontSize(10);//设置默认字体大小

        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown with the current percentage; at 100 it is hidden, so
                // each later page load shows it again.
                if(newProgress==100){
                    pb__measure_reports.setVisibility(View.GONE);
                }else{
                    pb__measure_reports.setVisibility(View.VISIBLE);
                    pb__measure_reports.setProgress(newProgress);
                }
            }
        });

    }
}
