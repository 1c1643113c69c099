/*
 * Supplies a ListView of blood-oxygen readings. Each row shows the month/day and hour:minute taken
 * from the reading's create_time, plus the oxygen saturation and heart rate. The saturation text
 * is coloured according to the reading's measure_msg. The caller passes the list with setValueBeen
 * before display and triggers refreshes itself. Rows reuse their views through a ViewHolder stored
 * in the view's tag.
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
import com.jalvitra.health.bean.bloodoxygen.BloodOxygenHistoryDataBean;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;

public class BloodOxygenHistoryDataAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<BloodOxygenHistoryDataBean.DatalistBean> valueBeen;

    public BloodOxygenHistoryDataAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setValueBeen(List<BloodOxygenHistoryDataBean.DatalistBean> valueBeen) {
        // Stores the reference only; getCount reads it directly, so it must be set before the
        // ListView asks for rows.
        this.valueBeen = valueBeen;
    }

    @Override
    public int getCount() {
        return valueBeen.size();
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.blood_oxygen_pattern, null);
            holder.tv_oxygen_saturation = (TextView) convertView.findViewById(R.id.tv_oxygen_saturation);
            holder.tv_heart_rate = (TextView) convertView.findViewById(R.id.tv_heart_rate);
            holder.tv_hour_minute = (TextView) convertView.findViewById(R.id.tv_hour_minute);
            holder.tv_dates = (TextView) convertView.findViewById(R.id.tv_dates);
            holder.img_heart = (ImageView) convertView.findViewById(R.id.img_heart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // create_time is split first on the space and then on dashes. A value shaped like
        // yyyy-MM-dd HH:mm:ss gives days = {yyyy, MM, dd}, so the label becomes MM月dd日 (the month
        // and day suffixes). A date part with fewer than two dashes throws here.
        String [] dates = valueBeen.get(position).getCreate_time().split(" ");
        String [] days = dates[0].split("-");
        String [] time = valueBeen.get(position).getCreate_time().split(":");
        holder.tv_dates.setText(days[1]+"月"+days[2]+"日");
        // The hour and minute come from SytemDtimeUtil.formatHourTime applied to the whole
        // create_time string.
        holder.tv_hour_minute.setText(SytemDtimeUtil.formatHourTime(valueBeen.get(position).getCreate_time()));

        // Only high, low and normal set the texts and the colour, and measure_msg must not be null
        // because equals is called on it. Any other label leaves the heart rate, saturation and
        // colour as a recycled row last had them, or as the layout defaults on a fresh row.
        if (valueBeen.get(position).getMeasure_msg().equals("high")){
            holder.tv_oxygen_saturation.setTextColor(mContext.getResources().getColor(R.color.high_critical));
            holder.tv_heart_rate.setText(valueBeen.get(position).getHeart_rate());
            holder.tv_oxygen_saturation.setText(valueBeen.get(position).getOxygen());
        }else if (valueBeen.get(position).getMeasure_msg().equals("low")){
            holder.tv_oxygen_saturation.setTextColor(mContext.getResources().getColor(R.color.low));
            holder.tv_heart_rate.setText(valueBeen.get(position).getHeart_rate());
            holder.tv_oxygen_saturation.setText(valueBeen.get(position).getOxygen());
        }else if (valueBeen.get(position).getMeasure_msg().equals("normal")){
            holder.tv_heart_rate.setText(valueBeen.get(position).getHeart_rate());
            holder.tv_oxygen_saturation.setText(valueBeen.get(position).getOxygen());
            holder.tv_oxygen_saturation.setTextColor(mContext.getResources().getColor(R.color.normal));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tv_month_day;
        TextView tv_hour_minute;
        TextView tv_oxygen_saturation;
        TextView tv_heart_rate;
        TextView tv_dates;
        ImageView img_heart;
    }

}
