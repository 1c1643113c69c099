/*
 * Shows a blood-glucose analysis screen: the text result passed in by the starting Intent under
 * "analyeResult", above a WebView that loads a bundled HTML reference page. onCreate binds the
 * views, sets up the toolbar and the WebView, then starts the page load before filling in the
 * text. The progress bar follows page loading through the WebChromeClient, and the WebView is
 * destroyed together with the activity.
 */
package com.jalvitra.health.ui.bloodglucose;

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

/**
 * 血糖分析页
 */
public class GlucoseMeasureAnalyzeResultActivity extends AppCompatActivity {

    private Toolbar            toolbar;
    private TextView           tv_analyeResult;
    private ProgressBar        pb__measure_reports;
    private WebView            web_View;

    private String analyeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glucose_measure_analyze_result);
        initView();
        initCtrl();
        initWebView();
        // The page comes from the app's assets folder, so it loads without network access;
        // initWebView must run first so the clients and settings apply to this load.
        web_View.loadUrl("file:///android_asset/health-reference3.html");
        // If the extra is absent, getStringExtra yields null and the TextView is left empty.
        analyeResult=getIntent().getStringExtra("analyeResult");
        tv_analyeResult.setText(analyeResult);
    }
    private void initView() {

        toolbar=(Toolbar)findViewById(R.id.toolbar_measure_analyze_result);
        tv_analyeResult=(TextView)findViewById(R.id.tv_analyeResult);
        pb__measure_reports=(ProgressBar)findViewById(R.id.pb__measure_reports);
        web_View=(WebView)findViewById(R.id.web_measure_report);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        // The toolbar's back arrow closes this screen and returns to whatever started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same WebView and returning true keeps every followed
                // link inside this screen instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false); // 不显示缩放按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);// 设置默认字体大小
        web_View.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0–100; at 100 the bar is hidden, and any lower value shows
                // it at that value, e.g. 40 shows the bar at 40.
                if (newProgress == 100) {
                    pb__measure_reports.setVisibility(View.GONE);// 加载完网页进度条消失
                } else {
                    pb__measure_reports.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                    pb__measure_reports.setProgress(newProgress);// 设置进度值
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        web_View.destroy();
        super.onDestroy();
    }
}
