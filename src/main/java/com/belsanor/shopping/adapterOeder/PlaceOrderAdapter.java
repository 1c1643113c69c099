/*
 * Lists the goods of an order being placed, one ShoppingGoodsData per row: Picasso loads the
 * product image, and the row shows the name, the VIP price, the retail price and the quantity.
 * Both prices go through DoubleOrInt.getDoublePrice and are prefixed with the yuan sign. Row views
 * are reused through a holder kept in each view's tag.
 */
package com.belsanor.shopping.adapterOeder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.belsanor.shopping.R;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

public class PlaceOrderAdapter extends AdapterBase {
    private Context context;

    public PlaceOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and searched; recycled rows reuse the tagged holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_placeorder, null);
            holder.image_showHead = (ImageView) convertView.findViewById(R.id.image_showHead);
            holder.text_showName = (TextView) convertView.findViewById(R.id.text_showName);
            holder.text_showPrice = (TextView) convertView.findViewById(R.id.text_showPrice);
            holder.text_showvipPrice = (TextView) convertView.findViewById(R.id.text_showvipPrice);
            holder.text_showNumber = (TextView) convertView.findViewById(R.id.text_showNumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast requires every list item to be a ShoppingGoodsData.
        ShoppingGoodsData data = (ShoppingGoodsData) arrayList.get(position);

        // The stored image value passes through ImgurlReturm.returnImgUrl first. The same gray
        // drawable shows while loading and on failure, fit waits until the view is measured and
        // scales to its size, centerInside keeps the aspect ratio, and RGB_565 uses two bytes per
        // pixel with no alpha.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(data.getProductImg())).placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.img_head_symbol_gray).fit().config(Bitmap.Config.RGB_565).centerInside()
                .into(holder.image_showHead);
        holder.text_showName.setText(data.getProductName());
        // The VIP price ends with a trailing space, while the retail price below carries a label
        // prefix instead.
        holder.text_showvipPrice.setText("¥" + DoubleOrInt.getDoublePrice(data.getProductVipPrice()) + " ");
        holder.text_showPrice.setText("零售价：¥" + DoubleOrInt.getDoublePrice(data.getProductPrice()));
        // Quantity is shown after a multiplication sign, so a count of 3 reads ×3.
        holder.text_showNumber.setText("×" + data.getProductNumber());
        return convertView;
    }

    private class ViewHolder {
        ImageView image_showHead;
        TextView text_showName;
        TextView text_showPrice;
        TextView text_showvipPrice;
        TextView text_showNumber;
    }
}
