/*
 * Renders each search-result row from the base adapter's arrayList, whose entries are cast to
 * SearchGoodsBean.ProductBean. Each row shows a Picasso-loaded image, the name, a discount price,
 * a retail price and a sales count. The adapter keeps no state besides the context used for image
 * loading.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.bean.SearchGoodsBean;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

public class SearchGoodsAdapter extends AdapterBase {

    private Context context;

    public SearchGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        // A null convertView means no recycled row exists, so the layout is inflated once and its
        // views are cached in a ViewHolder tag; later binds reuse the tag and skip findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_searchgoods, null);

            vh.search_goods_img = (ImageView) convertView.findViewById(R.id.search_goods_img);
            vh.search_goods_price = (TextView) convertView.findViewById(R.id.search_goods_price);
            vh.search_goods_name = (TextView) convertView.findViewById(R.id.search_goods_name);
            vh.search_goods_sale = (TextView) convertView.findViewById(R.id.search_goods_sale);
            vh.search_VIPPrice = (TextView) convertView.findViewById(R.id.search_VIPPrice);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The cast assumes every arrayList entry is a SearchGoodsBean.ProductBean; any other type
        // throws ClassCastException here.
        final SearchGoodsBean.ProductBean data = (SearchGoodsBean.ProductBean) arrayList.get(position);

        // The same grey image is used as placeholder and error image. RGB_565 stores two bytes per
        // pixel with no alpha, half of the default ARGB_8888.
        Picasso.with(context)
                .load(ImgurlReturm.returnImgUrl(data.getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into(vh.search_goods_img);
        vh.search_goods_name.setText(data.getProductName());
        // The discount price fills the VIP view and the plain price fills the retail view, both
        // passed through DoubleOrInt.getDoublePrice before the yuan sign is added.
        vh.search_VIPPrice.setText("¥" + DoubleOrInt.getDoublePrice(data.getDiscountPrice()));
        vh.search_goods_price.setText("零售价：¥" + DoubleOrInt.getDoublePrice(data.getPrice()));

        vh.search_goods_sale.setText("销量"+data.getSale_count()+"件");
        return convertView;
    }

    class ViewHolder {
        ImageView search_goods_img;
        TextView search_goods_price;
        TextView search_goods_name;
        TextView search_goods_sale;
        TextView search_VIPPrice;


    }

    @Override
    protected void onReachBottom() {

    }
}
