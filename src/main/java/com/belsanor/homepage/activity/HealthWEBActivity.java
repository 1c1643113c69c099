/*
 * Shows one health news article in a WebView and lets the user share it. The page address joins
 * the news list URL, the token, "&id=" and the article id from the intent, while the shared link
 * leaves the token out. Links open inside the same WebView, a progress bar tracks loading, and
 * Back walks the WebView history before closing the screen.
 */
package com.belsanor.homepage.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belsanor.homepage.R;
import com.umeng.socialize.media.UMImage;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.net.RequestURL;
import com.dalnotix.sharemodule.ShareStart;

public class HealthWEBActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private WebView web_View;
    private ProgressDialog mProgressDialog;
    //分享按钮
    private ImageView health_shareBtn;
    //网站的域名
    private String WebUrl = RequestURL.HEALTHNEWSLSITURL;
    //域名拼接
    private String urlCenter = "&id=", finalURL;
    //健康资讯的ID
    private String urlID, token, imgurl, title, message;
    private ProgressBar pg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_web);
        initView();
        initData();
        initCtrl();
        initWebView();
        // finalURL needs token and urlID, so it is built after initData; a missing extra turns
        // into the text "null" through string concatenation.
        finalURL = WebUrl+token+urlCenter+urlID;
        // 日志中不输出token
        Log.e("域名地址：",""+WebUrl+urlCenter+urlID);
        // Loading waits until initWebView has installed the clients and settings, so the first
        // page already gets in-view navigation and JavaScript.
        web_View.loadUrl(finalURL);

    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_healthNews);
        web_View = (WebView) findViewById(R.id.web_showHealthNews);
        pg = (ProgressBar) findViewById(R.id.pBarNews);
        health_shareBtn= (ImageView) findViewById(R.id.health_shareBtn);

    }

    private void initData() {
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        urlID = intent.getStringExtra("urlID");
        title=intent.getStringExtra("title");
        imgurl=intent.getStringExtra("imgurl");
        message=intent.getStringExtra("message");
    }

    private void initCtrl() {
        toolbar.setNavigationIcon(R.mipmap.left_m);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //分享控制
        health_shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share carries the article's image, description and title, with a link built
                // without the token, e.g. WebUrl + "&id=" + urlID.
                new ShareStart.Builder(HealthWEBActivity.this)
                        .imageurl(new UMImage(HealthWEBActivity.this,
                                ImgurlReturm.returnImgUrl(imgurl)))
                        .textContent(message)
                        .url(WebUrl + urlCenter + urlID)
                        .title(title)
                        .build().sharepop();//直接显示分享平台列表
            }
        });
    }

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // 如果不需要其他对点击链接事件的处理返回true，否则返回false

                view.loadUrl(url);
                // Returning true after loadUrl keeps clicked links inside this WebView instead of
                // handing them to another app.
                return true;

            }
        });
        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);

        web_View.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 percent; any lower value shows it again at that
                // progress, e.g. 40 shows a bar at 40.
                if (newProgress == 100) {
                    // 网页加载完成
                    pg.setVisibility(View.GONE);
                } else {
                    // 加载中
                    pg.setVisibility(View.VISIBLE);//开启
                    pg.setProgress(newProgress);
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // 判断是否可以返回上一页
        if (web_View.canGoBack()) {
            // Back first steps through pages opened inside the WebView and finishes the activity
            // only when no history is left.
            web_View.goBack();
        } else {
            finish();
        }
    }
}
