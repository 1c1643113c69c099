/*
 * Shows a monthly blood sugar report in a WebView backed by a bundled HTML page, loaded the first
 * time the fragment becomes visible. onCreateView wires up the views and WebView settings, and
 * setUserVisibleHint does the load once the view exists and the fragment is visible. When the page
 * reaches full progress, a JavaScript call to getWeek hands it the period, the metric key and the
 * saved login token. The isViewCreated and isLoadDataCompleted flags together limit the load to
 * once per fragment instance.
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

public class BloodGloucoseMonthDataFragment extends Fragment {

    private WebView web_View;
    private String token;
    /**
     * Set at the end of onCreateView; until then setUserVisibleHint must not load, because
     * web_View has not been assigned yet.
     */
    private boolean isViewCreated;
    /**
     * Becomes true on the first load, so later visibility changes do not reload the page.
     */
    private boolean isLoadDataCompleted;
    private ProgressBar pb__month_reports;
    private String month = "month";
    /**
     * Sent as getWeek's second argument to pick the metric the page reports.
     */
    private String blood_pressure = "blood_sugar";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blood_pressure_month_data, container, false);
        initView(view);
        initWebView();
        isViewCreated = true;
        // setUserVisibleHint can arrive before the view exists, while isViewCreated is still false
        // and nothing loads; calling it again here performs that deferred load when the fragment
        // is already visible.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    private void initView(View view) {
        web_View = (WebView) view.findViewById(R.id.web_month_report);
        pb__month_reports = (ProgressBar) view.findViewById(R.id.pb__month_reports);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewCreated && !isLoadDataCompleted) {
            isLoadDataCompleted = true;
            // Read at load time rather than in onCreateView, so the token used is whatever is
            // stored when the fragment first becomes visible.
            SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
            token = userData.getString("token", "");
            web_View.loadUrl("file:///android_asset/health_glucose_report.html");
        }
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
        // Registered under the name month in onCreateView, before the page load that
        // setUserVisibleHint starts, so the object is in place for that first page.
        web_View.addJavascriptInterface(new JavaScriptBridge(getActivity(), web_View), "month");
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pb__month_reports.setVisibility(View.GONE);
                    // Posting defers the getWeek call to the WebView's message queue, so it runs
                    // after this progress callback returns.
                    web_View.post(new Runnable() {
                        @Override
                        public void run() {
                            String url = web_View.getUrl();
                            // Pages reached through the app's own links load in this WebView too;
                            // this check sends getWeek only to the bundled asset page.
                            if (url != null && url.startsWith("file:///android_asset/")) {
                                // With the fields above this evaluates
                                // getWeek('month','blood_sugar','<token>'), and it runs again each
                                // time progress reaches 100.
                                web_View.loadUrl("javascript:getWeek('" + month + "','" + blood_pressure + "','"
                                        + token + "')");
                            }
                        }
                    });
                } else {
                    pb__month_reports.setVisibility(View.VISIBLE);
                    pb__month_reports.setProgress(newProgress);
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
