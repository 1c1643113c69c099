/*
 * RecyclerView adapter that lists chat groups, one row per SelectDoctorGroupList.GroupListBean.
 * setList replaces the list and redraws everything. Each row shows the group name and, when the
 * count is not "0", the member count. When is_default is "0", the row's content and divider are
 * hidden. Tapping a row passes the group's name, id and position to the registered
 * OnItemGroupClick.
 */
package com.dalnotix.community.adapterBelsaNor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotix.community.R;
import com.dalnotix.community.beanBelsaNor.SelectDoctorGroupList;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加到群聊
 */
public class AddGroupsAdapter extends RecyclerView.Adapter<AddGroupsAdapter.ItemViewHolder> {

    private Context context;
    /**
     * Starts as an empty list, so the adapter can be attached before setList is called.
     */
    private List<SelectDoctorGroupList.GroupListBean> list;

    OnItemGroupClick onItemGroupClick;

    public AddGroupsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<SelectDoctorGroupList.GroupListBean> list) {
        // Keeps the caller's list as given; a null list is allowed and makes getItemCount return
        // 0.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemGroupClick(OnItemGroupClick onItemGroupClick) {
        this.onItemGroupClick = onItemGroupClick;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //分组名显示
        View itemView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // When is_default is "0", the content and divider are set to GONE, but the row itself
        // still takes its position; any other value shows both again, which matters because
        // holders are reused.
        if (list.get(position).getIs_default().equals("0")) {
            holder.group_item.setVisibility(View.GONE);
            holder.group_line.setVisibility(View.GONE);
        } else {
            holder.group_item.setVisibility(View.VISIBLE);
            holder.group_line.setVisibility(View.VISIBLE);
        }
        holder.grouptext1_item.setText(list.get(position).getGroup_name());
        // A count of "0" hides the number; any other string is shown as it is.
        if(!list.get(position).getCount().equals("0")){
            holder.grouptext_number_item.setVisibility(View.VISIBLE);
            holder.grouptext_number_item.setText(list.get(position).getCount());
        }else {
            holder.grouptext_number_item.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a reused holder always reports its current
        // position and item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until a listener has been registered.
                if (onItemGroupClick != null) {
                    onItemGroupClick.choiceGroup(list.get(position).getGroup_name(),list.get(position).getId(),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when setList was given null, instead of failing on size().
        int num = 0;
        if (list != null) {
            num = list.size();
        }
        return num;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        //分组名显示
        TextView grouptext1_item;//分组名字
        TextView grouptext_number_item;//人数
        LinearLayout group_item;
        TextView group_line;

        public ItemViewHolder(View itemView) {
            super(itemView);

            grouptext1_item = (TextView) itemView.findViewById(R.id.grouptext1_item);
            grouptext_number_item = (TextView) itemView.findViewById(R.id.grouptext_number_item);
            group_item=(LinearLayout)itemView.findViewById(R.id.group_item) ;
            group_line=(TextView) itemView.findViewById(R.id.group_line) ;
        }
    }

    public interface OnItemGroupClick {
        /**
         * Receives the group name, group id and the row's adapter position.
         */
        void choiceGroup(String group, String groupid, int position);
    }
}
