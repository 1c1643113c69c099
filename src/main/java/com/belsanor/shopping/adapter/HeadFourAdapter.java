/*
 * Binds product-type navigation entries into cells each a quarter of the screen width, showing
 * each entry's nav name and hiding the entry named "首页".
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingHeadData;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;

import java.util.List;

public class HeadFourAdapter extends BaseRecyclerAdapter {

    private List<ShoppingHeadData.ProductTypesBean> list;

    private Context context;

    public HeadFourAdapter(Context context, RecyclerView recyclerView, List datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        this.list = datas;
        this.context = context;
    }

    @Override
    public void bindConvert(RecyclerViewHolder viewHolder,int position, Object o, boolean isScrolling) {
        LinearLayout linear = (LinearLayout) viewHolder.getMyview(R.id.headlayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
        // The width comes from the display, not the RecyclerView, so four cells span the screen: a
        // 1080-pixel screen gives 1080 / 4 = 270 pixels each, with integer division dropping any
        // remainder.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        params.width = w/4;
        linear.setLayoutParams(params);
        // The hidden entry stays in the data and keeps its position; only its layout is set to
        // GONE. Because cells are reused, the else branch must reset VISIBLE, or a recycled cell
        // would stay hidden.
        if(list.get(position).getNav_name().equals("首页")){
            linear.setVisibility(View.GONE);
        }else{
            linear.setVisibility(View.VISIBLE);
        }
        viewHolder.setText(R.id.tvbtn_action,list.get(position).getNav_name());
    }
}
