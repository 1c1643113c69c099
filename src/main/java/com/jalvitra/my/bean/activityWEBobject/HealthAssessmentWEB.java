/*
 * Shows a web page in a WebView, with a toolbar title and a progress bar. onCreate runs four setup
 * steps in a fixed order: find the views, read the token, titleName, pg_id and url extras, wire
 * the toolbar, and configure the WebView. It then loads HEALTHASSESSMENTURL followed by the token
 * and a pg_id parameter. Links stay inside the WebView, and Back walks the page history before
 * closing the screen.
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
import android.widget.TextView;

import com.jalvitra.my.R;
import com.dalnotix.baselibrary.net.RequestURL;

@SuppressWarnings("ALL")
public class HealthAssessmentWEB extends AppCompatActivity {

    private String token;
    private String pg_id;
    private String titleName;
    private String url;

    private Toolbar toolbar;
    private TextView title;

    private WebView web_View;
    private ProgressBar pg;
    private ProgressDialog mProgressDialog;

    /**
     * The token is appended straight after this base address, and only the pg_id parameter gets
     * its own separator below.
     */
    private final String WebUrl = RequestURL.HEALTHASSESSMENTURL;
    private final String center_url1 = "?token=";
    private final String center_url2 = "&pg_id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_assessment_web);

        initView();
        initData();
        initCtrl();
        initWebView();

        // The logged address puts "****" where the token goes, so the token itself is not written
        // to the log.
        Log.e("域名地址：", WebUrl + "****" + center_url2 + pg_id);
        // For token "t1" and pg_id "5", the loaded address is the base followed by "t1&pg_id=5".
        web_View.loadUrl(WebUrl + token + center_url2 + pg_id);
    }

    @SuppressLint("ResourceType")
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_CP);
        title = (TextView) findViewById(R.id.CP_title);

        web_View = (WebView) findViewById(R.id.web_showCP);
        pg = (ProgressBar) findViewById(R.id.pBarCP);
    }

    /**
     * Runs after initView because it writes the title into the TextView found there.
     */
    private void initData() {

        token = getIntent().getStringExtra("token");
        titleName = getIntent().getStringExtra("titleName");
        pg_id = getIntent().getStringExtra("pg_id");
        url = getIntent().getStringExtra("url");

        title.setText(titleName);
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        // Must come before getSupportActionBar, which returns the action bar installed here.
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
                // Loading the link in this same WebView and returning true keeps every navigation
                // inside the app instead of handing it to a browser.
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
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);

        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible with the current percentage until loading reports 100,
                // then it is hidden.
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
        // Back first steps through the WebView's page history and closes the screen only when
        // there is no earlier page.
        if (web_View.canGoBack()) {
            web_View.goBack();
        } else {
            finish();
        }
    }
}
