/*
 * Shows a web page in a WebView, with the URL and toolbar title taken from the starting Intent,
 * and lets the page's JavaScript open native product detail screens. onCreate binds the views,
 * reads the extras, sets up the toolbar and configures the WebView. It loads the URL only after
 * all of that, so the client, settings and JavaScript bridge are in place before the first
 * request. Links that RequestURL.isOwnPage accepts stay in the WebView, and every other link goes
 * to the system as an ACTION_VIEW intent. The toolbar arrow and the back key both walk WebView
 * history unless canReturn is true.
 */
package com.belsanor.shopping.activityWEB;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import android.widget.TextView;

import com.telvezo.allhtml.R;
import com.belsanor.shopping.activity.ProductDetailsActivity;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.dalnotix.baselibrary.net.RequestURL;

public class ShoppingWEBActivity extends AppCompatActivity implements
        ShoppingWebScriptBridges.DoSomething {

    private Toolbar toolbar;
    private WebView web_View;
    private ProgressBar pg;
    private TextView webTitle;
    private String showURL;
    private ProgressDialog mProgressDialog;
    /**
     * When true, the toolbar arrow and the back key both finish the activity at once instead of
     * stepping back through WebView history; this class never sets it, so it stays false unless
     * other code changes it.
     */
    public boolean canReturn = false;
    private String title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmain);

        initView();
        initData();
        initCtrl();
        initWebView();

        Log.e("域名地址：", "" + showURL);
        // Runs last because initWebView must already have installed the WebViewClient, the
        // settings and the bridge; loading earlier would let the first page start without them.
        web_View.loadUrl(showURL);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_allWEB);
        web_View = (WebView) findViewById(R.id.web_ALL);
        pg = (ProgressBar) findViewById(R.id.pBarALL);
        webTitle = (TextView) findViewById(R.id.webTitle);
    }

    private void initData() {

        // Both extras are read as strings; getStringExtra gives null for a missing key, and that
        // null reaches loadUrl and the title view as is.
        showURL = getIntent().getStringExtra("WhatToShow");

        title = getIntent().getStringExtra("title");

    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: go back in history while the WebView has a previous
                // page, and finish only when it has none.
                if (canReturn) {
                    finish();
                } else {
                    if (web_View.canGoBack())
                        web_View.goBack();
                    else
                        finish();
                }
            }

        });

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webTitle.setText(title);
    }

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own. Own
                // pages are loaded into this same view and keep the bridge and progress handling,
                // while any other URL is opened by whatever app handles ACTION_VIEW.
                if (RequestURL.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });

        //改变样式，听说是用来自适应屏幕显示宽窄问题
        WebSettings webSettings = web_View.getSettings();
        // Wide viewport plus overview mode make the page lay out at its own viewport width and
        // then zoom out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        // JavaScript must be on for page script to reach the bridge registered below.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAppCacheEnabled(true);


        // On devices that pass this version check, pages loaded from file URLs get neither
        // cross-origin access nor access to other file URLs.
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        // The bridge is registered under the name "android", so page script calls
        // window.android.JumpToAcProduct(pid, ptype), which the bridge forwards to JumpToAcPro on
        // this activity.
        ShoppingWebScriptBridges bridge = new ShoppingWebScriptBridges(this, web_View);

        bridge.setDoSomething(this);

        //供JS调用
        web_View.addJavascriptInterface(bridge, "android");

        //显示加载进度条
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible with the current percentage while loading and is hidden
                // only when progress reaches exactly 100.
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
        if (canReturn) {
            finish();
        } else {
            if (web_View.canGoBack())
                web_View.goBack();
            else
                finish();
        }
    }

    @Override
    public void JumpToAcPro(String pid, String ptype) {
        Intent intent = new Intent();
        if (ptype.equals("0")) {
            intent.setClass(this, ProductDetailsActivity.class);
        } else {
            intent.setClass(this, ProductDetailsQBActivity.class);
        }
        intent.putExtra("ProductTYPE", ptype);
        intent.putExtra("ProductID", pid);
        startActivity(intent);
    }
}
