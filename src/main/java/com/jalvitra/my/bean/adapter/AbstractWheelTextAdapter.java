/*
 * Gives wheel adapters a shared way to build rows: a subclass supplies only the text for an index,
 * and this class inflates the row layout and puts the text in it.
 */
package com.jalvitra.my.bean.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器: each item is the given layout (a TextView) showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected int itemResourceId;
    private final List<DataSetObserver> observers = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResourceId = itemResource;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // WheelView always passes null here, so each rebuild inflates anew; text is set only when
        // the layout's root is a TextView.
        View view = getEmptyItem(convertView, parent);
        if (view instanceof TextView) {
            ((TextView) view).setText(getItemText(index));
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Inflating with attach false lets the parent supply layout parameters while the caller
        // adds the view itself.
        return convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResourceId, parent, false);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

}
