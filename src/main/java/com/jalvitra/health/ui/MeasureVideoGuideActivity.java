/*
 * Shows a video measurement guide inside a web page, picked by the guideType extra, with the
 * guideTitle extra as the heading. onCreate binds the views, sets up the toolbar and configures
 * the WebView before reading the extras, so the first load already uses the link handling, the
 * settings and the progress bar. Four guideType strings are recognised here. Any other value,
 * including the tempeature key that the text guide accepts, loads no page, while the title is
 * still shown.
 */
package com.jalvitra.health.ui;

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

//视频指南
public class MeasureVideoGuideActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView tv_guide;
    private WebView web_View;
    private ProgressBar pb__guide;
    // 获取测量类型
    private String guideType;
    private String guideTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_video_guide);
        initView();
        initCtrl();
        initWebView();
        // The extras are read after initWebView, so the chosen page loads with those settings in
        // force.
        guideType = getIntent().getStringExtra("guideType");
        guideTitle = getIntent().getStringExtra("guideTitle");
        // Exact, case-sensitive matching on glucose, oxygen, pressure or weight selects one page;
        // no other value loads anything.
        if (guideType.equals("glucose")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/xtysp.html");
        } else if (guideType.equals("oxygen")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/xyysp.html");
        } else if (guideType.equals("pressure")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/xueyasp.html");
        } else if (guideType.equals("weight")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/tzcsp.html");
        }
        // The heading comes from the caller's guideTitle, not from the loaded page.
        tv_guide.setText(guideTitle);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_video_guide);
        tv_guide = (TextView) findViewById(R.id.tv_video_guide);
        pb__guide = (ProgressBar) findViewById(R.id.pb__guide_video_guide);
        web_View = (WebView) findViewById(R.id.web_video_guide);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeasureVideoGuideActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initWebView() {
        web_View.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Each followed link loads in this same WebView; returning true marks the
                        // URL as handled by the app.
                        view.loadUrl(url);
                        return true;
                    }
                });
        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar is shown at the current value, e.g. 80; at 100 it is hidden.
                if (newProgress == 100) {
                    pb__guide.setVisibility(View.GONE);
                } else {
                    pb__guide.setVisibility(View.VISIBLE);
                    pb__guide.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so that it is torn down while the
        // activity still holds it.
        web_View.destroy();
        super.onDestroy();
    }
}
