/*
 * Exposes two methods to page JavaScript. Each logs and then forwards to the GetThisFinsh listener
 * set by the hosting activity: one closes the screen, the other allows a direct return.
 * setGetThisFinsh must run before the page calls either method, since both dereference the
 * listener.
 */
package com.belsanor.homepage.activityWEBobject;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class TaskJavaScriptBridges {
    private WebView webView;
    private Context context;


    public TaskJavaScriptBridges(Context context, WebView mWebView) {
        this.context = context;
        this.webView = mWebView;
    }

    GetThisFinsh getThisFinsh;

    //对外开放接口
    public void setGetThisFinsh(GetThisFinsh getThisFinsh) {
        this.getThisFinsh = getThisFinsh;
    }

    //关闭页面
    @JavascriptInterface
    public void finshThisWEB() {
        Log.e("我已成功交互", "我该关闭页面了");
        getThisFinsh.letFinsh();
    }

    //允许返回
    @JavascriptInterface
    public void returnMyCofig() {
        Log.e("我已成功交互", "我知道了");
        getThisFinsh.setTrue();
    }

    //对外开放调用的接口
    public interface GetThisFinsh {
        void letFinsh();

        void setTrue();
    }
}
