/*
 * Shows the user agreement page from a fixed URL in an embedded WebView, under a toolbar whose
 * navigation icon closes the screen. onCreate binds the views, reads the intent, sets up the
 * toolbar and configures the WebView before loading the URL, so the clients and settings are in
 * place before the first load. A progress bar tracks page loading, and Back steps through the
 * WebView's history before leaving.
 */
package com.belsanor.yiguo.ui.OtherLoginActivity;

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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belsanor.yiguo.R;
import com.dalnotix.baselibrary.net.RequestURL;

public class UserAgreementActivity extends AppCompatActivity {
    private String token, urlID;
    private Toolbar toolbar;
    private WebView web_View;
    private String WebUrl = RequestURL.USERAGREEMENT;
    private ProgressBar pg;
    private ImageView health_shareBtn;
    private ProgressDialog mProgressDialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initView();
        initData();
        initCtrl();
        initWebView();
        Log.e("域名地址：",""+WebUrl);
        web_View.loadUrl(WebUrl);
    }

    private void initView() {
        toolbar= (Toolbar) findViewById(R.id.toolbar_userAgrement);
        web_View= (WebView) findViewById(R.id.web_showUserAgrement);
        pg= (ProgressBar) findViewById(R.id.pBarUserAgrement);
    }

    private void initData() {
        token = getIntent().getStringExtra("token");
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
    }
    private void initWebView() {
        // Loading the URL in the same view and returning true keeps followed links inside this
        // WebView instead of handing them to another app.
        web_View.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        web_View.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is done and the bar is removed from the layout; any lower value
                // shows it again with the current percentage, so 40 fills it to 40.
                if(newProgress==100){
                    pg.setVisibility(View.GONE);
                }else{
                    pg.setVisibility(View.VISIBLE);
                    pg.setProgress(newProgress);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back first walks back through pages opened inside the WebView, and only closes the
        // activity once no earlier page remains.
        if (web_View.canGoBack()) {
            web_View.goBack();
        } else {
            finish();
        }
    }
}
