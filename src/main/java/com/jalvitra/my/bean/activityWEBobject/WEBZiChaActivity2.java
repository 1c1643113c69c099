/*
 * Second-level web screen opened by WEBZiChaActivity.JustGo. It reads the "jumpUrl" and "title"
 * extras, shows the title in its toolbar and loads the address in a WebView. Links pass through
 * RequestURL.isOwnPage: accepted ones load in place, and others go to another app through a VIEW
 * intent. It registers a JavaScriptBridges object but sets no listener on it, so page calls to
 * JumpToAc only log and open nothing further.
 */
package com.jalvitra.my.bean.activityWEBobject;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.jalvitra.my.R;
import com.dalnotix.baselibrary.net.RequestURL;

@SuppressWarnings("ALL")
public class WEBZiChaActivity2 extends AppCompatActivity {

    private String WebUrl;
    private String title;

    private Toolbar toolbar;
    private TextView text_zztitle;

    private WebView web_View;
    private ProgressBar pg;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webzi_cha2);

        initView();
        initData();
        initCtrl();
        initWebView();

        Log.e("域名地址：", WebUrl);
        web_View.loadUrl(WebUrl);
    }

    @SuppressLint("ResourceType")
    private void initView() {
        // These view ids carry a 2 suffix and belong to this screen's own layout,
        // activity_webzi_cha2.
        toolbar = (Toolbar) findViewById(R.id.toolbar_zzShow2);
        text_zztitle = (TextView) findViewById(R.id.text_zztitle2);

        web_View = (WebView) findViewById(R.id.web_showZZ2);
        pg = (ProgressBar) findViewById(R.id.pBarZZ2);
    }

    private void initData() {

        WebUrl = getIntent().getStringExtra("jumpUrl");
        title = getIntent().getStringExtra("title");

        // The empty-string concatenation shows the text null when no title extra was sent.
        text_zztitle.setText("" + title);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        // Must precede getSupportActionBar, which returns the toolbar installed here.
        setSupportActionBar(toolbar);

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
                // Own pages load in this WebView and all others go to an external handler.
                // Returning true stops the WebView from also loading the link itself.
                if (RequestURL.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });

        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        webSettings.setBuiltInZoomControls(false);

        //如果网页需要的话支持js运行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);

        JavaScriptBridges javaScriptBridges = new JavaScriptBridges(this, web_View);

        // Page scripts see the bridge as the global object android. Without a listener, JumpToAc
        // only logs.
        web_View.addJavascriptInterface(javaScriptBridges, "android");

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
        // Back steps through the page history before closing the screen.
        if (web_View.canGoBack()) {
            web_View.goBack();
        } else {
            finish();
        }
    }
}
