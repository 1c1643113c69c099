/*
 * Shows one web page in a WebView under a toolbar title, taking the URL, title, token and user id
 * from the starting Intent. onCreate runs initView, initData, initCtrl and initWebView in that
 * order, since each uses what the earlier one set, then loads the URL. Page script reaches the
 * activity through the bridge's DoSomething callbacks to change the title, open another asset page
 * in a new instance, go back or close. Once an asset page finishes loading, the token and user id
 * are passed to its sendToken function.
 */
package com.telvezo.allhtml;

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

import com.dalnotix.baselibrary.net.RequestURL;

public class WEBMainActivity extends AppCompatActivity implements AndroidWebScriptBridges.DoSomething{
    private WebView web_View;
    private Toolbar toolbar;
    private ProgressBar pg;
    private TextView webTitle;
    private String showURL;
    private ProgressDialog mProgressDialog;
    private String token;
    private String title;
    private String userID;
    /**
     * Set by page script through setTrue. Once true, back and the toolbar arrow close the activity
     * instead of stepping back in web history.
     */
    public boolean canReturn=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webmain);
        initView();
        initData();
        initCtrl();
        initWebView();
        Log.e("域名地址：",""+showURL);
        web_View.loadUrl(showURL);

    }

    private void initView() {
        toolbar= (Toolbar) findViewById(R.id.toolbar_allWEB);
        web_View= (WebView) findViewById(R.id.web_ALL);
        pg= (ProgressBar) findViewById(R.id.pBarALL);
        webTitle= (TextView) findViewById(R.id.webTitle);
    }

    private void initData() {
        Intent intent=getIntent();
        // Missing extras leave these fields null; isAssetPage returns false for a null URL.
        showURL=intent.getStringExtra("WhatToShow");
        token=intent.getStringExtra("token");
        title=intent.getStringExtra("title");
        userID=intent.getStringExtra("userID");
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Makes the same three-way choice as onBackPressed.
                if(canReturn){
                    WEBMainActivity.this.finish();

                }else if(web_View.canGoBack()){
                    web_View.goBack();

                }else {
                    WEBMainActivity.this.finish();
                }

            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webTitle.setText(title);

    }

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages accepted by RequestURL.isOwnPage load in this WebView, and others go to an
                // ACTION_VIEW Intent. Returning true stops the WebView from loading the URL
                // itself.
                if (RequestURL.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        WebSettings webSettings=web_View.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            // File-URL pages get universal access only when the starting URL is an asset page.
            // This setter needs API 17.
            webSettings.setAllowUniversalAccessFromFileURLs(isAssetPage(showURL));
        }

        AndroidWebScriptBridges myAWSB = new AndroidWebScriptBridges(this, web_View);
        myAWSB.setDoSomething(this);
        // Page script sees the bridge as window.android.
        web_View.addJavascriptInterface(myAWSB, "android");
        web_View.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. For an asset page, the token and user id are passed as
                // quoted strings, e.g. sendToken('abc','42').
                if(newProgress==100){
                    pg.setVisibility(View.GONE);
                    if(isAssetPage(view.getUrl())){
                        web_View.loadUrl("javascript:sendToken('"+token+"','"+userID+"')");
                    }
                }else{
                    pg.setVisibility(View.VISIBLE);
                    pg.setProgress(newProgress);
                }

            }
        });
    }


    private boolean isAssetPage(String url) {
        return url != null && url.startsWith(WEBURLDATAS.URLBENDI) && !url.contains("..");
    }

    @Override
    public void onBackPressed() {
        if(canReturn){
            this.finish();

        }else if(web_View.canGoBack()){
            web_View.goBack();

        }else {
            this.finish();
        }
    }

    @Override
    public void JustGo(final String string) {
        // Bridge calls arrive off the UI thread, so the title is set on the UI thread.
        runOnUiThread(() -> webTitle.setText(string));
    }

    @Override
    public void JustJumpA(String jsHeaders, String code) {

        Log.e("url",""+jsHeaders);
        Intent nowIn=new Intent(this, WEBMainActivity.class);
        nowIn.putExtra("WhatToShow", WEBURLDATAS.URLBENDI+jsHeaders);
        nowIn.putExtra("title",code);
        nowIn.putExtra("token",token);
        nowIn.putExtra("userID",userID);
        startActivity(nowIn);
        // For this page the current screen is replaced rather than stacked.
        if(jsHeaders.contains("my-report-introduced.html")){
            this.finish();
        }

    }

    @Override
    public void SetFinsh() {
        // goBack touches the WebView, so it runs on the UI thread.
        runOnUiThread(() -> {
        if(web_View.canGoBack()){
            web_View.goBack();

        }else {
            this.finish();
        }
        });
    }

    @Override
    public void finshWEB() {
        this.finish();
    }

    @Override
    public void setTrue() {
        // Only sets the flag; no code here resets it.
        canReturn=true;
    }
}
