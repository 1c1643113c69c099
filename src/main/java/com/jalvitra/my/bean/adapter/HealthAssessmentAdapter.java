/*
 * Feeds a ListView with assessment rows, each an inflated item_health_assessment view whose root
 * is cast to a TextView and given the entry's pg_name.
 */
package com.jalvitra.my.bean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.HealthAssessmentBean;

import java.util.List;

/**
 * 健康评估列表: one row per assessment, showing its name.
 */
public class HealthAssessmentAdapter extends BaseAdapter {
    private final Context context;
    private final List<HealthAssessmentBean.ResultBean> list;

    public HealthAssessmentAdapter(Context context, List<HealthAssessmentBean.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks for a row.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView or the cast below fails.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_health_assessment, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getPg_name());
        return convertView;
    }
}
