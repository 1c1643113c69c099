package com.jalvitra.health.scrollwheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    /**
     * 通过这个方法获得当前的wheelview 中的Item 的数量，获得数据的数量
     * @return	当前的 adapter 的数量
     */
    int getItemsCount();

    /**
     * 返回 wheelView 的当前预设希望显示的view
     * @param index
     * @param convertView
     * @param parent
     * @return
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个空的 view ，用于ScrollingView 中处于时，顶部和底部有间隙
     * @param convertView
     * @param parent
     * @return
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册 Adapter，当位置改变以后，observer会监听
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer from the current adapter observers list
     * @param observer the observer to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
