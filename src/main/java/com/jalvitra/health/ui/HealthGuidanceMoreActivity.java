/*
 * Shows a fixed web page in a WebView below a toolbar whose navigation icon closes the screen.
 * onCreate binds the views, sets up the toolbar and configures the WebView, and only then loads
 * the page, so the client, the settings and the progress handler apply from the first request. A
 * progress bar tracks loading and hides at 100. The back key steps back through the WebView
 * history before closing, and onDestroy releases the WebView.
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

import com.jalvitra.health.R;

public class HealthGuidanceMoreActivity extends AppCompatActivity {


    private Toolbar toolbar;
    private WebView web_View;
    private ProgressBar pb__health_guidance_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_guidance_more);
        initView();
        initCtrl();
        initWebView();
        web_View.loadUrl("https://www.baidu.com");
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_health_guidance_more);
        web_View = (WebView) findViewById(R.id.web_health_guidance_more);
        pb__health_guidance_more = (ProgressBar) findViewById(R.id.pb__health_guidance_more);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HealthGuidanceMoreActivity.this.finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    //指南加载
    private void initWebView() {
        web_View.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Every link followed from the page loads in this same WebView; returning
                        // true tells WebView that the app has handled the URL itself.
                        view.loadUrl(url);
                        return true;
                    }
                });
        WebSettings webSettings = web_View.getSettings();
        // A wide viewport plus overview mode zoom the page out to fit the screen width, while the
        // built-in zoom controls stay off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);
        //进度条
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar at that value, e.g. 35 shows it at 35; 100
                // hides it until a later load reports progress again.
                if (newProgress == 100) {
                    pb__health_guidance_more.setVisibility(View.GONE);
                } else {
                    pb__health_guidance_more.setVisibility(View.VISIBLE);
                    pb__health_guidance_more.setProgress(newProgress);
                }
            }
        });
    }

    //返回键先在网页内后退，无法后退时关闭页面
    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView and closes the activity only when
        // there is no earlier page.
        if (web_View.canGoBack()) {
            web_View.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        web_View.destroy();
        super.onDestroy();
    }
}
