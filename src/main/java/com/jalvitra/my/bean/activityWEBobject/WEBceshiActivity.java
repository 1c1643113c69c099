/*
 * Web screen with a toolbar, a progress bar and a WebView. onCreate finds the views, wires the
 * toolbar and configures the WebView, then loads WebUrl. Every link loads inside the same WebView,
 * and Back walks the page history before closing the screen.
 */
package com.jalvitra.my.bean.activityWEBobject;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvitra.my.R;

@SuppressWarnings("ALL")
public class WEBceshiActivity extends AppCompatActivity {

    private String WebUrl;
    private String title;

    private Toolbar toolbar;

    private WebView web_View;
    private ProgressBar pg;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webceshi);

        initView();
        initData();
        initCtrl();
        initWebView();

        Log.e("域名地址：", WebUrl);
        web_View.loadUrl(WebUrl);
    }

    @SuppressLint("ResourceType")
    private void initView() {
        // There is no title TextView here, so the toolbar only carries the navigation icon.
        toolbar = (Toolbar) findViewById(R.id.toolbar_webAny);
        web_View = (WebView) findViewById(R.id.web_showAny);
        pg = (ProgressBar) findViewById(R.id.pBarAny);
    }

    private void initData() {
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        // setSupportActionBar must run before getSupportActionBar, which otherwise has no action
        // bar to return.
        setSupportActionBar(toolbar);

        // Tapping the navigation icon closes the screen without going back through web history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //初始化webview
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps all navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false);

        //如果网页需要的话支持js运行
        webSettings.setJavaScriptEnabled(true);
        // Unlike WEBZiChaActivity, no JavaScript bridge is added, so page scripts run but cannot
        // call into the app.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);

        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it shows the current percentage.
                if (newProgress == 100) {
                    pg.setVisibility(View.GONE);
                } else {
                    pg.setVisibility(View.VISIBLE);
                    pg.setProgress(newProgress);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while history exists; otherwise it finishes the screen.
        if (web_View.canGoBack()) {
            web_View.goBack();
        } else {
            finish();
        }
    }
}
