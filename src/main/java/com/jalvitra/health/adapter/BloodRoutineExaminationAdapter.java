/*
 * Supplies a ListView of routine blood examination records using the same row layout and view ids
 * as the blood-fat report list, blood_fat_history_report_pattern. Each row shows the hospital and
 * creation time of a RecordListBean. Taps on the row container are reported as the position plus
 * the record id. setListData must be called before display because getCount reads the list
 * directly, and refreshing is left to the caller. Views are recycled through a ViewHolder held in
 * the row's tag.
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
import com.jalvitra.health.bean.bloodRoutineexamination.BloodRoutineExaminationDetails;

import java.util.List;

public class BloodRoutineExaminationAdapter extends BaseAdapter{

     private Context mContext;
    private LayoutInflater mInflater = null;
    private List<BloodRoutineExaminationDetails.RecordListBean> listData;

    public BloodRoutineExaminationAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<BloodRoutineExaminationDetails.RecordListBean> listData) {
        // Stores the reference only, with no notifyDataSetChanged.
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
        // The first use of a row inflates it and caches its child views in the tag. Later uses
        // only fetch the holder and rewrite the texts and listener for this position.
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

        // The listener is replaced on each bind so a recycled row reports its new position and id.
        // setOnItemClickLister has to be called before any row is tapped.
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
     * Receives row taps; it stays null until setOnItemClickLister is called.
     */
    OnItemClickLister onItemClickLister;

    public interface OnItemClickLister{
        void onItemClick(int position, String id);
    }
}
