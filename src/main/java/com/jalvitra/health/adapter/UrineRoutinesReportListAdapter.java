/*
 * Shows urine routine report records as rows with a hospital name and a creation time, and reports
 * row taps to a listener along with the record id. setListData and setOnItemClickLister must both
 * be called before the list is shown and tapped. getCount reads the list size, and the tap handler
 * calls the listener, and neither checks for null. Rows reuse the blood fat history row layout.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.urineroutines.UrineRoutinesListBean;

import java.util.List;

public class UrineRoutinesReportListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<UrineRoutinesListBean.RecordListBean> listData;
    /**
     * Receives the tapped row's position and record id. It is called directly from the tap
     * handler, so it must be set before any row can be tapped.
     */
    OnItemClickLister onItemClickLister;

    public interface OnItemClickLister {
        void onItemClick(int position, String rcId);
    }

    public void setListData(List<UrineRoutinesListBean.RecordListBean> listData) {
        this.listData = listData;
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public UrineRoutinesReportListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled view brings its holder back through the view's tag, so findViewById runs only
        // when a row is first inflated.
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.blood_fat_history_report_pattern, null);
            viewHolder.img_blood_fat = (ImageView) view.findViewById(R.id.img_blood_fat);
            viewHolder.tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
            viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.rl_blood_fat_report = (RelativeLayout) view.findViewById(R.id.rl_blood_fat_report);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.tv_hospital.setText(listData.get(position).getHospital());
        viewHolder.tv_time.setText(listData.get(position).getCreate_time());
        // A new listener is attached each time a row is bound, so a recycled row never keeps the
        // previous row's position. The record is looked up in listData when the tap happens, so if
        // the list has been replaced, the record at that position in the new list is used.
        viewHolder.rl_blood_fat_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLister.onItemClick(position, listData.get(position).getId());
            }
        });

        return view;
    }

    private class ViewHolder {
        ImageView img_blood_fat;
        TextView tv_hospital;
        TextView tv_time;

        private RelativeLayout rl_blood_fat_report;
    }
}
