/*
 * Lists flash-sale products and chooses, per row, between a running countdown with a buy button,
 * an ended label, a not-started label, or no controls at all. Rows read from the list field, which
 * stays empty until setList takes the reference of the base adapter's arrayList. setList therefore
 * has to run after arrayList is filled for the rows to see that data. Tapping the buy button opens
 * ProductDetailsQBActivity with the product code.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.activity.ProductDetailsQBActivity;
import com.belsanor.shopping.bean.ShoppingTimeLimitMore;
import com.belsanor.shopping.utils.CountDownUtils;
import com.belsanor.shopping.utils.DoubleOrInt;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

import java.util.ArrayList;
import java.util.List;

public class TimelimitAdapter extends AdapterBase {
    private Context context;
    /**
     * Starts as an empty list from the constructor and is replaced by the arrayList reference in
     * setList; getExView reads only this field.
     */
    private List<ShoppingTimeLimitMore.ProductBean> list;

    public void setList() {
        this.list = arrayList;
        notifyDataSetChanged();
    }

    public TimelimitAdapter(Context context) {
        super(context);
        list = new ArrayList<>();
        this.context = context;
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_timelimit, null);
            vh.ll_topview = (LinearLayout) convertView.findViewById(R.id.ll_topview);
            vh.tv_middle = (TextView) convertView.findViewById(R.id.tv_middle);
            vh.image_timeLimitHead = (ImageView) convertView.findViewById(R.id.image_timeLimitHead);
            vh.text_timeLimitName = (TextView) convertView.findViewById(R.id.text_timeLimitName);
            vh.text_newPrice = (TextView) convertView.findViewById(R.id.text_newPrice);
            vh.text_oldPrice = (TextView) convertView.findViewById(R.id.text_oldPrice);
            vh.time_textH = (TextView) convertView.findViewById(R.id.time_textH);
            vh.time_textM = (TextView) convertView.findViewById(R.id.time_textM);
            vh.time_textS = (TextView) convertView.findViewById(R.id.time_textS);
            vh.btn_gopay = (Button) convertView.findViewById(R.id.btn_gopay);
            vh.btn_over = (Button) convertView.findViewById(R.id.btn_over);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ShoppingTimeLimitMore.ProductBean bean = list.get(position);
        Picasso.with(context)
                .load(ImgurlReturm.returnImgUrl(list.get(position).getProductImage()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into(vh.image_timeLimitHead);
        vh.text_timeLimitName.setText(bean.getProductName());
        vh.text_newPrice.setText("¥" + DoubleOrInt.getDoublePrice(bean.getDiscountPrice()));
        vh.text_oldPrice.setText("¥" + DoubleOrInt.getDoublePrice(bean.getPrice()));
        // The branches are tried in order. A positive end time shows the countdown and buy button,
        // and a negative end time shows the ended label. An end time of exactly zero moves on to
        // the begin time, where a positive value shows the not-started label. For example, end
        // time "0" with begin time "120" lands in the third branch. When both are zero, every
        // control is hidden.
        if (Integer.parseInt(bean.getAppqg_endtime()) > 0) {
            // Elements 1 to 3 of the returned array fill the hour, minute and second views;
            // element 0 is not shown.
            String[] timess = CountDownUtils.getCountDownTime(Long.parseLong(bean.getAppqg_endtime()));
            vh.time_textH.setText(timess[1]);
            vh.time_textM.setText(timess[2]);
            vh.time_textS.setText(timess[3]);
            vh.ll_topview.setVisibility(View.VISIBLE);
            vh.tv_middle.setVisibility(View.VISIBLE);
            //抢购
            vh.btn_gopay.setText("去抢购");
            // Every branch sets the visibility of all four views, so a recycled row never keeps
            // the state of the item it showed before.
            vh.btn_over.setVisibility(View.GONE);
            vh.btn_gopay.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(bean.getAppqg_endtime()) < 0) {
            vh.ll_topview.setVisibility(View.GONE);
            vh.tv_middle.setVisibility(View.GONE);
            vh.btn_over.setText("已结束");
            vh.btn_over.setVisibility(View.VISIBLE);
            vh.btn_gopay.setVisibility(View.GONE);
        } else if (Integer.parseInt(bean.getAppqg_begintime()) > 0) {
            vh.ll_topview.setVisibility(View.GONE);
            vh.tv_middle.setVisibility(View.GONE);
            vh.btn_over.setText("还未开始");
            vh.btn_over.setVisibility(View.VISIBLE);
            vh.btn_gopay.setVisibility(View.GONE);
        } else {
            vh.ll_topview.setVisibility(View.GONE);
            vh.tv_middle.setVisibility(View.GONE);
            vh.btn_over.setVisibility(View.GONE);
            vh.btn_gopay.setVisibility(View.GONE);
        }
        // The listener is attached on every bind, even when btn_gopay is hidden. It reads
        // list.get(position) at click time rather than the captured bean.
        vh.btn_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据商品编码去详情界面，抢购传1
                Intent intent = new Intent(context, ProductDetailsQBActivity.class);
                intent.putExtra("ProductTYPE", "1");
                // ProductID is filled from getProductCode, not from a product-id getter.
                intent.putExtra("ProductID", list.get(position).getProductCode());
                    context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    private class ViewHolder {
        ImageView image_timeLimitHead;
        TextView text_timeLimitName;
        TextView text_newPrice;
        TextView text_oldPrice;
        TextView time_textH;
        TextView time_textM;
        TextView time_textS;
        Button btn_gopay;
        Button btn_over;
        LinearLayout ll_topview;
        TextView tv_middle;
    }
}
