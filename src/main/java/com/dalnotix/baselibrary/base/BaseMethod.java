/*
 * Same subscriber-adapter pattern as the fragment base, for classes that are not fragments.
 * getSubscriber forwards each event with its integer tag to this object's own callbacks, and
 * getNewSubscriber forwards to a supplied listener. Each call builds a new subscriber and replaces
 * the stored field.
 */
package com.dalnotix.baselibrary.base;

import android.util.Log;

import rx.Subscriber;

public abstract class BaseMethod implements OnSubscriber {
    public MySubscriber subscriber;
    public MyNewSub myNewSub;

    public MySubscriber getSubscriber(int what){
          subscriber= new MySubscriber(what);
        return subscriber;
    }

    public MyNewSub getNewSubscriber(OnSubscriber onSubscriber){
        myNewSub = new MyNewSub(onSubscriber);
        return myNewSub;
    }

    public class MySubscriber extends Subscriber {
        private int what = -1;

        /**
         * The no-argument form leaves the tag at -1.
         */
        public MySubscriber() {
        }

        public MySubscriber(int what) {
            this.what = what;
        }
        @Override
        public void onCompleted() {
            Log.e("baseActivity","----------completed");
            BaseMethod.this.onCompleted(what);
        }

        @Override
        public void onError(Throwable e) {
            BaseMethod.this.onError(e,what);
        }

        @Override
        public void onNext(Object o) {
            Log.e("baseActivity","----------onNext");
            BaseMethod.this.onNext(o,what);
        }
    }


    private class MyNewSub extends Subscriber{
        private int what = -1;
        private OnSubscriber myOnSubscriber;
        public MyNewSub(OnSubscriber onSubscriber) {
            myOnSubscriber = onSubscriber;
        }
        @Override
        public void onCompleted() {
             myOnSubscriber.onCompleted();
        }

        /**
         * Unlike onNext and onCompleted, errors skip the listener and reach this object's tagged
         * onError with the default tag -1, so a subclass sees these errors under tag -1.
         */
        @Override
        public void onError(Throwable e) {
            BaseMethod.this.onError(e,what);
        }

        @Override
        public void onNext(Object o) {
            myOnSubscriber.onNext(o);
        }
    }



    public interface OnSubscriber{
        void onNext(Object next);

        void onError(Throwable throwable);

        void onCompleted();
    }


}
