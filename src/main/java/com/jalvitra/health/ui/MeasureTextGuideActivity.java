/*
 * Shows a written measurement guide as a web page, with the page chosen by the guideType extra and
 * the heading taken from the guideTitle extra. onCreate binds the views, sets up the toolbar and
 * configures the WebView before reading the extras, so the chosen page loads with the links, the
 * settings and the progress bar already in place. Five guideType strings each map to one page; the
 * title is shown whatever the type. The WebView is released in onDestroy.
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

//图文指南
public class MeasureTextGuideActivity extends AppCompatActivity {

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
        setContentView(R.layout.activity_measure_text_guide);
        initView();
        initCtrl();
        initWebView();
        // The extras are read only after initWebView, so the page loaded below uses the client and
        // the settings set there.
        guideType = getIntent().getStringExtra("guideType");
        guideTitle = getIntent().getStringExtra("guideTitle");
        // Matching is exact and case-sensitive and picks one of five pages; a value that matches
        // none leaves the WebView empty, but the title is still set. The last branch matches only
        // the string tempeature as written.
        if (guideType.equals("glucose")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/xuetang.html");
        } else if (guideType.equals("oxygen")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/xueyang.html");
        } else if (guideType.equals("pressure")) {
            web_View.loadUrl("https://api.health-vendor.example/tw/xueya.html");
        }else if (guideType.equals("weight")){
            web_View.loadUrl("https://api.health-vendor.example/tw/tizhicheng.html");
        }else if (guideType.equals("tempeature")){
            web_View.loadUrl("https://api.health-vendor.example/tw/erwenyi.html");
        }
        // Shows guideTitle as passed by the caller, not the title of the loaded page.
        tv_guide.setText(guideTitle);
    }

    @Override
    protected void onDestroy() {
        // The null check lets teardown go ahead even if the WebView reference was never assigned.
        if (web_View != null) {
            web_View.destroy();
        }
        super.onDestroy();
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_measure_analyze_result);
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        pb__guide = (ProgressBar) findViewById(R.id.pb__guide);
        web_View = (WebView) findViewById(R.id.web_guide);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeasureTextGuideActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initWebView() {
        web_View.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Keeps every followed link inside this WebView; returning true marks the
                        // URL as handled here.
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
                // Shows the bar with the current value while loading, e.g. 60, and hides it once
                // progress reaches 100.
                if (newProgress == 100) {
                    pb__guide.setVisibility(View.GONE);
                } else {
                    pb__guide.setVisibility(View.VISIBLE);
                    pb__guide.setProgress(newProgress);
                }
            }
        });
    }
}
