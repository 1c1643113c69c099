/*
 * Binds one product row of an order-details list: the image loaded by Picasso, the name, the price
 * and the quantity. Each row reuses its views through a ViewHolder kept in the view tag. The order
 * type and integral value given to the constructor apply to every row. For "Integral" orders each
 * row shows that same integral figure with a marker icon; otherwise it shows the row's own price,
 * formatted by DoubleOrInt, after a yen sign.
 */
package com.belsanor.shopping.fragmentOrderAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.beanOrder.OrderDetailsBean;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

/**
 * 订单详情
 */

public class OrderDetailsAdapter extends AdapterBase {
    private Context context;
    /**
     * Compared with "Integral" to choose between integral pricing and money pricing.
     */
    private String order_type;
    /**
     * Shown as the price of every row of an Integral order, not per product.
     */
    private String integral;

    public OrderDetailsAdapter(Context context, String order_type, String integral) {
        super(context);
        this.context = context;
        this.order_type = order_type;
        this.integral = integral;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when none is recycled; its holder goes into the tag so later
        // bindings skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order_details, null);

            holder.image_showHeads = (ImageView) convertView.findViewById(R.id.image_showHeads);
            holder.img_integer = (ImageView) convertView.findViewById(R.id.img_integer);
            holder.text_showNames = (TextView) convertView.findViewById(R.id.text_showNames);
            holder.text_showPrices = (TextView) convertView.findViewById(R.id.text_showPrices);
            holder.text_showNumbers = (TextView) convertView.findViewById(R.id.text_showNumbers);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows must be ResultBean items; any other type throws ClassCastException here.
        OrderDetailsBean.OrderBean.ResultBean data = (OrderDetailsBean.OrderBean.ResultBean) arrayList.get(position);
        // The same gray symbol is used while loading and on failure; RGB_565 uses two bytes per
        // pixel against four for ARGB_8888.
        Picasso.with(context)
                .load(ImgurlReturm.returnImgUrl(data.getImgurl()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .into(holder.image_showHeads);
        holder.text_showNames.setText(data.getProductName());
        if (order_type.equals("Integral")) {
            holder.text_showPrices.setText(integral + " ");
            // Visibility is set in both branches because a recycled view keeps the previous row's
            // state.
            holder.img_integer.setVisibility(View.VISIBLE);
        } else {
            holder.text_showPrices.setText("¥" + DoubleOrInt.getDoublePrice(data.getProduct_price()) + " ");
            holder.img_integer.setVisibility(View.GONE);
        }
        // A quantity of 3 reads ×3.
        holder.text_showNumbers.setText("×" + data.getProduct_quantity());

        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    private class ViewHolder {
        ImageView image_showHeads, img_integer;
        TextView text_showNames, text_showPrices, text_showNumbers;
    }
}
