/*
 * Binds task items to list rows showing the task name, the reward as "x" plus the amount, and a
 * completion mark. Items come from the base adapter's list, which the caller fills with
 * appendToList. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.belsanor.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsanor.homepage.R;
import com.belsanor.homepage.bean.TaskListBean;
import com.dalnotix.baselibrary.base.AdapterBase;

public class TodayTaskAdapter extends AdapterBase {
    private Context context;
    private TaskListBean.TaskBean data;

    public TodayTaskAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_task_list, null);
            viewHolder.havetask = (RelativeLayout) convertView.findViewById(R.id.havetask);

            viewHolder.task_title = (TextView) convertView.findViewById(R.id.task_title);
            viewHolder.task_x = (TextView) convertView.findViewById(R.id.task_x);
            viewHolder.task_wancheng = (ImageView) convertView.findViewById(R.id.task_wancheng);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Items are cast from the base list, so only TaskListBean.TaskBean objects may be
        // appended.
        data = (TaskListBean.TaskBean) arrayList.get(position);
        viewHolder.task_title.setText(data.getTask_name());
        // A reward of 5 is shown as "x5".
        viewHolder.task_x.setText("x" + data.getReward());
        // "Y" shows the done mark and "N" hides it; any other status leaves the mark as the
        // recycled row last had it.
        if (data.getTask_status().equals("Y")) {
            viewHolder.task_wancheng.setVisibility(View.VISIBLE);
        } else if (data.getTask_status().equals("N")) {
            viewHolder.task_wancheng.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    private class ViewHolder {
        RelativeLayout havetask;
        TextView task_title;//任务名称
        TextView task_x;//奖励
        ImageView task_wancheng;//完成标记
    }

}
