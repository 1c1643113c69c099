/*
 * Callback contract in which each event carries the caller's integer request tag.
 */
package com.dalnotix.baselibrary.base;

public interface OnSubscriber {

    void onNext(Object next, int what);

    void onError(Throwable throwable, int what);


    void onCompleted(int what);
}
