/*
 * Fills RecyclerView cells with a product's name, its price in 琪币 and its image. Each cell is
 * sized to one third of the screen width after 20 dp is set aside. Items are read by position from
 * the list passed to the constructor.
 */
package com.belsanor.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingQIBIMore;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.BaseRecyclerAdapter;
import com.dalnotix.baselibrary.base.RecyclerViewHolder;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.utils.DisplayUtil;

import java.util.List;

public class ProductAdapter4 extends BaseRecyclerAdapter {
    private List<ShoppingQIBIMore.ProductBean> list;
    private Context context;

    public ProductAdapter4(Context context, RecyclerView mrecyclerView, List list, int ItemLayoutId) {
        super(context, mrecyclerView, list, ItemLayoutId);
        // The same list also goes to the base adapter, and items are taken from it by position
        // rather than through the item argument.
        this.list = list;
        this.context = context;
    }


    @Override
    public void bindConvert(RecyclerViewHolder recyclerViewHolder, int position, Object item, boolean isScrolling) {
        LinearLayout ll_viewqb = (LinearLayout) recyclerViewHolder.getMyview(R.id.ll_viewqb);
        LinearLayout.LayoutParams ll_viewqb_lp = (LinearLayout.LayoutParams) ll_viewqb.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Integer division truncates: if 20 dp is 60 px on a 1080 px wide screen, each cell is
        // (1080 - 60) / 3 = 340 px. The width is recomputed on every bind.
        ll_viewqb_lp.width = (displayMetrics.widthPixels - DisplayUtil.dip2px(context, 20)) / 3;
        ll_viewqb.setLayoutParams(ll_viewqb_lp);

        recyclerViewHolder.setText(R.id.text_productNameqb, list.get(position).getProductName());

        // The points cost gets the 琪币 suffix, so 300 becomes "300琪币".
        recyclerViewHolder.setText(R.id.text_productPriceqb, list.get(position).getApp_duihuan_usejifen() + "琪币");
        // centerInside after fit scales the image to lie fully inside the view without cropping;
        // the gray symbol covers both loading and failure.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getProductImage())).placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.img_head_symbol_gray).fit().config(Bitmap.Config.RGB_565).centerInside()
                .into((ImageView) recyclerViewHolder.getMyview(R.id.image_productHeadqb));

    }

}
