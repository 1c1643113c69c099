/*
 * Turns each ShoppingHotData.ProductBean in the base class's arrayList into a list row with an
 * image, name, member price, retail price and sales count. Rows are inflated only when no recycled
 * view is passed in. The ViewHolder stored in the view's tag carries the looked-up child views to
 * later calls.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingHotData;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

public class HotProductAdapter extends AdapterBase {
    private Context context;

    public HotProductAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to reuse, so item_hotproduct is inflated with
        // no parent and its child views are cached in a new holder. Otherwise the holder is read
        // back from the tag, which is why the setTag and getTag calls must stay paired.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_hotproduct,
                    null);
            holder.image_hothead = (ImageView) convertView
                    .findViewById(R.id.image_hothead);
            holder.text_hotname = (TextView) convertView
                    .findViewById(R.id.text_hotname);
            holder.text_hotprice = (TextView) convertView
                    .findViewById(R.id.text_hotprice);
            holder.text_hotasold = (TextView) convertView
                    .findViewById(R.id.text_hotasold);
            holder.text_hotVIPprice = (TextView) convertView
                    .findViewById(R.id.text_hotVIPprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // arrayList must hold ShoppingHotData.ProductBean items; anything else fails this cast.
        ShoppingHotData.ProductBean data = (ShoppingHotData.ProductBean) arrayList.get(position);

        // Picasso shows the grey placeholder while loading and again if loading fails. fit waits
        // for the ImageView's size and scales to it, and centerInside keeps the whole image inside
        // those bounds. RGB_565 uses two bytes per pixel instead of four, with no alpha.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(data.getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into(holder.image_hothead);

        holder.text_hotname.setText(data.getProductName());
        // The discount price is the line with only "¥", while the retail price gets the "零售价:"
        // label; both are formatted by DoubleOrInt.getDoublePrice.
        holder.text_hotVIPprice.setText("¥" + DoubleOrInt.getDoublePrice(data.getDiscountPrice()));
        holder.text_hotprice.setText("零售价:¥" + DoubleOrInt.getDoublePrice(data.getPrice()));
        // The sale count is inserted as is between "销量" and "件", so 35 becomes "销量35件".
        holder.text_hotasold.setText("销量" + data.getSale_count() + "件");

        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    class ViewHolder {
        public ImageView image_hothead;
        public TextView text_hotname;
        public TextView text_hotprice;
        public TextView text_hotVIPprice;
        public TextView text_hotasold;
    }
}
