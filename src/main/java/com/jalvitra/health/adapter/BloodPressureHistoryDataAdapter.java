/*
 * Supplies a ListView of blood-pressure readings. Each row shows the pressure as "high/low", the
 * heart rate, and the month/day and hour:minute parsed from create_time. The colour of the
 * pressure text is picked from measure_msg across six labels, while the heart rate and dates are
 * written on every row regardless of the label. getItem and getItemId both return the position.
 * The list is given with setValueBeen before display, and the caller handles refreshing.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.bloodpressure.BloodPressureHistoryBean;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;

public class BloodPressureHistoryDataAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<BloodPressureHistoryBean.DatalistBean> valueBeen;

    public BloodPressureHistoryDataAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setValueBeen(List<BloodPressureHistoryBean.DatalistBean> valueBeen) {
        // Keeps the caller's list reference and does not notify the ListView.
        this.valueBeen = valueBeen;
    }

    @Override
    public int getCount() {
        return valueBeen.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer rather than the reading; getItemId likewise
        // equals the position.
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
            convertView = mInflater.inflate(R.layout.blood_pressure_pattern, null);
            holder.tv_high_low_value = (TextView) convertView.findViewById(R.id.tv_high_low_value);
            holder.tv_heart_rate = (TextView) convertView.findViewById(R.id.tv_heart_rate);
            holder.tv_hour_minute = (TextView) convertView.findViewById(R.id.tv_hour_minute);
            holder.tv_dates = (TextView) convertView.findViewById(R.id.tv_dates);
            holder.img_heart = (ImageView) convertView.findViewById(R.id.img_heart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A value shaped like yyyy-MM-dd HH:mm:ss yields days = {yyyy, MM, dd}, which are used
        // below for the MM月dd日 label.
        String [] dates = valueBeen.get(position).getCreate_time().split(" ");
        String [] days = dates[0].split("-");
        String [] time = valueBeen.get(position).getCreate_time().split(":");
        // Labels are compared exactly as written. serious_high maps to high_critical; litte_high
        // and critical both map to low_critical; low maps to low; normal maps to normal;
        // secondary_high maps to secondary_high. Any other label sets neither the pressure text
        // nor its colour, so a recycled row keeps its old values. A null measure_msg throws.
        if (valueBeen.get(position).getMeasure_msg().equals("serious_high")){
            holder.tv_high_low_value.setTextColor(mContext.getResources().getColor(R.color.high_critical));
            holder.tv_high_low_value.setText(valueBeen.get(position).getHigh_pressure()+"/"+valueBeen.get(position).getLow_pressure());

        }else if (valueBeen.get(position).getMeasure_msg().equals("litte_high")){
            holder.tv_high_low_value.setTextColor(mContext.getResources().getColor(R.color.low_critical));
            holder.tv_high_low_value.setText(valueBeen.get(position).getHigh_pressure()+"/"+valueBeen.get(position).getLow_pressure());

        }else if (valueBeen.get(position).getMeasure_msg().equals("low")){
            holder.tv_high_low_value.setTextColor(mContext.getResources().getColor(R.color.low));
            holder.tv_high_low_value.setText(valueBeen.get(position).getHigh_pressure()+"/"+valueBeen.get(position).getLow_pressure());

        }else if (valueBeen.get(position).getMeasure_msg().equals("normal")){
            holder.tv_high_low_value.setText(valueBeen.get(position).getHigh_pressure()+"/"+valueBeen.get(position).getLow_pressure());
            holder.tv_high_low_value.setTextColor(mContext.getResources().getColor(R.color.normal));

        }else if (valueBeen.get(position).getMeasure_msg().equals("critical")){
            holder.tv_high_low_value.setTextColor(mContext.getResources().getColor(R.color.low_critical));
            holder.tv_high_low_value.setText(valueBeen.get(position).getHigh_pressure()+"/"+valueBeen.get(position).getLow_pressure());
        }else if (valueBeen.get(position).getMeasure_msg().equals("secondary_high")){
            holder.tv_high_low_value.setTextColor(mContext.getResources().getColor(R.color.secondary_high));
            holder.tv_high_low_value.setText(valueBeen.get(position).getHigh_pressure()+"/"+valueBeen.get(position).getLow_pressure());
        }


        // The heart rate and dates sit outside the label branches, so they are rewritten on every
        // bind and never carry over from a recycled row.
        holder.tv_heart_rate.setText(valueBeen.get(position).getHeart_rate());

        holder.tv_dates.setText(days[1]+"月"+days[2]+"日");
        // The hour and minute text comes from SytemDtimeUtil.formatHourTime applied to the full
        // create_time.
        holder.tv_hour_minute.setText(SytemDtimeUtil.formatHourTime(valueBeen.get(position).getCreate_time()));

        return convertView;
    }

    private class ViewHolder {
        TextView tv_month_day;
        TextView tv_hour_minute;
        TextView tv_high_low_value;
        TextView tv_heart_rate;
        TextView tv_dates;
        ImageView img_heart;
    }

}
