/*
 * Shows one task as a web page. The task type, token and task id arrive as intent extras and are
 * joined onto the RequestURL.TASKWEBURL base, and the WebView loads the result. Links that
 * RequestURL marks as its own pages stay inside the WebView, while other links go to an external
 * viewer. The page reaches back through the bridge registered as "android": it can close the
 * screen, or set canReturn so that back and the toolbar arrow close the screen instead of stepping
 * through the WebView history.
 */
package com.belsanor.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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

import com.belsanor.homepage.R;
import com.belsanor.homepage.activityWEBobject.TaskJavaScriptBridges;
import com.dalnotix.baselibrary.net.RequestURL;

/**
 *
 * 任务展示
 *
 */

public class TodayTaskWEBActivity extends AppCompatActivity implements TaskJavaScriptBridges.GetThisFinsh {
    private WebView web_View;
    private String WebUrl = RequestURL.TASKWEBURL;
    public final String center_urls1 = ".html?token=";
    public final String center_urls2 = "&id=";
    private ProgressBar progressBar;
    private Toolbar toolbar;
    private String task_type;
    private String token;
    private String user_taskid;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task_web);
        // Order matters: views are looked up first, then extras read, then the toolbar and WebView
        // configured. The URL is loaded only after the bridge is attached, so the page can call it
        // from its first script.
        initView();
        initData();
        initCtrl();
        initWebView();
        // The log masks the token; the loaded URL carries the real one. Example: type "read" and
        // id "12" yield base + "read.html?token=…&id=12".
        Log.e("域名地址：", WebUrl + task_type + ".html" + "?token=***" + "&id=" + user_taskid);
        web_View.loadUrl(WebUrl + task_type + ".html" + "?token=" + token + "&id=" + user_taskid);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_taskShow);
        web_View = (WebView) findViewById(R.id.web_showTask);
        progressBar = (ProgressBar) findViewById(R.id.pBarTask);
    }

    private void initData() {
        // A missing extra comes back as null and ends up as the text "null" in the URL.
        user_taskid = getIntent().getStringExtra("user_taskid");
        task_type = getIntent().getStringExtra("task_type");
        token = getIntent().getStringExtra("token");
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same rule as onBackPressed, so the arrow and the system back key act
                // alike.
                if (canReturn) {
                    finish();
                } else {
                    if (web_View.canGoBack()) {
                        web_View.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true tells the WebView not to load the URL itself. Own pages are
                // loaded here explicitly, and any other URL is handed to whichever app handles
                // ACTION_VIEW for it.
                if (RequestURL.isOwnPage(url)) {
                    webView.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true); //调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);  // 缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false);  //设置缩放
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        TaskJavaScriptBridges bridge = new TaskJavaScriptBridges(this, web_View);
        bridge.setGetThisFinsh(this);
        // Registered under "android", so page scripts call window.android.finshThisWEB() and
        // window.android.returnMyCofig().
        web_View.addJavascriptInterface(bridge, "android");
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at 100 and reappears when a new load starts.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    //可以返回
    public boolean canReturn = false;

    @Override
    public void onBackPressed() {
        // canReturn is set by the page through setTrue and is never cleared here, so after that
        // call back closes the screen even when the WebView has history.
        if (canReturn) {
            finish();
        } else {
            if (web_View.canGoBack()) {
                web_View.goBack();
            } else {
                finish();
            }
        }

    }

    //从外部接口获得数据
    @Override
    public void letFinsh() {
        // Reached from the page through the bridge's finshThisWEB.
        finish();//本WEB关闭
    }

    @Override
    public void setTrue() {
        canReturn = true;
    }
}
