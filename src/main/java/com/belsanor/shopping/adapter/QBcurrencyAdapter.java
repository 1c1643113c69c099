/*
 * Fills list rows with ShoppingQIBIMore.ProductBean items, showing an image, the name, the points
 * cost rounded to a whole number and the sales count. Rows are inflated only when no view is
 * passed in for reuse. The ViewHolder in the view's tag keeps the child views for later binds.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.ShoppingQIBIMore;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

public class QBcurrencyAdapter extends AdapterBase {
    private Context context;

    public QBcurrencyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // With no view to reuse, item_qb_product is inflated without a parent and its child views
        // are looked up once; a reused row reads them back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_qb_product,
                    null);
            holder.ll_qibifu = (LinearLayout)convertView.findViewById(R.id.ll_qibifu);
            holder.image_qbhead = (ImageView) convertView
                    .findViewById(R.id.image_qbhead);
            holder.text_qbname = (TextView) convertView
                    .findViewById(R.id.text_qbname);
            holder.text_qbprice = (TextView) convertView
                    .findViewById(R.id.text_qbprice);
            holder.text_qbasold = (TextView) convertView
                    .findViewById(R.id.text_qbasold);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // arrayList, held by AdapterBase, must contain ShoppingQIBIMore.ProductBean items or this
        // cast throws.
        ShoppingQIBIMore.ProductBean data = (ShoppingQIBIMore.ProductBean) arrayList.get(position);

        // The grey placeholder shows while loading and on failure, and centerInside keeps the
        // whole image inside the fitted ImageView bounds.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(data.getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into(holder.image_qbhead);

        holder.text_qbname.setText(data.getProductName());
        // The points cost arrives as a string and is shown with no decimals and no unit, so
        // "150.6" becomes "151". A null or non-numeric value throws from parseDouble.
        double price=Double.parseDouble(data.getApp_duihuan_usejifen());
        holder.text_qbprice.setText(""+String.format("%.0f",price));
        // The sale count is inserted as is between "销量" and "件", so 12 becomes "销量12件".
        holder.text_qbasold.setText("销量" + data.getSale_count() + "件");

        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    class ViewHolder {
        public LinearLayout ll_qibifu;
        public ImageView image_qbhead;
        public TextView text_qbname;
        public TextView text_qbprice;
        public TextView text_qbasold;
    }
}
