/*
 * Same what-tagged forwarding as BaseActivity's getSubscriber, on a plain Activity: each reply
 * reaches onNext, onError or onCompleted with the tag given.
 */
package com.dalnotix.baselibrary.base;

import android.app.Activity;
import android.util.Log;

import rx.Subscriber;

/**
 * A plain Activity (shown over the caller) with BaseActivity's request plumbing.
 */
public abstract class BaseLTActivity extends Activity implements OnSubscriber {

    /**
     * Returns a fresh anonymous Subscriber on every call and keeps no reference to it; what is
     * captured as final, so every callback carries it.
     */
    public Subscriber getSubscriber(final int what) {
        return new Subscriber() {
            @Override
            public void onCompleted() {
                BaseLTActivity.this.onCompleted(what);
            }

            @Override
            public void onError(Throwable e) {
                BaseLTActivity.this.onError(e, what);
            }

            @Override
            public void onNext(Object o) {
                Log.e("baseLTActivity", "----------onNext");
                BaseLTActivity.this.onNext(o, what);
            }
        };
    }
}
