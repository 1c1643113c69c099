/*
 * Callback receiving a WheelView and the index of its clicked item.
 */
package com.jalvitra.my.bean.view;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
