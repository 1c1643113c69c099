/*
 * Gives page JavaScript one callable method and passes its two string arguments on to the
 * DoSomething listener, which ShoppingWEBActivity sets to itself.
 */
package com.belsanor.shopping.activityWEB;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class ShoppingWebScriptBridges {
    private Context context;
    private WebView webView;
    DoSomething doSomething;

    public ShoppingWebScriptBridges(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setDoSomething(DoSomething doSomething) {
        this.doSomething = doSomething;
    }

    /**
     * setDoSomething must have been called before the page calls this, or the forward fails with a
     * NullPointerException.
     */
    @JavascriptInterface
    public void JumpToAcProduct(String pid, String ptype) {
        doSomething.JumpToAcPro(pid, ptype);
    }

    public interface DoSomething {
        void JumpToAcPro(String pid, String ptype);
    }
}
