/*
 * Shows recommended products as rows with a picture, a name and a price. setLisdata hands in the
 * list, and getCount and getView read it by position. getView reuses recycled row views through a
 * ViewHolder kept in each view's tag, so a row's child views are looked up only once, when it is
 * first inflated.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.jalvitra.health.R;
import com.jalvitra.health.bean.RecommendProductBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The goods recommended under a measurement result: picture, name and price of each product, in
 * the order of the list given to setLisdata (the screens open the product at the clicked position).
 */
public class HealthGuidanceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The list stays null until setLisdata is called.
     */
    private List<RecommendProductBean.ProductBean> lisdata;

    public HealthGuidanceAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is stored; the list view shows the new rows once it redraws or is
     * notified.
     */
    public void setLisdata(List<RecommendProductBean.ProductBean> lisdata) {
        this.lisdata = lisdata;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows before data arrives.
        return lisdata == null ? 0 : lisdata.size();
    }

    @Override
    public Object getItem(int position) {
        return lisdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids follow list order rather than the products.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null view means no row can be recycled, so one is inflated and its holder is attached.
        // Otherwise the holder stored in the recycled view's tag is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.health_guidance_pattern, null);
            holder.img_product = (ImageView) view.findViewById(R.id.img_guidance_product);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_guidance_product_name);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_guidance_product_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RecommendProductBean.ProductBean product = lisdata.get(position);
        holder.tv_name.setText(product.getProductName());
        // The price text gets a yen sign in front; for example, "12.5" shows as "￥12.5".
        holder.tv_price.setText("￥" + product.getProductPrice());
        // With a null or empty photo path, nothing is loaded into the image view.
        if (product.getProductPhoto() != null && !product.getProductPhoto().equals("")) {
            // The stored path goes through ImgurlReturm.returnImgUrl before Picasso loads it, and
            // the same icon serves as both the placeholder and the error image.
            Picasso.with(mContext).load(ImgurlReturm.returnImgUrl(product.getProductPhoto()))
                    .placeholder(R.mipmap.ico_failtoload).error(R.mipmap.ico_failtoload).into(holder.img_product);
        }
        return view;
    }

    private class ViewHolder {
        ImageView img_product;
        TextView tv_name;
        TextView tv_price;
    }
}
