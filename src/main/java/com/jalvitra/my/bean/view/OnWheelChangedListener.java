/*
 * Callback receiving a WheelView with its value before and after a change.
 */
package com.jalvitra.my.bean.view;

/**
 * <p>
 * 更改滚轮数字监听接口
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);

}
