/*
 * Adapts RxJava 1 Subscriber callbacks to a fragment subclass. getSubscriber builds a subscriber
 * that passes every event, along with the integer tag it was created with, to the fragment's own
 * onNext, onError and onCompleted. This lets one fragment serve several requests and tell them
 * apart. getNewSubscriber instead forwards untagged events to a separate listener. Each call makes
 * a new subscriber and overwrites the matching public field, so that field only refers to the
 * latest one.
 */
package com.dalnotix.baselibrary.base;

import android.support.v4.app.Fragment;
import android.util.Log;

import rx.Subscriber;

public abstract class BaseFragment extends Fragment implements OnSubscriber {
    public MySub sub;
    public MyNewSub myNewSub;

    /**
     * Example: getSubscriber(3) yields callbacks such as onNext(item, 3) and onCompleted(3) on
     * this fragment.
     */
    public MySub getSubscriber(int what){
        sub = new MySub(what);
        return sub;
    }


    public MyNewSub getNewSubscriber(OnSubscriber myOnSubscriber){
        myNewSub = new MyNewSub(myOnSubscriber);
        return myNewSub;
    }



    private class MySub extends Subscriber{
        private int what = -1;
        public MySub() {
        }

        public MySub(int what) {
            this.what = what;
        }
        @Override
        public void onCompleted() {
            Log.e("basefragment","----------completed");
            BaseFragment.this.onCompleted(what);
        }

        @Override
        public void onError(Throwable e) {
            BaseFragment.this.onError(e,what);
        }

        @Override
        public void onNext(Object o) {
            Log.e("basefragment","----------onNext");
            BaseFragment.this.onNext(o,what);
        }
    }


    /**
     * Every callback, onError too, goes to the given listener.
     */
    private class MyNewSub extends Subscriber{
        private int what = -1;
        private OnSubscriber myOnSubscriber;
        public MyNewSub(OnSubscriber onSubscriber) {
            myOnSubscriber = onSubscriber;
        }
        @Override
        public void onCompleted() {
            Log.e("basefragment","----------completed");
            myOnSubscriber.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            myOnSubscriber.onError(e);
        }

        @Override
        public void onNext(Object o) {
            Log.e("basefragment","----------onNext");
            myOnSubscriber.onNext(o);
        }
    }


    public interface OnSubscriber{
        void onNext(Object next);

        void onError(Throwable e);


        void onCompleted();
    }
}
