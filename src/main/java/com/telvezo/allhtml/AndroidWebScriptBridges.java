/*
 * Exposes methods that page JavaScript calls under the name "android" and forwards each one to one
 * of two listener interfaces. WEBMainActivity registers DoSomething and WEBfragment registers
 * DoSomethingF. Calls from JavaScript arrive off the UI thread, so listeners must switch threads
 * before touching views.
 */
package com.telvezo.allhtml;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class AndroidWebScriptBridges {

        private Context context;
        private WebView webView;

        public interface DoSomething {

            void JustGo(String string);

            void JustJumpA(String jsHeaders, String code);

            void SetFinsh();

            void finshWEB();
            void setTrue();
        }

        /**
         * Null until setDoSomething is called; the first five bridge methods call it directly.
         */
        DoSomething doSomething;

        public AndroidWebScriptBridges(Context thisContext, WebView thisWebView) {
            context = thisContext;
            webView = thisWebView;
        }

        public void setDoSomething(DoSomething what) {
            this.doSomething = what;
        }

        public interface DoSomethingF {

            void JustJump(String jsHeaders, String code);
            void ColseDilog();

        }

        /**
         * Null until setDoSomethingF is called; JumpToAcF and CloseDialog call it directly.
         */
        DoSomethingF doSomethingF;

        public void setDoSomethingF(DoSomethingF what) {
            this.doSomethingF = what;
        }

        @JavascriptInterface
        public void setTitle(String data) {
            doSomething.JustGo(data);
        }

        @JavascriptInterface
        public void JumpToAc(String headerCode, String code) {
            doSomething.JustJumpA(headerCode, code);
        }

        @JavascriptInterface
        public void setThisFinsh() {
            doSomething.SetFinsh();
        }

        @JavascriptInterface
        public void finshThisWEB() {
            doSomething.finshWEB();
        }
        @JavascriptInterface
        public void returnMyCofig() {
            doSomething.setTrue();
        }



        @JavascriptInterface
        public void JumpToAcF(String headerCode, String code) {
            doSomethingF.JustJump(headerCode, code);
        }
        @JavascriptInterface
        public void CloseDialog() {
            doSomethingF.ColseDilog();
        }



    }
