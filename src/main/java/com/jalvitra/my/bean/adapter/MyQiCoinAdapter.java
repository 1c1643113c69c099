/*
 * Feeds a ListView with coin records: each row is item_my_qi_coin, and getView fills its three
 * text views with the remark, creat_time and integral of the record at that position.
 */
package com.jalvitra.my.bean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.QBBean;

import java.util.List;

/**
 * 琪币明细: one row per coin record (what it was for, when, how many).
 */
public class MyQiCoinAdapter extends BaseAdapter {
    private final Context context;
    private final List<QBBean.IntegralListBean> list;

    public MyQiCoinAdapter(Context context, List<QBBean.IntegralListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; QBBean.getIntegralList stays null until something assigns
        // it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_qi_coin, parent, false);
        }
        // Views are looked up on every call, with no holder cached; integral is a String, so
        // setText shows it as text rather than reading it as a resource id.
        QBBean.IntegralListBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_coin_remark)).setText(item.getRemark());
        ((TextView) convertView.findViewById(R.id.tv_coin_time)).setText(item.getCreat_time());
        ((TextView) convertView.findViewById(R.id.tv_coin_integral)).setText(item.getIntegral());
        return convertView;
    }
}
