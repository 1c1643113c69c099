/*
 * Binds points-exchange products (ProductJifenBean) into cells a third of the screen width less 20
 * dp, showing name, image and points cost.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingHomePageData;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.DisplayUtil;

import java.util.List;

public class ProductAdapter3 extends BaseRecyclerAdapter {

    private List<ShoppingHomePageData.ProductJifenBean> list;

    private Context context;

    public ProductAdapter3(Context context, RecyclerView recyclerView, List datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        this.list = datas;
        this.context = context;
    }

    @Override
    public void bindConvert(RecyclerViewHolder viewHolder,int position, Object o, boolean isScrolling) {

        LinearLayout linear = (LinearLayout) viewHolder.getMyview(R.id.ll_viewqb);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Same sizing as the other home-page cells: if 20 dp comes to 60 pixels, a 1080-pixel
        // screen gives (1080 - 60) / 3 = 340 pixels.
        params.width = (w - DisplayUtil.dip2px(context, 20)) / 3;
        linear.setLayoutParams(params);

        viewHolder.setText(R.id.text_productNameqb, list.get(position).getProductName());
        double price = Double.parseDouble(list.get(position).getPrice());
        // The points value is shown as its raw string followed by "琪币", with no parsing or
        // rounding, so "200" becomes "200琪币".
        viewHolder.setText(R.id.text_productPriceqb, list.get(position).getApp_duihuan_usejifen() + "琪币");

        // The grey placeholder shows while loading and on failure. fit plus centerInside keeps the
        // whole image within the view, and RGB_565 halves bitmap memory.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into((ImageView) viewHolder.getMyview(R.id.image_productHeadqb));

    }
}
