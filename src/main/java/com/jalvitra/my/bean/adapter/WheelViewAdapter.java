package com.jalvitra.my.bean.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel adapter interface
 * 车轮适配器接口
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index the item index
     * @param convertView
     * @param parent
     * @return the wheel item view or null
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets a empty item view or null
     *
     * @param convertView
     * @param parent
     * @return the empty item view or null
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    /**
     * Register an observer that is called when changes happen to the data used
     * by this adapter.
     *
     * @param observer
     *            the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     *
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
