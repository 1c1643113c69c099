/*
 * RecyclerView adapter that shows a doctor's friends, one row per GroupMemberListBean.UserBean,
 * using the same item layout and binding as AllFriendListAdapter. setList swaps in the caller's
 * list and refreshes all rows. Each row shows a circular avatar, the name and the mobile phone. An
 * avatar with a non-empty photo path is fetched through Picasso from the URL built by
 * ImgurlReturm; otherwise the grey placeholder is assigned directly. A click hands the id, name,
 * phone and sex of that row to the OnItemGroup3Click set through setOnItemGroup3Click.
 */
package com.dalnotix.community.adapterBelsaNor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.net.RequestURL;
import com.dalnotix.baselibrary.utils.CircleImageView;
import com.dalnotix.community.R;
import com.dalnotix.community.beanBelsaNor.GroupMemberListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的好友列表
 */
public class DoctorAllFriendListAdapter extends RecyclerView.Adapter<DoctorAllFriendListAdapter.ItemViewHolder> {
    private Context context;
    /**
     * Initialized empty so the adapter reports zero rows until setList supplies data; setList
     * stores the given reference.
     */
    private List<GroupMemberListBean.UserBean> list;
    OnItemGroup3Click onItemGroup3Click;
    private String imgUrl = RequestURL.imgURL;

    public DoctorAllFriendListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void setList(List<GroupMemberListBean.UserBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemGroup3Click(OnItemGroup3Click onItemGroup3Click) {
        this.onItemGroup3Click = onItemGroup3Click;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_doctor_all_friend_pattern, null);
        ItemViewHolder holder = new ItemViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Binding is skipped for a null list, but getItemCount still calls size() on it.
        if (list != null) {
            // A null or empty photo uses the placeholder, assigned directly so that a recycled
            // holder does not keep another user's avatar.
            if (list.get(position).getPhoto()!=null && !list.get(position).getPhoto().isEmpty()) {
                // Decodes at 100 by 100 pixels in RGB_565, the lighter pixel format, with the grey
                // placeholder while loading and the fail icon if loading fails.
                Picasso.with(context)
                        .load(ImgurlReturm.returnImgUrl(list.get(position).getPhoto()))
                        .placeholder(R.mipmap.img_head_symbol_gray)
                        .error(R.mipmap.ico_failtoload)
                        .config(Bitmap.Config.RGB_565)
                        .resize(100, 100)
                        .into(holder.doctor_img);
            }else {
                //图像为空
                holder.doctor_img.setImageResource(R.mipmap.img_head_symbol_gray);
            }
            holder.doctor_name.setText(list.get(position).getName());
            // The view with id doctor_hospital shows the mobile phone.
            holder.doctor_hospital.setText(list.get(position).getMobilephone());
            // The listener is set again on each bind, so a recycled holder reports the right user
            // for its current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is called without a null check, so it must be registered before
                    // rows are clicked.
                    onItemGroup3Click.choiceGroup(list.get(position).getId(),list.get(position).getName(),list.get(position).getMobilephone(),list.get(position).getSex());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView doctor_img;//头像

        TextView doctor_name;//姓名
        TextView doctor_hospital;

        public ItemViewHolder(View itemView) {
            super(itemView);
            doctor_img = (CircleImageView)itemView.findViewById(R.id.doctor_img);
            doctor_name = (TextView) itemView.findViewById(R.id.doctor_name);
            doctor_hospital = (TextView) itemView.findViewById(R.id.doctor_hospital);

        }
    }


    public interface OnItemGroup3Click {
        /**
         * Gets the user id, name, phone and sex of the clicked row.
         */
        void choiceGroup(String userId,String name,String telephone, String sex);
    }
}
