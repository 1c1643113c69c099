/*
 * Binds InfromDates.MsgListBean messages to a RecyclerView using the infrom_item layout.
 * setMessageList swaps in a new list and rebinds everything. onCreateViewHolder inflates a row
 * whose ItemViewHolder looks up its children once, and onBindViewHolder fills in the photo, the
 * name, the message or remarks, and the result-or-action layouts. Both the agree button and a tap
 * on the whole row report to the single OnItemAgreeOrFailClick listener, which must be set before
 * the user can tap.
 */
package com.jalvitra.my.bean.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.InfromDates;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.net.RequestURL;

import java.util.ArrayList;
import java.util.List;

public class InfromAdapter2 extends RecyclerView.Adapter<InfromAdapter2.ItemViewHolder>{

    private List<InfromDates.MsgListBean> list;
    private Context context;
    private String URL;

    public InfromAdapter2(Context mContext )    {
        new RequestURL();
        this.URL= RequestURL.imgURL;
        // Starting with an empty list makes getItemCount return 0 until setMessageList is called.
        this.list =new ArrayList<>() ;
        this.context=mContext;
    }
    public void setMessageList(List<InfromDates.MsgListBean> messageList)
    {
        // The caller's list is kept by reference; notifyDataSetChanged rebinds every row, since no
        // finer-grained change is reported.
        this.list=messageList;
        notifyDataSetChanged();
    }

    OnItemAgreeOrFailClick onItemAgreeOrFailClick;
    public void setOnItemAgreeOrFailClick(OnItemAgreeOrFailClick onItemAgreeOrFailClick) {
        this.onItemAgreeOrFailClick = onItemAgreeOrFailClick;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Called only when RecyclerView has no spare holder to reuse; all view lookups happen
            // once, in ItemViewHolder's constructor.
            View itemView = LayoutInflater.from(context).inflate(R.layout.infrom_item,null);
            return new ItemViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder,final  int position) {

        //头像加载
        if(!list.get(position).getPhotoMini().equals("")) {
        // Loads with the gray head as placeholder and the fail icon on error, decoded as RGB_565
        // at two bytes per pixel.
        Picasso.with( context ).load(ImgurlReturm.returnImgUrl(list.get(position).getPhotoMini())).placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.ico_failtoload).config(Bitmap.Config.RGB_565).into(holder.inform_head);
        } else {
            // For an empty photo name, cancelling first stops a load still pending from this
            // holder's previous row from later replacing the gray head.
            Picasso.with( context ).cancelRequest(holder.inform_head);
            holder.inform_head.setImageResource(R.mipmap.img_head_symbol_gray);
        }

        holder.inform_name.setText(list.get(position).getName().toString());
        // A non-empty message is shown; an empty one falls back to the remarks.
        if (!list.get(position).getMessage().toString().equals("")) {
            holder.inform_show.setText(list.get(position).getMessage());
        }else {
            holder.inform_show.setText(list.get(position).getRemarks());
        }
        // Handled rows ("0") show their outcome: issuccess "0" shows Added, and "2" shows
        // Refused_to_add, both from com.dalnotix.community.R. Pending rows show the agree button.
        if(list.get(position).getIsread().toString().equals("0")) {
            if (list.get(position).getIssuccess().equals("0")) {
                holder.linear6.setVisibility(View.GONE);
                holder.linear7.setVisibility(View.VISIBLE);
                holder.text_compilte.setText(context.getString(com.dalnotix.community.R.string.Added));
            } else if (list.get(position).getIssuccess().equals("2")) {
                holder.linear6.setVisibility(View.GONE);
                holder.linear7.setVisibility(View.VISIBLE);
                holder.text_compilte.setText(context.getString(com.dalnotix.community.R.string.Refused_to_add));
            }
        } else {
            holder.linear6.setVisibility(View.VISIBLE);
            holder.linear7.setVisibility(View.GONE);
        }
        // The listener uses the position captured at bind time; because setMessageList rebinds
        // every row, the captured positions are refreshed after a swap.
        holder.btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //jPush通知需要传过去
                onItemAgreeOrFailClick.ReturnClick(
                        list.get(position).getJpushid().toString(),
                        "0", list.get(position).getUserfriendid(), list.get(position).getAlias(),list.get(position).getPhone());
            }
        });

        holder.itemView.setBackgroundResource(R.drawable.back_recyclerview);
        // Each bind replaces the row's click listener, so a recycled holder reports the row it now
        // shows; the values below are passed to the interface positionally, in the order listed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemAgreeOrFailClick.OnClickItemDianji(
                        list.get(position).getUserfriendid(), //useri用户ID
                        list.get(position).getPhone(),//zhangHao登录账号
                        list.get(position).getJpushid(),
                        list.get(position).getIsread(),
                        list.get(position).getName(),
                        list.get(position).getAlias(), //alisa用户昵称，用户备注
                        list.get(position).getUserfriendid() //userId
                        );
            }
        });

        // hide the divider under the last item only
        if(position==list.size()-1)
        {
            holder.infromxian.setVisibility(View.GONE);
        }
        else
        {
            // The divider is shown again explicitly, because a recycled holder may have last shown
            // the final row.
            holder.infromxian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list's size, so the count follows each setMessageList.
        return list.size();
    }

    /**
     * This adapter fires both methods: ReturnClick from the agree button with isOk "0", and
     * OnClickItemDianji from a tap anywhere on the row.
     */
    public interface OnItemAgreeOrFailClick {
        void ReturnClick(String str, String isOk, String usedId, String alias, String jpushid);
        void OnClickItemDianji(String userId, String zhangHao,String icon, String name, String isread,String jpushid,String alisa);
    }


    /**
     * Looks up the row's child views once when the holder is created, so each bind only sets their
     * contents.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        ImageView                     inform_head;
        TextView                      inform_name;
        TextView                      inform_show;
        Button                        btn_agree;
        Button                        btn_fail;
        LinearLayout                  linear6;
        LinearLayout                  linear7;
        TextView                      text_compilte;
        TextView                      infromxian;

        public ItemViewHolder(View itemView) {
           super(itemView);
            inform_head=(ImageView)itemView.findViewById(R.id.inform_head);
            inform_name=(TextView) itemView.findViewById(R.id.inform_name);
            inform_show=(TextView) itemView.findViewById(R.id.inform_show);
            btn_agree=(Button)itemView.findViewById(R.id.btn_agree);
            linear6=(LinearLayout)itemView.findViewById(R.id.linear6);
            linear7=(LinearLayout)itemView.findViewById(R.id.linear7);
            text_compilte=(TextView)itemView.findViewById(R.id.text_compilte);
            infromxian=(TextView)itemView.findViewById(R.id.infromxian);
        }

    }
}
