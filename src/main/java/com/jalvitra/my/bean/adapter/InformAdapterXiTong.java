/*
 * Binds each row of a RecyclerView list of InfromDates.MsgListBean entries through the base
 * library's recycler adapter. Name, remarks and creation time go into three text views, and the
 * photo is loaded into the head image with Picasso.
 */
package com.jalvitra.my.bean.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.jalvitra.my.R;
import com.jalvitra.my.bean.bean.InfromDates;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;
import com.dalnotix.baselibrary.net.ImgurlReturm;

import java.util.List;

public class InformAdapterXiTong extends BaseRecyclerAdapter {
    private List<InfromDates.MsgListBean> list;
    private Context context;

    public InformAdapterXiTong(Context mContext, RecyclerView recyclerView,
                               List mDatas, int itemLayoutId) {
        super(mContext, recyclerView, mDatas, itemLayoutId);
        // This is the same list object handed to the base class, kept here with its element type
        // so bindConvert can read fields by position instead of casting the item argument.
        this.list = mDatas;
        this.context=mContext;
    }

    @Override
    public void bindConvert(RecyclerViewHolder convertViews, int position, Object item, boolean isScrolling) {
        convertViews.setText(R.id.xitong_title, list.get(position).getName());
        convertViews.setText(R.id.xitong_show, list.get(position).getRemarks());
        convertViews.setText(R.id.xitong_time, list.get(position).getCreat_time());
        // Picasso shows the gray head while loading and the fail icon on error; fit() resizes to
        // the ImageView's size, and RGB_565 uses two bytes per pixel instead of four.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getPhoto()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.ico_failtoload)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .into((ImageView) convertViews.getMyview(R.id.xitong_head));
    }

}
