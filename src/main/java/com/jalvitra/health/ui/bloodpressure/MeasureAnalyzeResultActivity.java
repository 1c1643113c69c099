/*
 * Shows a bundled HTML reference page in a WebView, with a progress bar while it loads and a
 * heading taken from the "analyeResult" Intent extra. onCreate wires the views, sets up the
 * toolbar and WebView, then loads the page.
 */
package com.jalvitra.health.ui.bloodpressure;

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
 *
 * 测量报告分析参考
 * */
public class MeasureAnalyzeResultActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView web_View;
    private TextView tv_analyeResult;
    private String analyeResult;
    private ProgressBar pb__measure_reports;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_analyze_result);
        initView();
        initCtrl();
        initWebView();
        // Loads the page from the app's assets folder; the heading text is set afterwards.
        web_View.loadUrl("file:///android_asset/health-reference1.html");
        analyeResult= getIntent().getStringExtra("analyeResult");
        tv_analyeResult.setText(analyeResult);
    }
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_measure_analyze_result);
        tv_analyeResult= (TextView) findViewById(R.id.tv_analyeResult);
        pb__measure_reports= (ProgressBar) findViewById(R.id.pb__measure_reports);
        web_View = (WebView) findViewById(R.id.web_measure_report);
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
     * webView初始化
     */
    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        // JavaScript is turned on for the pages loaded in this WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown with the current value for any lower
                // progress, so it reappears when a followed link starts loading.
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
        // Destroys the WebView along with the activity.
        web_View.destroy();
        super.onDestroy();
    }
}
