package com.dalnotix.baselibrary.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over arrayList; subclasses draw the rows in getExView. The list appended becomes
 * the rows shown and is kept by reference, so a caller that later fills that list and redraws sees its rows.
 */
public abstract class AdapterBase extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected List arrayList = new ArrayList();

    public AdapterBase(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void appendToList(List list) {
        if (list == null) {
            return;
        }
        arrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == getCount() - 1) {
            onReachBottom();
        }
        return getExView(position, convertView, parent);
    }

    protected abstract View getExView(int position, View convertView, ViewGroup parent);

    protected abstract void onReachBottom();
}
