/*
 * Lists user-defined reminders, showing each one's title, time and how often it repeats.
 * setListData must supply the list before the list view asks for rows. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.jpushalarmremind.RemindListBean;

import java.util.List;

// 展示个人定义的时间
public class ShowAlarmDefineAdapter extends BaseAdapter {

    /**
     * setListData only swaps this reference and does not call notifyDataSetChanged, so the caller
     * refreshes the list after replacing it.
     */
    private List<RemindListBean.RemindBean> listData;

    private Context mContext;
    private LayoutInflater inflater;


    public ShowAlarmDefineAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);

    }

    public void setListData(List<RemindListBean.RemindBean> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // An empty list gives no rows.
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
        // A new row is inflated and its three text views are cached in the tag; a recycled row
        // reuses them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_define_remind_list_pattern, null);
            holder.user_defined_remind_headline = (TextView) convertView.findViewById(R.id.tv_user_defined_remind_headline);
            holder.user_defined_remind_time = (TextView) convertView.findViewById(R.id.tv_user_defined_remind_time);
            holder.user_defined_remind_type = (TextView) convertView.findViewById(R.id.tv_user_define_remind_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Title and time are rewritten on every bind so a recycled row shows the current reminder.
        holder.user_defined_remind_headline.setText(listData.get(position).getTitle());
        holder.user_defined_remind_time.setText(listData.get(position).getRemind_time());
        // getRepeat_date must be non-null. "all" shows every day and "one" shows ring once. Any
        // other value clears the repeat text.
        if (listData.get(position).getRepeat_date().equals("all")) {
            holder.user_defined_remind_type.setText("每天");
        } else if (listData.get(position).getRepeat_date().equals("one")) {
            holder.user_defined_remind_type.setText("只响一次");
        } else {
            // Clearing is needed because a recycled row would otherwise keep the repeat text of
            // the reminder it showed before.
            holder.user_defined_remind_type.setText("");
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView user_defined_remind_headline;
        private TextView user_defined_remind_time;
        private TextView user_defined_remind_type;
    }

}
