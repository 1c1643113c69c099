/*
 * Shows one system message as a web page inside a WebView. onCreate finds the views and takes the
 * token, message id and title from the launching Intent. It then sets up the toolbar and the
 * WebView and loads RequestURL.SYSTEMURL followed by the token, "&id=" and the message id. Links
 * tapped in the page open in the same WebView, a progress bar tracks loading, and Back steps
 * through the WebView history before closing the screen.
 */
package com.jalvitra.my.bean.ui;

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

/**
 *  系统消息的web页面显示
 */
public class XiTongWEBActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String token;
    /**
     * Id of the message to show. It comes from the "jpushid" extra and is appended after "&id=" in
     * the page address.
     */
    private String jpushid;
    private String name;


    private WebView web_View;
    private TextView XiTong_title;        // 系统消息标题
    private ProgressBar pg;
    private ProgressDialog mProgressDialog;
    private final String WebUrl= RequestURL.SYSTEMURL;
    /**
     * Separates the token from the message id in the address; SYSTEMURL is followed directly by
     * the token value.
     */
    private final String center_url = "&id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xi_tong_web);
        initView();
        initData();
        initCtrl();
        // initWebView must run before loadUrl so that the client and settings apply to the first
        // page.
        initWebView();
        Log.e("域名地址：",WebUrl+center_url+jpushid);
        // For example, token "abc" and id "7" load SYSTEMURL + "abc&id=7". A missing extra is
        // joined in as the text "null".
        web_View.loadUrl(WebUrl+token+center_url+jpushid);
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_xtweb);
        XiTong_title = (TextView) findViewById(R.id.XiTong_title);
        web_View = (WebView) findViewById(R.id.web_showXTNews);
        pg = (ProgressBar) findViewById(R.id.pBarXTNews);



    }
    private void initData() {
        token = getIntent().getStringExtra("token");
        jpushid = getIntent().getStringExtra("jpushid");
        name = getIntent().getStringExtra("name");
        XiTong_title.setText(name);         // 标题
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps tapped links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });

        WebSettings webSettings = web_View.getSettings();
        // Wide viewport with overview mode fits the page to the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);

        web_View.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and otherwise shows the current value, for example 40 shows
                // the bar at 40.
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
        // Back first steps through pages opened inside the WebView, and closes the screen only
        // when there is no history left.
        if (web_View.canGoBack()) {
            web_View.goBack();
        }
        else
            finish();
    }


}
