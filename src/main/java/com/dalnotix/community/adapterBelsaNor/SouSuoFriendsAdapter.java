/*
 * Lists user search results for adding friends, showing each user's avatar, name and working unit.
 * A tap on a row reports the user's id, phone, name and alias to an optional OnItemAskClick. A tap
 * on the add text starts AskForFriendActivity with that user's id and alias. The list is given in
 * the constructor and is never replaced here, so the caller owns it and must notify the adapter
 * after changing it.
 */
package com.dalnotix.community.adapterBelsaNor;

import android.content.Context;
import android.content.Intent;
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
import com.dalnotix.community.activityBelsaNor.AskForFriendActivity;
import com.dalnotix.community.beanBelsaNor.SousuoUser;

import java.util.List;

public class SouSuoFriendsAdapter extends RecyclerView.Adapter <SouSuoFriendsAdapter.ItemViewHolder>{

    private List<SousuoUser.ResultBean> list;

    private Context context;

    private String URL = new RequestURL().imgURL;

    public SouSuoFriendsAdapter(List<SousuoUser.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public SouSuoFriendsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.addfriends_item, null);
        ItemViewHolder holder = new ItemViewHolder(v);
        return holder;
    }

    public void onBindViewHolder(SouSuoFriendsAdapter.ItemViewHolder holder, final int position) {
        //网络请求头像
        if (!list.get(position).getPhoto().equals("")) {
            // Same loading as the member list: a 100x100 RGB_565 bitmap, the grey head while
            // loading and the fail icon on error.
            Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getPhoto()))
                    .placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.ico_failtoload)
                    .config(Bitmap.Config.RGB_565).resize(100, 100).into(holder.addfriend_head);
        } else {
            // Cancels any pending load on this recycled view first. Otherwise an earlier row's
            // avatar could arrive later and replace the placeholder.
            Picasso.with(context).cancelRequest(holder.addfriend_head);
            holder.addfriend_head.setImageResource(R.mipmap.img_head_symbol_gray);
        }

        holder.addfriend_name.setText((list.get(position).getName()));
        holder.addfriend_show.setText((list.get(position).getWorkingUnit()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Row taps are dropped when no listener has been set.
                if (onItemSeekClick != null)
                    onItemSeekClick.AskClick(list.get(position).getId(), list.get(position).getPhone(), (list.get(position).getName()),list.get(position).getAlias());
            }
        });
        holder.itemView.setBackgroundResource(R.drawable.back_recyclerview);
        // Only the last row hides its divider. With three results, position 2 hides it and
        // positions 0 and 1 show it. The else branch is needed because a recycled holder may still
        // carry GONE from an earlier bind.
        if (position == list.size() - 1) {
            holder.qinyoudexian.setVisibility(View.GONE);
        } else {
            holder.qinyoudexian.setVisibility(View.VISIBLE);
        }
        /**
         * 点击增加好友
         */
        holder.tv_add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the friend request screen directly from the adapter's context. It passes
                // the id under "friendID" and the alias under "alias".
                Intent intent = new Intent(context, AskForFriendActivity.class);
                intent.putExtra("friendID",list.get(position).getId());
                intent.putExtra("alias",list.get(position).getAlias());
                context.startActivity(intent);
            }
        });

    }

    public int getItemCount() {

        return list.size();
    }

    /**
     * The optional row-tap callback. It may stay null, which the row click checks for.
     */
    OnItemAskClick onItemSeekClick;

    public void setOnItemAskClick(OnItemAskClick onItemSeekClick) {

        this.onItemSeekClick = onItemSeekClick;
    }

    /**
     * The arguments arrive in the order id, phone, name, alias, each taken from the tapped result.
     */
    public interface OnItemAskClick {
        void AskClick(String friendsID, String phone, String name, String alias);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView addfriend_head;
        TextView addfriend_name;
        TextView addfriend_show;
        TextView qinyoudexian;
        TextView tv_add_friend;

        public ItemViewHolder(View itemView) {
            super(itemView);
            addfriend_head = (ImageView) itemView.findViewById(R.id.addfriend_head);
            addfriend_name = (TextView) itemView.findViewById(R.id.addfriend_name);
            addfriend_show = (TextView) itemView.findViewById(R.id.addfriend_show);
            qinyoudexian = (TextView) itemView.findViewById(R.id.qinyoudexian);
            tv_add_friend = (TextView) itemView.findViewById(R.id.tv_add_friend);
        }
    }
}
