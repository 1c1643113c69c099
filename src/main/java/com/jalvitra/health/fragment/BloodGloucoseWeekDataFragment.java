/*
 * Shows a weekly blood sugar report in a WebView, loading the bundled HTML page as soon as the
 * view is created. onCreateView reads the saved token, builds the views and WebView settings, and
 * starts the load. When progress reaches 100, a JavaScript call to getWeek passes the week period,
 * the metric key and the token into the page. Unlike the month fragments, loading does not wait
 * for the fragment to become visible.
 */
package com.jalvitra.health.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvitra.health.R;
import com.dalnotix.baselibrary.net.RequestURL;

public class BloodGloucoseWeekDataFragment extends Fragment {

    private WebView web_View;
    private Context context;
    private String token;
    private int count = 0;
    private ProgressBar progressBar;
    private String week = "week";
    /**
     * Sent as getWeek's second argument to select the metric the page shows.
     */
    private String blood_pressure = "blood_sugar";
    private boolean isViewCreated;
    private boolean isLoadDataCompleted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_pressure_week_data, container, false);
        // The token has to be set before the page finishes loading, because the progress callback
        // reads it when it builds the getWeek call.
        SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        token = userData.getString("token", "");
        // Assigned before initWebView because the JavaScriptBridge created there is built with
        // this context.
        context = getActivity();
        initView(view);
        initWebView();
        // Called only after initWebView, so the client, the settings and the bridge all apply to
        // this first load.
        web_View.loadUrl("file:///android_asset/health_glucose_report.html");
        isViewCreated = true;
        return view;
    }

    private void initView(View view) {
        web_View = (WebView) view.findViewById(R.id.web_week_report);
        progressBar = (ProgressBar) view.findViewById(R.id.pb__week_reports);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Blocks file: URLs outside the app's assets. The app's own pages open in this same
                // WebView, other links in the browser.
                if (url.startsWith("file:") && !url.startsWith("file:///android_asset/")) {
                    return true;
                }
                if (RequestURL.isOwnPage(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        WebSettings webSettings = web_View.getSettings();
        // 可以在webView中使用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 开启应用缓存
        webSettings.setAppCacheEnabled(true);
        // 将图片调整到适合webView的大小
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置WebView 的默认字体为 10
        webSettings.setDefaultFontSize(10);
        webSettings.setBuiltInZoomControls(false);
        //解决Android上HTML5 中 file协议不能提交 Ajax请求
        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        // Registered as week; the bridge class has no @JavascriptInterface methods, so on API 17
        // and above the page finds nothing callable on it.
        web_View.addJavascriptInterface(new JavaScriptBridge(context, web_View), "week");
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    // Defers the script call to the WebView's queue, so it runs after this
                    // progress callback returns.
                    web_View.post(new Runnable() {
                        @Override
                        public void run() {
                            String url = web_View.getUrl();
                            // Only the bundled asset page receives getWeek; pages reached through
                            // links are left alone.
                            if (url != null && url.startsWith("file:///android_asset/")) {
                                // Evaluates getWeek('week','blood_sugar','<token>') and runs again
                                // every time progress hits 100.
                                web_View.loadUrl("javascript:getWeek('" + week + "','" + blood_pressure + "','"
                                        + token + "')");
                            }
                        }
                    });
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    public class JavaScriptBridge {

        private Context context;
        private WebView webView;

        public JavaScriptBridge(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }
    }
}
