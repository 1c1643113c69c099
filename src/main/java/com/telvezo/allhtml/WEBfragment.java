/*
 * Embeds a WebView page in a fragment, taking the URL, token and user id from its arguments.
 * onCreateView runs the init steps in order and then loads the URL. A progress dialog covers the
 * page until loading reaches 100, page script calls CloseDialog, or the view is destroyed. Page
 * script talks back through the bridge's DoSomethingF callbacks to open another asset page in
 * WEBMainActivity or close the dialog. Once an asset page loads, it receives the token and user id
 * via sendToken.
 */
package com.telvezo.allhtml;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.dalnotix.baselibrary.net.RequestURL;

public class WEBfragment extends Fragment implements AndroidWebScriptBridges.DoSomethingF {
    private WebView web_View;
    private ProgressBar pg;
    private String showURL;
    private ProgressDialog mProgressDialog;
    private String token;
    private String userID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_webfragment,container,false);
        initView(view);
        initData();
        initCtrl();
        initWebView();
        web_View.loadUrl(showURL);
        return view;
    }

    private void initView( View view) {
        web_View= (WebView) view.findViewById(R.id.web_fALL);
        pg= (ProgressBar) view.findViewById(R.id.pBarFALL);
        // The dialog shows at once, and touching outside it cancels it.
        mProgressDialog= ProgressDialog.show(getContext(),null, getContext().getString(R.string.dialog));
        mProgressDialog.setCanceledOnTouchOutside(true);
    }

    private void initData() {
        Bundle bundle=getArguments();
        // Without arguments all three fields stay null.
        if(bundle!=null){
            showURL=bundle.getString("WhatToShow");
            token=bundle.getString("token");
            userID=bundle.getString("userID");
        }

    }

    private void initCtrl() {

    }

    private void initWebView() {
        web_View.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Uses the same routing as the activity: own pages load in place and others go
                // through ACTION_VIEW. Returning true means the WebView does not load the URL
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
            // Universal access is granted only when the starting URL is an asset page.
            webSettings.setAllowUniversalAccessFromFileURLs(isAssetPage(showURL));
        }

        AndroidWebScriptBridges myAWSB = new AndroidWebScriptBridges(getContext(), web_View);
        myAWSB.setDoSomethingF(this);
        web_View.addJavascriptInterface(myAWSB, "android");
        web_View.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress==100){
                    pg.setVisibility(View.GONE);
                    // Each page that reaches 100 dismisses the dialog again.
                    mProgressDialog.dismiss();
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
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void JustJump(String jsHeaders, String code) {
        // Opens a full WEBMainActivity instead of loading inside the fragment; code becomes that
        // activity's toolbar title.
        Intent nowIn=new Intent(getActivity(), WEBMainActivity.class);
        nowIn.putExtra("WhatToShow", WEBURLDATAS.URLBENDI+jsHeaders);
        nowIn.putExtra("title",code);
        nowIn.putExtra("token",token);
        nowIn.putExtra("userID",userID);
        getActivity().startActivity(nowIn);
    }

    @Override
    public void ColseDilog() {
        // Called from page script through the bridge's CloseDialog.
        mProgressDialog.dismiss();

    }
}
