/*
 * Supplies a ListView of blood-glucose readings. Each row shows the glucose value coloured by
 * measure_msg, a month/day and hour:minute parsed from create_time, and a fasting or after-meal
 * tag chosen by blood_sugar_type. The list is handed over with setValueBeen before display and the
 * caller triggers refreshes. getItem and getItemId return the position. Rows are recycled through
 * a ViewHolder kept in the view's tag.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.bloodglucose.BloodGlucoseHistoryBean;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;

public class BloodSugarHistoryDataAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<BloodGlucoseHistoryBean.DatalistBean> valueBeen;

    public void setValueBeen(List<BloodGlucoseHistoryBean.DatalistBean> valueBeen) {
        // Keeps the caller's list itself; getCount reads it directly, so it must be set before the
        // ListView asks for rows.
        this.valueBeen = valueBeen;
    }

    public BloodSugarHistoryDataAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return valueBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the reading.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.blood_sugar_history_pattern, null);
            holder.tv_sugar_value = (TextView) convertView.findViewById(R.id.tv_sugar_value);
            holder.tv_sugar_hour_minute = (TextView) convertView.findViewById(R.id.tv_sugar_hour_minute);
            holder.tv_before_later = (TextView) convertView.findViewById(R.id.tv_before_later);
            holder.tv_sugar_date = (TextView) convertView.findViewById(R.id.tv_sugar_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A create_time shaped like yyyy-MM-dd HH:mm:ss gives days = {yyyy, MM, dd}, which feed
        // the MM月dd日 label below. A date part with fewer than two dashes throws.
        String [] dates = valueBeen.get(position).getCreate_time().split(" ");
        String [] days = dates[0].split("-");
        String [] time = valueBeen.get(position).getCreate_time().split(":");
        // high_critical and diabetes share the high_critical colour, while low, normal, litte_low
        // and low_critical each use their own colour resource. Any other label leaves the value
        // text and colour from the recycled row, and a null measure_msg throws.
        if (valueBeen.get(position).getMeasure_msg().equals("high_critical")||valueBeen.get(position).getMeasure_msg().equals("diabetes")){
            holder.tv_sugar_value.setTextColor(mContext.getResources().getColor(R.color.high_critical));
            holder.tv_sugar_value.setText(valueBeen.get(position).getBlood_sugar());

        }else if (valueBeen.get(position).getMeasure_msg().equals("low")){
            holder.tv_sugar_value.setTextColor(mContext.getResources().getColor(R.color.low));
            holder.tv_sugar_value.setText(valueBeen.get(position).getBlood_sugar());

        }else if (valueBeen.get(position).getMeasure_msg().equals("normal")){
            holder.tv_sugar_value.setText(valueBeen.get(position).getBlood_sugar());
            holder.tv_sugar_value.setTextColor(mContext.getResources().getColor(R.color.normal));

        }else if (valueBeen.get(position).getMeasure_msg().equals("litte_low")){
            holder.tv_sugar_value.setTextColor(mContext.getResources().getColor(R.color.sugger_little_low));
            holder.tv_sugar_value.setText(valueBeen.get(position).getBlood_sugar());

        }else if (valueBeen.get(position).getMeasure_msg().equals("low_critical")){
            holder.tv_sugar_value.setTextColor(mContext.getResources().getColor(R.color.low_critical));
            holder.tv_sugar_value.setText(valueBeen.get(position).getBlood_sugar());

        }

        // The date and time are written for every row whatever the label, so they never carry over
        // from a recycled row.
        holder.tv_sugar_date.setText(days[1]+"月"+days[2]+"日");
        holder.tv_sugar_hour_minute.setText(SytemDtimeUtil.formatHourTime(valueBeen.get(position).getCreate_time()));

        // Type "0" shows (空腹), fasting, and type "1" shows (餐后), after a meal. Any other type
        // leaves the tag from the row's previous use, or the layout text on a fresh row.
        if (valueBeen.get(position).getBlood_sugar_type().equals("0")){
            holder.tv_before_later.setText("(空腹)");
        }else if (valueBeen.get(position).getBlood_sugar_type().equals("1")){
            holder.tv_before_later.setText("(餐后)");
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_sugar_value;
        TextView tv_sugar_hour_minute;
        TextView tv_before_later;
        TextView tv_sugar_date;
    }
}
