/*
 * Binds a list of family members to rows that each show a name, a delete button and a selectable
 * area. It marks the member whose name matches the one saved under "personName" in the
 * "selectPerson" preferences. That saved name is read once in the constructor, so a later change
 * to the preference shows only in a new adapter. setListData must be called before the list view
 * asks for its count. setOnItemClick must be called before any row is tapped, since both row
 * controls forward straight to that callback with the member's id, name and position, and
 * choicePeople also passes the member's type.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.FamilyMemberListBean;

import java.util.List;

public class FamilyMemberListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<FamilyMemberListBean.UserBean> listData;
    private String personName;

    //    接口回调
    public interface OnItemClick {
        //        成员列表，解除家庭关系接口回调
        public void choiceItem(String userId, String memberName, int position);

        // 成员列表，选中某一个人接口回调
        public void choicePeople(String userId, String memberName, int position, String type);
    }

    /**
     * Receiver for both row actions; each click listener calls it directly, so it has to be set
     * before the first tap.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public FamilyMemberListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
//      根据下文比较获取当前是哪个用户组，通过当前的用户名字获取被选中的人的状态
        SharedPreferences share = mContext.getSharedPreferences("selectPerson", Context.MODE_PRIVATE);
        // Read once here and compared by exact, case-sensitive equality in getView. The name is
        // the only key, so two members with the same name would both show as selected.
        personName = share.getString("personName", " ");
    }

    public void setListData(List<FamilyMemberListBean.UserBean> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list given to setListData, which is held by
        // reference; an empty list gives zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // children are cached in a ViewHolder stored as the tag. Otherwise the holder is taken
        // back from the tag and no findViewById lookups are repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.faminly_member_lise_pattern, null);
            holder.img_head_picture = (ImageView) convertView
                    .findViewById(R.id.img_head_picture);
            holder.img_select_state = (ImageView) convertView
                    .findViewById(R.id.img_select_state);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_certification = (TextView) convertView
                    .findViewById(R.id.tv_certification);
            holder.button_delete = (Button) convertView
                    .findViewById(R.id.button_delete);
            holder.rl_select_people = (RelativeLayout) convertView
                    .findViewById(R.id.rl_select_people);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(listData.get(position).getName());

//        解除家庭关系接口回调
        holder.button_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.choiceItem(listData.get(position).getId(), listData.get(position).getName(), position);
            }
        });

//        选中某一个人的接口回调
        holder.rl_select_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick.choicePeople(listData.get(position).getId(), listData.get(position).getName(), position, listData.get(position).getType());
            }
        });

//        根据保存的选中用户名设置选中状态
        if (personName.equals(listData.get(position).getName())) {
            holder.img_select_state.setVisibility(View.VISIBLE);
        } else {
            holder.img_select_state.setVisibility(View.GONE);
        }

        return convertView;

    }

    /**
     * Cached child views of one row, kept in the row's tag between binds.
     */
    private class ViewHolder {
        ImageView img_head_picture; // 头像
        TextView tv_name; // 姓名
        private Button button_delete; // 删除
        ImageView img_select_state; // 选中状态
        TextView tv_certification; // 认证信息
        private RelativeLayout rl_select_people; // 选中用户
    }
}
