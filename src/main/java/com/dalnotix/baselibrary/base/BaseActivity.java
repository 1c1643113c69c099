/*
 * Base activity that turns Rx callbacks into calls on itself. getSubscriber(what) builds a
 * MySubscriber that forwards onNext, onError and onCompleted to the activity's own methods, tagged
 * with what, so one activity can tell several requests apart. getNewSubscriber instead forwards
 * untagged to a separate listener of the nested OnSubscriber type.
 */
package com.dalnotix.baselibrary.base;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import rx.Subscriber;

/**
 * BaseMethod's request plumbing on an AppCompatActivity: each reply comes back to
 * onNext/onError/onCompleted with the what given to getSubscriber.
 */
public abstract class BaseActivity extends AppCompatActivity implements com.dalnotix.baselibrary.base.OnSubscriber {
    /**
     * Holds only the subscriber made by the latest getSubscriber call; each call replaces it.
     */
    public MySubscriber subscriber;
    public MyNewSub myNewSub;

    /**
     * Make a new one for each request, since an Rx Subscriber receives nothing more once it has
     * completed or failed.
     */
    public MySubscriber getSubscriber(int what) {
        subscriber = new MySubscriber(what);
        return subscriber;
    }

    public MyNewSub getNewSubscriber(OnSubscriber onSubscriber) {
        myNewSub = new MyNewSub(onSubscriber);
        return myNewSub;
    }

    public class MySubscriber extends Subscriber {
        /**
         * Stays -1 when the no-argument constructor is used, so callbacks then arrive tagged -1.
         */
        private int what = -1;

        public MySubscriber() {
        }

        public MySubscriber(int what) {
            this.what = what;
        }

        @Override
        public void onCompleted() {
            Log.e("baseActivity", "----------completed");
            BaseActivity.this.onCompleted(what);
        }

        @Override
        public void onError(Throwable e) {
            BaseActivity.this.onError(e, what);
        }

        @Override
        public void onNext(Object o) {
            Log.e("baseActivity", "----------onNext");
            BaseActivity.this.onNext(o, what);
        }
    }

    public class MyNewSub extends Subscriber {
        private int what = -1;
        private OnSubscriber myOnSubscriber;

        public MyNewSub(OnSubscriber onSubscriber) {
            myOnSubscriber = onSubscriber;
        }

        @Override
        public void onCompleted() {
            myOnSubscriber.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            myOnSubscriber.onError(e);
        }

        @Override
        public void onNext(Object o) {
            myOnSubscriber.onNext(o);
        }
    }

    /**
     * Takes no what; it is MyNewSub's listener and is distinct from the
     * com.dalnotix.baselibrary.base.OnSubscriber that the activity implements.
     */
    public interface OnSubscriber {
        void onNext(Object next);

        void onError(Throwable throwable);

        void onCompleted();
    }
}
