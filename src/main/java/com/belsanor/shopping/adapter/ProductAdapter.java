/*
 * Binds home-page ProductHeadBean items into cells a third of the screen width less 20 dp, showing
 * name, member price, retail price and image. Prices arrive as strings and are parsed to double.
 * They are shown without decimals above 1000 and with two decimals otherwise.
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

public class ProductAdapter extends BaseRecyclerAdapter {
    private List<ShoppingHomePageData.ProductHeadBean> list;

    private Context context;


    public ProductAdapter(Context context, RecyclerView recyclerView, List datas, int layoutId) {
        super(context, recyclerView, datas, layoutId);
        this.list = datas;
        this.context = context;
    }

    @Override
    public void bindConvert(RecyclerViewHolder viewHolder,int position, Object o, boolean isScrolling) {
        LinearLayout linear = (LinearLayout) viewHolder.getMyview(R.id.ll_viewFu);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linear.getLayoutParams();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // If 20 dp comes to 60 pixels, a 1080-pixel screen gives (1080 - 60) / 3 = 340 pixels per
        // cell.
        params.width = (w - DisplayUtil.dip2px(context, 20)) / 3;
        linear.setLayoutParams(params);


        viewHolder.setText(R.id.text_productName, list.get(position).getProductName());
        // A null or non-numeric string makes Double.parseDouble throw. The test is strictly
        // greater than 1000, so 1000 shows as "¥1000.00" and 1500.4 as "¥1500". %.0f rounds half
        // up, so 1234.5 shows as "¥1235".
        double vipprice = Double.parseDouble(list.get(position).getDiscountPrice());
        if(vipprice > 1000){
            viewHolder.setText(R.id.text_productVIPPrice, "¥" + String.format("%.0f", vipprice));
        }else{
            // String.format uses the device's default locale, so on some devices the two decimals
            // follow a comma rather than a point.
            viewHolder.setText(R.id.text_productVIPPrice, "¥" + String.format("%.2f", vipprice));
        }

        // Same cutoff for the retail price, which the format call parses a second time from the
        // same getter.
        double price = Double.parseDouble(list.get(position).getPrice());
        if(price > 1000){
            viewHolder.setText(R.id.text_productPrice, "零售价:¥" + String.format("%.0f",Double.parseDouble(list.get(position).getPrice())));
        }else{
            viewHolder.setText(R.id.text_productPrice, "零售价:¥" + String.format("%.2f",Double.parseDouble(list.get(position).getPrice())));
        }

        // Unlike the other image loads in these adapters, no centerInside is applied, so only fit
        // sizes the image to the ImageView.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(list.get(position).getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .into((ImageView) viewHolder.getMyview(R.id.image_productHead));
    }

}
