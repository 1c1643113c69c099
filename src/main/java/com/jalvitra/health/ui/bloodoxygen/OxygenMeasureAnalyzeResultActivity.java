/*
 * Shows a bundled HTML page about blood-oxygen analysis in a WebView, under a heading taken from
 * the "analyeResult" Intent extra. onCreate binds the views, sets up the toolbar and the WebView,
 * and then loads the asset page. Link clicks load inside the same WebView. A progress bar shows
 * loading progress and hides itself when the page finishes.
 */
package com.jalvitra.health.ui.bloodoxygen;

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

//血氧报告分析页面
public class OxygenMeasureAnalyzeResultActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private WebView web_View;
    private ProgressBar pb__measure_reports;
    private TextView tv_analyeResult;
    private String analyeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oxygen_measure_analyze_result);
        initView();
        initCtrl();
        initWebView();
        // The page comes from the app's assets folder, so it is loaded locally rather than over
        // the network.
        web_View.loadUrl("file:///android_asset/health_oxygen.html");
        // Holds the heading sent by the result screen; it is null when the extra is missing.
        analyeResult = getIntent().getStringExtra("analyeResult");
        tv_analyeResult.setText(analyeResult);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_measure_analyze_result);
        tv_analyeResult = (TextView) findViewById(R.id.tv_analyeResult);
        pb__measure_reports = (ProgressBar) findViewById(R.id.pb__measure_reports);
        web_View = (WebView) findViewById(R.id.web_measure_report);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OxygenMeasureAnalyzeResultActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWebView() {
        // 在WebView内部打开链接
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

        });
        // 获取设置
        WebSettings webSettings = web_View.getSettings();
        // 设置WebView推荐使用的窗口
        webSettings.setUseWideViewPort(true);
        // 设置WebView加载页面的模式
        webSettings.setLoadWithOverviewMode(true);
        // 关闭内置缩放控件
        webSettings.setBuiltInZoomControls(false);
        // 启动Js功能
        webSettings.setJavaScriptEnabled(true);
        // 启动支持缓存
        webSettings.setAppCacheEnabled(true);
        // 设置字体大小
        webSettings.setDefaultFontSize(10);
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress of 100 means the load is done, so the bar is hidden; any lower value
                // shows it again and updates it.
                if (newProgress == 100) {
                    pb__measure_reports.setVisibility(View.GONE);
                } else {
                    pb__measure_reports.setVisibility(View.VISIBLE);
                    pb__measure_reports.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity goes away, releasing its resources.
        web_View.destroy();
        super.onDestroy();
    }
}
