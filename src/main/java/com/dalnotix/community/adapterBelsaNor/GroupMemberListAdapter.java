/*
 * Shows group members in a RecyclerView, each row with an avatar, a name and a sex. A tapped row's
 * id, name and mobile phone go to the registered DoctorItemClick. The list starts empty and is
 * swapped whole through setList, which redraws every row, and rows bind by position from that
 * list.
 */
package com.dalnotix.community.adapterBelsaNor;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.net.RequestURL;
import com.dalnotix.community.R;
import com.dalnotix.community.beanBelsaNor.GroupMemberListBean;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends RecyclerView.Adapter<GroupMemberListAdapter.ItemViewHolder> {

    /**
     * Starts as an empty list so getItemCount has something to count before setList is called.
     */
    private List<GroupMemberListBean.UserBean> list;

    private Context context;

    private String imgUrl = RequestURL.imgURL;

    public GroupMemberListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes show up only after
     * another notify call. notifyDataSetChanged rebinds every visible row.
     */
    public void setList(List<GroupMemberListBean.UserBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout's root params are not resolved against the
        // RecyclerView.
        View v= LayoutInflater.from(context).inflate(R.layout.patientlist_item,null);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder,final int position) {
        if (list!=null){
            //头像为空
            if (list.get(position).getPhoto()==null||(list.get(position).getPhoto()).isEmpty()){
                holder.patientList_img.setImageResource(R.mipmap.img_head_symbol_gray);
            }else {
                // Loads the photo at 100x100 in RGB_565, which uses two bytes per pixel instead of
                // four. It shows the grey head while loading and the fail icon if the load fails.
                Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getPhoto()))
                        .placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.ico_failtoload)
                        .config(Bitmap.Config.RGB_565).resize(100, 100).into(holder.patientList_img);
            }
            holder.patientList_name.setText(list.get(position).getName());
            holder.patientList_sex.setText(list.get(position).getSex());
            // The listener captures the position from this bind and reads the list at that index
            // when clicked.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doctorItemClick.choiceGroup(list.get(position).getId(),
                            list.get(position).getName(),list.get(position).getMobilephone());
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Receives row taps. It must be set before any row is clicked, because onClick calls it
     * without a check.
     */
    DoctorItemClick doctorItemClick;

    public void setDoctorItemClick(DoctorItemClick doctorItemClick) {
        this.doctorItemClick = doctorItemClick;
    }

    /**
     * The arguments arrive in the order id, name, mobile phone, each read from the clicked row.
     */
    public interface DoctorItemClick{
        void choiceGroup(String friendID, String name, String phone);
    }
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView patientList_img;
        TextView patientList_name;
        TextView patientList_sex;

        public ItemViewHolder(View itemView) {
            super(itemView);
            patientList_img = (ImageView) itemView.findViewById(R.id.patientList_img);
            patientList_name = (TextView) itemView.findViewById(R.id.patientList_name);
            patientList_sex = (TextView) itemView.findViewById(R.id.patientList_sex);
        }
    }
}
