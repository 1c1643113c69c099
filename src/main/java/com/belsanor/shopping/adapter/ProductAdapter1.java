/*
 * Shows home-page ProductHeadBean items as rows in an AdapterBase list, with the same name, price
 * and image content that ProductAdapter binds in a RecyclerView. Each row is inflated once, and
 * its child views are cached in a ViewHolder kept in the view's tag, so a recycled row only needs
 * its data rebound.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingHomePageData;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

public class ProductAdapter1 extends AdapterBase {

    private Context context;

    public ProductAdapter1(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no view to reuse, item_ordinary_product is inflated without a parent, so its root's
        // layout_ attributes are not applied, and the four child views are looked up once.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_ordinary_product,
                    null);
            holder.image_productHead = (ImageView) convertView
                    .findViewById(R.id.image_productHead);
            holder.text_productName = (TextView) convertView
                    .findViewById(R.id.text_productName);
            holder.text_productVIPPrice = (TextView) convertView
                    .findViewById(R.id.text_productVIPPrice);
            holder.text_productPrice = (TextView) convertView
                    .findViewById(R.id.text_productPrice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // arrayList, held by AdapterBase, must contain ProductHeadBean items or this cast throws.
        ShoppingHomePageData.ProductHeadBean data = (ShoppingHomePageData.ProductHeadBean) arrayList.get(position);
        holder.text_productName.setText(data.getProductName());
        // A discount price above 1000 drops the decimals, and any other price keeps two, so
        // "2999.9" becomes "¥3000" and "19.9" becomes "¥19.90". A null or non-numeric value throws
        // from parseDouble.
        double vipprice = Double.parseDouble(data.getDiscountPrice());
        if(vipprice > 1000){
            holder.text_productVIPPrice.setText("¥" + String.format("%.0f", vipprice));
        }else{
            holder.text_productVIPPrice.setText("¥" + String.format("%.2f", vipprice));
        }

        // The retail price follows the same cutoff; exactly 1000 is not above it and shows as
        // "零售价:¥1000.00".
        double price = Double.parseDouble(data.getPrice());
        if(price > 1000){
            holder.text_productPrice.setText("零售价:¥" + String.format("%.0f", price));
        }else{
            holder.text_productPrice.setText("零售价:¥" + String.format("%.2f", price));
        }

        // The grey placeholder shows during loading and on failure. fit scales to the ImageView's
        // measured size, and RGB_565 drops alpha to halve bitmap memory.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(data.getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .into(holder.image_productHead);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    class ViewHolder {
        public ImageView image_productHead;
        public TextView text_productName;
        public TextView text_productPrice;
        public TextView text_productVIPPrice;
    }
}
