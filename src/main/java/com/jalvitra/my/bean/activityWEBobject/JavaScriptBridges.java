/*
 * Object exposed to page JavaScript. The page calls JumpToAc with a target address and a title,
 * and the call is forwarded to the JumpForActivity listener, if one has been set, which decides
 * what screen to open.
 */
package com.jalvitra.my.bean.activityWEBobject;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

@SuppressWarnings("ALL")
public class JavaScriptBridges {
    private Context context;
    private WebView webView;
    JumpForActivity jumpForActivity;

    public JavaScriptBridges(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    //定义一个接口
    public interface JumpForActivity {
        void JustGo(String jumpUrl, String title);
    }

    public void setJumpForActivity(JumpForActivity JumpForActivity) {
        this.jumpForActivity = JumpForActivity;
    }

    /**
     * The WebView calls this on one of its own background threads rather than the UI thread. With
     * no listener set, the call only writes a log line.
     */
    @JavascriptInterface
    public void JumpToAc(String jumpUrl, String title) {//前端传递过来的参数
        //处理自己的逻辑
        Log.e("我已成功交互", "我要跳转页面了");
        if (jumpForActivity != null) {
            jumpForActivity.JustGo(jumpUrl, title);
        }
    }

}
