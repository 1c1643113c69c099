/*
 * Lists weight history entries, each showing a month and day label, a formatted clock time, the
 * weight and a BMI value. setValueBeen must be called before the adapter is attached, because
 * getCount reads the list size without a null check. Every field shown comes from the entry at the
 * row's position.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.weightorbodyfat.WeightFatHandHistoryData;
import com.dalnotix.baselibrary.utils.SytemDtimeUtil;

import java.util.List;

public class WeightBodyfatHistoryDataAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private Context mContext;
    private List<WeightFatHandHistoryData.DatalistBean> valueBeen;

    public void setValueBeen(List<WeightFatHandHistoryData.DatalistBean> valueBeen) {
        this.valueBeen = valueBeen;
    }

    public WeightBodyfatHistoryDataAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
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

    /**
     * Reuses the holder kept in a recycled view's tag, so views are looked up only when a row is
     * first inflated.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.weight_body_fat_pattern, null);
            viewHolder.tv_weight = (TextView) view.findViewById(R.id.tv_weight);
            viewHolder.tv_heart_rate = (TextView) view.findViewById(R.id.tv_heart_rate);
            viewHolder.tv_hour_minute = (TextView) view.findViewById(R.id.tv_hour_minute);
            viewHolder.tv_dates = (TextView) view.findViewById(R.id.tv_dates);
            viewHolder.tv_body_fat = (TextView) view.findViewById(R.id.tv_body_fat);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Expects create_time in the form "yyyy-MM-dd HH:mm:ss". Splitting on the space gives the
        // date part, and splitting that on "-" gives year, month and day at indexes 0, 1 and 2. A
        // date part with fewer than two hyphens throws ArrayIndexOutOfBoundsException.
        String[] dateTime = valueBeen.get(position).getCreate_time().split(" ");
        String[] month_day = dateTime[0].split("-");
        String[] hour_minute = valueBeen.get(position).getCreate_time().split(":");
        // Joins month and day with the Chinese unit characters, so month "03" and day "05" become
        // "03月05日", with the leading zeros kept.
        viewHolder.tv_dates.setText(month_day[1] + "月" + month_day[2] + "日");
        viewHolder.tv_hour_minute.setText(SytemDtimeUtil.formatHourTime(valueBeen.get(position).getCreate_time()));
        viewHolder.tv_weight.setText((valueBeen.get(position).getWeight()));
        // The body fat view is filled with the entry's BMI value.
        viewHolder.tv_body_fat.setText((valueBeen.get(position).getBmi()));
        return view;
    }

    private class ViewHolder {
        TextView tv_weight;
        TextView tv_heart_rate;
        TextView tv_hour_minute;
        TextView tv_dates;
        TextView tv_body_fat;
        TextView tv_month_day;
    }
}
