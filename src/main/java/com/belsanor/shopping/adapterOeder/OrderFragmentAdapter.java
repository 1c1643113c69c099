/*
 * Provides rows for an order list from the item_orderfragment layout, caching the product image,
 * name, order status, quantity, price and button views in a holder attached to each row through
 * its tag. New rows are inflated and searched once, and recycled rows get their holder back from
 * the tag.
 */
package com.belsanor.shopping.adapterOeder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.dalnotix.baselibrary.base.AdapterBase;

public class OrderFragmentAdapter extends AdapterBase {
    private Context context;

    public OrderFragmentAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the six findViewById lookups happen only for a new row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_orderfragment, null);
            holder.order_image=(ImageView)convertView.findViewById(R.id.order_image);
            holder.order_name=(TextView)convertView.findViewById(R.id.order_name);
            holder.order_isComplete=(TextView)convertView.findViewById(R.id.order_isComplete);
            holder.order_number=(TextView)convertView.findViewById(R.id.order_number);
            holder.order_price=(TextView)convertView.findViewById(R.id.order_price);
            holder.order_btn=(TextView)convertView.findViewById(R.id.order_btn);
            // Storing the holder in the tag lets the else branch recover it without searching the
            // view tree again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }
    /**
     * Holds the row's view references so each lookup happens once per inflated view.
     */
    private class ViewHolder {
        ImageView order_image;
        TextView order_name;//商品
        TextView order_isComplete;//订单状态
        TextView order_number;//商品数量
        TextView order_price;//金额
        TextView order_btn;
    }
}
