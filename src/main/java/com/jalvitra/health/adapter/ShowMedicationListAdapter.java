/*
 * Lists medication reminders, showing each drug's remark name and a dosage line. The dosage line
 * is built from the reminder's frequency code and up to three per-dose amounts in milligrams. The
 * frequency code picks both the wording and how many of remark1, remark2 and remark3 appear.
 * setListData must be called before the list asks for rows, and rows are recycled through a
 * ViewHolder kept in the tag.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.jpushalarmremind.MedicationToRemindListBean;

import java.util.List;

// 展示系统提醒药品
public class ShowMedicationListAdapter extends BaseAdapter {

    private List<MedicationToRemindListBean.RemindBean> listData;
    private Context mContext;
    private LayoutInflater inflater;

    public ShowMedicationListAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);

    }

    /**
     * Only the reference is replaced, with no notifyDataSetChanged call, so the caller refreshes
     * the list afterwards.
     */
    public void setListData(List<MedicationToRemindListBean.RemindBean> listData) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and child lookup happen only for a new row; a recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.medication_to_remind_list_pattern, null);
            holder.tv_drug_names = (TextView) convertView.findViewById(R.id.tv_drug_names);
            holder.tv_dosage = (TextView) convertView.findViewById(R.id.tv_dosage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_drug_names.setText(listData.get(position).getRemark_name());
        // 多个剂量
        if (listData.get(position).getRemind_type().equals("OD1")) {
            String s = "每天1次";
            holder.tv_dosage.setText(s + ", 第一次" + listData.get(position).getRemark1() + "mg");
        } else if (listData.get(position).getRemind_type().equals("OD2")) {
            String s = "每天2次";
            holder.tv_dosage.setText(s + ", 第一次" + listData.get(position).getRemark1() + "mg, 第二次" + listData.get(position).getRemark2() + "mg");

        } else if (listData.get(position).getRemind_type().equals("OD3")) {
            String s = "每天3次";
            holder.tv_dosage.setText(s + ", 第一次" + listData.get(position).getRemark1() + "mg, 第二次" + listData.get(position).getRemark2() + "mg, 第三次" + listData.get(position).getRemark3() + "mg");

        } else if (listData.get(position).getRemind_type().equals("TD1")) {
            String s = "两天1次";
            holder.tv_dosage.setText(s + ", 第一次" + listData.get(position).getRemark1() + "mg");
        } else if (listData.get(position).getRemind_type().equals("OW1")) {
            String s = "每周1次";
            holder.tv_dosage.setText(s + ", 第一次" + listData.get(position).getRemark1() + "mg");
        } else {
            // Unknown codes clear the text so a recycled row does not show another drug's dosage.
            holder.tv_dosage.setText("");
        }
        return convertView;
    }

    /**
     * Cached dosage and name views, stored as the row's tag.
     */
    public class ViewHolder {
        private TextView tv_drug_names;
        private TextView tv_dosage;
    }
}
