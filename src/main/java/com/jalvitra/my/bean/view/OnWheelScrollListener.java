/*
 * Callbacks marking when scrolling of a WheelView starts and finishes.
 */
package com.jalvitra.my.bean.view;

/**
 * <p>
 * 滚轮事件监听接口
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
