/*
 * Supplies rows for an AdapterView from a list of InfromDates.MsgListBean messages. The list
 * starts empty and is replaced wholesale through setMessageList, which triggers a redraw. getView
 * inflates infrom_item once per row view and caches its children in a ViewHolder tag. It then
 * fills in the photo, name and message, and switches between two layouts based on isread and
 * issuccess. A tap on the agree button is passed to the OnItemAgreeOrFailClick listener along with
 * the row's ids.
 */
package com.jalvitra.my.bean.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class InfromAdapter extends BaseAdapter {

    private List<InfromDates.MsgListBean> list;
    private Context context;
    private String URL;

    public InfromAdapter(Context mContext )    {
        new RequestURL();
        this.URL= RequestURL.imgURL;
        // Starting with an empty list lets getCount return 0 before any messages arrive.
        this.list =new ArrayList<>() ;
        this.context=mContext;
    }
    public void setMessageList(List<InfromDates.MsgListBean> messageList)
    {
        // The caller's list becomes the backing list by reference; notifyDataSetChanged makes the
        // AdapterView call getView again for the visible rows.
        this.list=messageList;
        notifyDataSetChanged();
    }

    OnItemAgreeOrFailClick onItemAgreeOrFailClick;
    public void setOnItemAgreeOrFailClick(OnItemAgreeOrFailClick onItemAgreeOrFailClick) {
        this.onItemAgreeOrFailClick = onItemAgreeOrFailClick;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated; recycled
     * rows get the holder back from the view tag.
     */
    class ViewHolder {

         ImageView inform_head;
         TextView inform_name;
         TextView inform_show;
         Button btn_agree;
         Button btn_fail;
         LinearLayout linear6;
         LinearLayout linear7;
         TextView text_compilte;
         TextView infromxian;
    }

    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int position, View converView, ViewGroup parent) {

        ViewHolder viewHolder=null;
        // A null converView means no recycled row is available, so a fresh layout is inflated and
        // its holder is stored as the tag.
        if(converView==null) {
            converView = LayoutInflater.from(context).inflate(R.layout.infrom_item,null);
            viewHolder=new ViewHolder();

            viewHolder.inform_head=(ImageView)converView.findViewById(R.id.inform_head);
            viewHolder.inform_name=(TextView) converView.findViewById(R.id.inform_name);
            viewHolder.inform_show=(TextView) converView.findViewById(R.id.inform_show);
            viewHolder.btn_agree=(Button)converView.findViewById(R.id.btn_agree);
            viewHolder.linear6=(LinearLayout)converView.findViewById(R.id.linear6);
            viewHolder.linear7=(LinearLayout)converView.findViewById(R.id.linear7);
            viewHolder.text_compilte=(TextView)converView.findViewById(R.id.text_compilte);
            viewHolder.infromxian=(TextView)converView.findViewById(R.id.infromxian);
            converView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)converView.getTag();
        }
        //头像加载
        if(!list.get(position).getPhotoMini().equals(""))
        {
        Picasso.with( context ).load(ImgurlReturm.returnImgUrl(list.get(position).getPhotoMini())).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).config(Bitmap.Config.RGB_565).fit().into(viewHolder.inform_head);
        }
        else
        {
            // For an empty photo name, cancelling first stops a load still pending from this
            // view's previous row from later overwriting the launcher icon.
            Picasso.with( context ).cancelRequest(viewHolder.inform_head);
            viewHolder.inform_head.setImageResource(R.mipmap.ic_launcher);
        }

        viewHolder.inform_name.setText(list.get(position).getName().toString());
        if (!list.get(position).getMessage().toString().equals("")) {
            viewHolder.inform_show.setText(list.get(position).getMessage());
        } else {
            viewHolder.inform_show.setText("");
        }
        // When isread is "0", linear7 is shown with a result text: issuccess "0" gives Added, and
        // any other value gives Refused_to_add. Any other isread shows linear6 instead. Both
        // branches set both layouts because rows are recycled.
        if(list.get(position).getIsread().toString().equals("0")) {
            if (list.get(position).getIssuccess().equals("0")) {
                viewHolder.linear6.setVisibility(View.GONE);
                viewHolder.linear7.setVisibility(View.VISIBLE);
                viewHolder.text_compilte.setText(context.getString(R.string.Added));
            } else {
                viewHolder.linear6.setVisibility(View.GONE);
                viewHolder.linear7.setVisibility(View.VISIBLE);
                viewHolder.text_compilte.setText(context.getString(R.string.Refused_to_add));
            }
        } else {
            viewHolder.linear6.setVisibility(View.VISIBLE);
            viewHolder.linear7.setVisibility(View.GONE);
        }
        // The listener reads the list at click time, at the position captured here. A listener
        // must be set before a tap, since the field is used without a check.
        viewHolder.btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //jPush通知需要传过去
                onItemAgreeOrFailClick.ReturnClick(
                        list.get(position).getJpushid().toString(),
                        "0", list.get(position).getUserfriendid(), list.get(position).getAlias(),list.get(position).getPhone());
            }
        });
        // hide the divider under the last item only
        if(position==list.size()-1)
        {
            viewHolder.infromxian.setVisibility(View.GONE);
        }
        else
        {
            // The divider is shown again explicitly, because a recycled view may come from the row
            // that was last.
            viewHolder.infromxian.setVisibility(View.VISIBLE);
        }

        return converView;

    }

    /**
     * Callbacks to the screen hosting the list; getView here fires only ReturnClick, with isOk
     * fixed at "0".
     */
    public interface OnItemAgreeOrFailClick {
        void ReturnClick(String str, String isOk, String usedId, String alias, String jpushid);
        void OnClickItemDianji(String userId, String zhangHao,String icon, String name, String isread, String jpushid, String alisa);
    }

    /**
     * A RecyclerView holder that only wraps the item view and adds no fields.
     */
    public class convertViewHolder extends RecyclerView.ViewHolder
    {
        public convertViewHolder(View itemView) {
           super(itemView);

        }

    }
}
