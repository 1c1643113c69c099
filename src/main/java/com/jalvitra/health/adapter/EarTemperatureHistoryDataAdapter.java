/*
 * Supplies a ListView of temperature readings. Each row shows the temperature, its type in
 * parentheses, and the month/day plus hour:minute taken from create_time. No colouring depends on
 * the value, and all four texts are rewritten on every bind, so recycled rows never keep old text.
 * The caller stores the list with setValueBeen before display and refreshes the view itself. Views
 * are reused through a ViewHolder held in the row's tag.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.temperature.TemperatureHistoryData;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;

public class EarTemperatureHistoryDataAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<TemperatureHistoryData.DatalistBean> valueBeen;

    public EarTemperatureHistoryDataAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setValueBeen(List<TemperatureHistoryData.DatalistBean> valueBeen) {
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
            convertView = mInflater.inflate(R.layout.ear_temperature_pattern, null);
            holder.tv_temperature = (TextView) convertView.findViewById(R.id.tv_temperature);
            holder.tv_hour_minute = (TextView) convertView.findViewById(R.id.tv_hour_minute);
            holder.tv_dates = (TextView) convertView.findViewById(R.id.tv_dates);
            holder.tv_tempature_type = (TextView) convertView.findViewById(R.id.tv_tempature_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // create_time is split on the space and then on dashes. A value shaped like yyyy-MM-dd
        // HH:mm:ss gives days = {yyyy, MM, dd}, so the date label reads MM月dd日. A date part with
        // fewer than two dashes throws.
        String [] dates = valueBeen.get(position).getCreate_time().split(" ");
        String [] days = dates[0].split("-");
        String [] time = valueBeen.get(position).getCreate_time().split(":");
        holder.tv_dates.setText(days[1]+"月"+days[2]+"日");
        // The hour and minute come from SytemDtimeUtil.formatHourTime applied to the full
        // create_time string.
        holder.tv_hour_minute.setText(SytemDtimeUtil.formatHourTime(valueBeen.get(position).getCreate_time()));
        holder.tv_temperature.setText(valueBeen.get(position).getTemperature());
        // The type string is shown as given, wrapped in parentheses; string concatenation turns a
        // null type into the text (null).
        holder.tv_tempature_type.setText("("+valueBeen.get(position).getTemperature_type()+")");

        return convertView;
    }

    private class ViewHolder {
        TextView tv_month_day;
        TextView tv_hour_minute;
        TextView tv_temperature;
        TextView tv_dates;
        TextView tv_tempature_type;
    }

}
