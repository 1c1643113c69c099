/*
 * Shows report records as rows of hospital, department, creation time and type. A tap on a row's
 * details area is reported through OnItemClickLister with the position and the record's id. The
 * caller must pass data through setData before the list asks for rows, and must set the listener
 * before any tap, since getCount and the click handler use both directly. Rows reuse convertView
 * through a ViewHolder kept in the tag.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.OtherReportListBean;

import java.util.List;

public class OtherReportListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<OtherReportListBean.RecordListBean> data;


    /**
     * Receives row taps; each row's click handler calls it directly.
     */
    OnItemClickLister onItemClickLister;

    public interface OnItemClickLister {
        public void onItemClick(int position, String id);
    }

    public void setOnItemClickLister(OnItemClickLister onItemClickLister) {
        this.onItemClickLister = onItemClickLister;
    }

    public OtherReportListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    public void setData(List<OtherReportListBean.RecordListBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The row count follows the list set last through setData, which keeps a reference to it;
        // an empty list gives no rows.
        return data.size();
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
        // Inflation and child lookup happen only for a new row; a recycled row carries its
        // ViewHolder in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.other_report_list_pattern, null);
            holder.img_head_picture = (ImageView) convertView
                    .findViewById(R.id.img_head_picture);
            holder.tv_other_hospital = (TextView) convertView
                    .findViewById(R.id.tv_other_hospital);
            holder.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);
            holder.tv_other_report_time = (TextView) convertView
                    .findViewById(R.id.tv_other_report_time);
            holder.tv_other_case = (TextView) convertView
                    .findViewById(R.id.tv_other_case);

            holder.ll_other_repor_details = (LinearLayout) convertView
                    .findViewById(R.id.ll_other_repor_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four text fields are rewritten on every bind, so a recycled row shows nothing from
        // its previous record.
        holder.tv_other_hospital.setText(data.get(position).getHospital());
        holder.tv_dept.setText(data.get(position).getDept());
        holder.tv_other_report_time.setText(data.get(position)
                .getCreate_time());
        holder.tv_other_case.setText(data.get(position).getType());
        // A new listener per bind captures this row's position. The id is read from data when the
        // tap happens, not when the row is bound.
        holder.ll_other_repor_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickLister.onItemClick(position, data.get(position).getId());
            }
        });
        return convertView;

    }

    private class ViewHolder {

        ImageView img_head_picture;
        TextView tv_other_hospital;
        TextView tv_other_report_time;
        TextView tv_dept;
        TextView tv_other_case;

        LinearLayout ll_other_repor_details;
    }
}
