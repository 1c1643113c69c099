/*
 * Supplies a ListView of blood-fat report records, where each row shows the hospital and creation
 * time of a RecordListBean. Taps on the row container are reported with the row position and the
 * record's id. setListData must be called before the list is displayed, because getCount reads the
 * list directly. It only stores the reference and does not notify, so the caller refreshes the
 * view. Rows are recycled through a ViewHolder kept in the view's tag.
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
import com.jalvitra.health.bean.bloodfat.BloodFatReportListBean;

import java.util.List;

public class BloodFatReportAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<BloodFatReportListBean.RecordListBean> listData;

    public BloodFatReportAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<BloodFatReportListBean.RecordListBean> listData) {
        // Stores the caller's list without calling notifyDataSetChanged.
        this.listData = listData;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once. Recycled rows get that
        // holder back from the tag, so per position only the texts and the click listener are
        // reset.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.blood_fat_history_report_pattern, null);
            holder.img_blood_fat = (ImageView) convertView.findViewById(R.id.img_blood_fat);
            holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.rl_blood_fat_report = (RelativeLayout) convertView.findViewById(R.id.rl_blood_fat_report);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_hospital.setText(listData.get(position).getHospital());
        holder.tv_time.setText(listData.get(position).getCreate_time());

        // A new listener is attached on every bind and replaces the one left from the row's
        // previous position, so taps always report the current position and id.
        holder.rl_blood_fat_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLister.onItemClick(position,listData.get(position).getId());
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tv_hospital;
        TextView tv_time;
        ImageView img_blood_fat;
        private RelativeLayout rl_blood_fat_report;
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister){
        this.onItemClickLister = onItemClickLister;
    }

    /**
     * Receives row taps; it stays null until setOnItemClickLister is called, and it must be set
     * before a row is tapped.
     */
    OnItemClickLister onItemClickLister;

    public interface OnItemClickLister{
        void onItemClick(int position, String id);
    }
}
