/*
 * Binds time-limited sale products (ProductXianshiBean) into cells a third of the screen width
 * less 20 dp. Each cell shows an image, a price and a countdown of hours, minutes and seconds
 * taken from the item's end-time value. The countdown is computed once per bind, and nothing in
 * this adapter refreshes it, so the shown time changes only when a cell is bound again.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingHomePageData;
import com.belsanor.shopping.utils.CountDownUtils;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.DisplayUtil;

import java.util.List;

public class ProductAdapter2 extends BaseRecyclerAdapter {
    private List<ShoppingHomePageData.ProductXianshiBean> list;

    private Context context;


    public ProductAdapter2(Context context, RecyclerView recyclerView, List datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        this.list = datas;
        this.context = context;
    }

    /**
     * Replaces only the list this class reads in bindConvert and then asks for a redraw; the list
     * handed to the base class in the constructor is not changed here.
     */
    public void setList(List<ShoppingHomePageData.ProductXianshiBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public void bindConvert(RecyclerViewHolder viewHolder,int position, Object o, boolean isScrolling) {
        LinearLayout linear = (LinearLayout) viewHolder.getMyview(R.id.ll_viewFather);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // If 20 dp comes to 60 pixels, a 1080-pixel screen gives (1080 - 60) / 3 = 340 pixels per
        // cell.
        params.width = (w - DisplayUtil.dip2px(context, 20)) / 3;
        linear.setLayoutParams(params);
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into((ImageView) viewHolder.getMyview(R.id.image_timelimitHead));

        double price = Double.parseDouble(list.get(position).getPrice());
        // Always two decimals and the "元" suffix, with no cutoff at 1000, so 12.5 shows as
        // "¥12.50元"; a null or non-numeric price throws from parseDouble.
        viewHolder.setText(R.id.text_timelimitPrice, "¥"+String.format("%.2f",price)+"元");

        String[] timess;
        // The end-time string must parse as an int or this throws. Positive values go to
        // CountDownUtils, while zero or negative gives four "00" parts, so an ended sale shows 00,
        // 00, 00.
        if(Integer.parseInt(list.get(position).getAppqg_endtime()) > 0){
            timess = CountDownUtils.getCountDownTime(Integer.parseInt(list.get(position).getAppqg_endtime()) );
        }else{
            timess = new String[]{"00","00","00","00"};
        }
        // Only parts 1 to 3 are shown, in the hour, minute and second views; part 0 is not
        // displayed.
        viewHolder.setText(R.id.time_textH, timess[1]);
        viewHolder.setText(R.id.time_textM, timess[2]);
        viewHolder.setText(R.id.time_textS, timess[3]);

    }
}
