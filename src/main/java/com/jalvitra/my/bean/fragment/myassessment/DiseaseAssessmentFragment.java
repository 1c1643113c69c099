/*
 * Hosts a web page in a WebView, loaded from RequestURL.ZICHAURL with the saved token appended.
 * onCreateView binds the views, reads the token, opens a progress dialog and configures the
 * WebView, and only then builds finalURL; onResume loads that URL each time the fragment resumes.
 * Links to the same http or https host stay in the WebView and other links are handed to the
 * system. The dialog closes when the page reports full progress. A JavaScriptBridges object is
 * exposed to the page as "android" and is given this fragment as its JumpForActivity, whose JustGo
 * opens WEBZiChaActivity.
 */
package com.jalvitra.my.bean.fragment.myassessment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.activityWEBobject.JavaScriptBridges;
import com.jalvitra.my.bean.activityWEBobject.WEBZiChaActivity;
import com.dalnotix.baselibrary.net.RequestURL;

public class DiseaseAssessmentFragment extends Fragment implements JavaScriptBridges.JumpForActivity {
    private WebView web_View;
    private String token;
    private String finalURL;
    /**
     * finalURL is this string followed directly by the token with nothing in between, and
     * isSameHost compares link hosts against this URL's host.
     */
    private String WebUrl = RequestURL.ZICHAURL;
    private String urlCenter = "&id=";
    private ProgressBar pg;
    private ProgressDialog mProgressDialog;

    public DiseaseAssessmentFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_disease_assessment, container, false);
        initView(view);
        initData();
        initCtrl();
        initWebView();
        // finalURL is built after initData has read the token; onResume runs after onCreateView
        // and depends on it being set.
        finalURL = WebUrl + token;
        Log.e("域名地址：", "" + WebUrl);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once in onCreateView means every return to the fragment reloads
        // the page from finalURL.
        web_View.loadUrl(finalURL);
    }
    private void initView(View view) {
        web_View = (WebView) view.findViewById(R.id.web_showAssessment);
        pg = (ProgressBar) view.findViewById(R.id.pBarassessment);
    }

    private void initData() {
        token = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("token", " ");
        mProgressDialog = ProgressDialog.show(
                getContext(),
                null,
                getString(R.string.dialog)
        );
        mProgressDialog.setCanceledOnTouchOutside(true);
    }


    private void initCtrl() {

    }

    private void initWebView() {
        //创建WebViewClient对象
        WebViewClient webViewClient = new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击本站链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                if (isSameHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Links that are not same-host, including non-http schemes, are offered to
                        // any app that handles ACTION_VIEW; if no app can, the exception is caught
                        // and only the URL is logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e("WebView", "" + url);
                    }
                }
                // Returning true in both branches stops the WebView from loading the URL itself;
                // the same-host branch has already called loadUrl.
                return true;
            }
        };
        web_View.setWebViewClient(webViewClient);
        WebSettings webSettings = web_View.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        // JavaScript must be on for the page to reach the bridge object registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDefaultFontSize(10);
        //通过addJavascriptInterface()将Java对象映射到JS对象
        //参数1：Java对象
        //参数2：Javascript对象名
        JavaScriptBridges bridge = new JavaScriptBridges(getContext(), web_View);
        bridge.setJumpForActivity(this);
        web_View.addJavascriptInterface(bridge, "android");
        web_View.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the step that reaches 100 closes the dialog, so if the page never finishes,
                // the dialog stays open until it is touched outside.
                if (newProgress == 100) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true only for http or https URLs whose host equals the WebUrl host, ignoring case.
     * For example, a link to the same host over https with another path returns true. A mailto
     * link, a null URL or a different host returns false, as does any URL when WebUrl has no host.
     */
    private boolean isSameHost(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(WebUrl);
        Uri target = Uri.parse(url);
        String scheme = target.getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return false;
        }
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
    }

    @Override
    public void JustGo(String jumpUrl, String title) {
        Intent intent = new Intent(getActivity(), WEBZiChaActivity.class);
        intent.putExtra("jumpUrl", jumpUrl);
        intent.putExtra("title", title);
        getActivity().startActivity(intent);
    }

}
