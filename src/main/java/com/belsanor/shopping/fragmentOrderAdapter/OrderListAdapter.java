/*
 * Binds order summary rows: the first product's name and image, the item count, the paid amount,
 * and a status label and action button chosen from the ddzt code. The action button either opens
 * PaymentActivity for unpaid orders or, after a confirmation dialog, calls SetSure on the
 * registered SureGetProduct. A second button, shown only for unpaid money or time orders, calls
 * OverOrder after its own dialog. setSureGetProduct must be called before any dialog is confirmed,
 * because both callbacks use that field directly.
 */
package com.belsanor.shopping.fragmentOrderAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.activityOrder.PaymentActivity;
import com.belsanor.shopping.beanOrder.OrderAllShow;
import com.squareup.picasso.Picasso;

import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

/**
 * 订单
 */

public class OrderListAdapter extends AdapterBase {
    /**
     * Host callback for confirmed receipt and order removal; null until setSureGetProduct is
     * called.
     */
    SureGetProduct sureGetProduct;
    private Context context;

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setSureGetProduct(SureGetProduct getProduct) {
        sureGetProduct = getProduct;
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no view is recycled; the holder kept in the tag saves repeated
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_orderfragment, null);
            holder.order_image = (ImageView) convertView.findViewById(R.id.order_image);
            holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            holder.order_isComplete = (TextView) convertView.findViewById(R.id.order_isComplete);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
            holder.order_btn = (TextView) convertView.findViewById(R.id.order_btn);
            holder.overorder_btn = (TextView) convertView.findViewById(R.id.overorder_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners below capture this row's order.
        final OrderAllShow.OrderListBean data = (OrderAllShow.OrderListBean) arrayList.get(position);
        // Assumes result holds at least one product; the name and image come from the first one.
        holder.order_name.setText(data.getResult().get(0).getProductName());
        // ddzt "0" is unpaid: the pay button shows, plus the second button for ordertype money or
        // time.
        if (data.getDdzt().equals("0")) {
            holder.order_isComplete.setText("待付款");
            holder.order_isComplete.setTextColor(Color.parseColor("#E6376F"));
            holder.order_btn.setVisibility(View.VISIBLE);
            holder.order_btn.setText("去支付");
            holder.order_btn.setBackgroundResource(R.drawable.btn_payagain);
            holder.order_btn.setTextColor(Color.parseColor("#E6376F"));
            if (data.getOrdertype().equals("money") || data.getOrdertype().equals("time")) {
                holder.overorder_btn.setVisibility(View.VISIBLE);
            } else {
                holder.overorder_btn.setVisibility(View.GONE);
            }
        } else if (data.getDdzt().equals("2") || data.getDdzt().equals("3") || data.getDdzt().equals("4") || data.getDdzt().equals("5")) {
            holder.order_isComplete.setText("待发货");
            holder.order_isComplete.setTextColor(Color.parseColor("#E6376F"));
            holder.order_btn.setVisibility(View.GONE);
            holder.order_btn.setText("确认收货");
            holder.order_btn.setBackgroundResource(R.drawable.btn_payagain);
            holder.order_btn.setTextColor(Color.parseColor("#E6376F"));
            holder.overorder_btn.setVisibility(View.GONE);
        } else if (data.getDdzt().equals("6")) {
            holder.order_isComplete.setText("待收货");
            holder.order_isComplete.setTextColor(Color.parseColor("#E6376F"));
            holder.order_btn.setVisibility(View.VISIBLE);
            holder.order_btn.setText("确认收货");
            holder.order_btn.setBackgroundResource(R.drawable.btn_payagain);
            holder.order_btn.setTextColor(Color.parseColor("#E6376F"));
            holder.overorder_btn.setVisibility(View.GONE);
        } else if (data.getDdzt().equals("8")) {
            holder.order_isComplete.setText("已完成");
            holder.order_isComplete.setTextColor(Color.parseColor("#9B9B9B"));
            holder.order_btn.setVisibility(View.GONE);
            holder.order_btn.setText("已完成");
            holder.order_btn.setBackgroundResource(R.drawable.btn_over);
            holder.order_btn.setTextColor(Color.parseColor("#9B9B9B"));
            holder.overorder_btn.setVisibility(View.GONE);
        } else {
            holder.order_isComplete.setText("已取消");
            holder.order_isComplete.setTextColor(Color.parseColor("#9B9B9B"));
            holder.order_btn.setVisibility(View.VISIBLE);
            holder.order_btn.setText("已取消");
            holder.order_btn.setBackgroundResource(R.drawable.btn_over);
            holder.order_btn.setTextColor(Color.parseColor("#9B9B9B"));
            // Every branch sets the visibility of both buttons because holders are reused across
            // rows.
            holder.overorder_btn.setVisibility(View.GONE);
        }
        // Counts products, not units: two products of quantity 3 each read 共2件商品.
        holder.order_number.setText("共" + data.getResult().size() + "件商品");
        // The amount string is shown as received, so "25.5" gives 实付款：¥25.5.
        holder.order_price.setText("实付款：¥" + data.getOrder_amount());
        Picasso.with(context)
                .load(ImgurlReturm.returnImgUrl(data.getResult().get(0).getImgurl()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .into(holder.order_image);

        /**
         * 去支付/确认收货按钮
         */
        holder.order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the ddzt this row was bound with, not on the button label.
                if (data.getDdzt().equals("0")) {
                    Intent intent = new Intent(OrderListAdapter.this.context, PaymentActivity.class);
                    intent.putExtra("inType", "pay");
                    intent.putExtra("orderCode", data.getOrderCode());
                    // parseDouble turns "25.5" into 25.5; a non-numeric amount throws
                    // NumberFormatException.
                    intent.putExtra("orderPrice", Double.parseDouble(data.getOrder_amount()));
                    OrderListAdapter.this.context.startActivity(intent);
                } else if (data.getDdzt().equals("2") || data.getDdzt().equals("4") || data.getDdzt().equals("6")) {//确认收货接口
                    showMYDialog(data.getOrderCode());
                }
            }
        });
        // The listener is set on every row, but the button is visible only for unpaid money or
        // time orders.
        holder.overorder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMYDialog2(data.getOrderCode());
            }
        });

        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    /**
     * Confirm-receipt dialog; only the positive button calls SetSure, after dismissing the dialog.
     */
    private void showMYDialog(final String orderCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.suregetProduct));
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sureGetProduct.SetSure(orderCode);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same shape for removing an order; the positive button calls OverOrder.
     */
    private void showMYDialog2(final String orderCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getString(R.string.sureRemoveOrder));
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                sureGetProduct.OverOrder(orderCode);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Implemented by the host screen; both methods receive the row's orderCode.
     */
    public interface SureGetProduct {
        void SetSure(String orderCode);

        void OverOrder(String orderCode);
    }

    private class ViewHolder {
        ImageView order_image;
        TextView order_name, order_isComplete, order_number, order_price, order_btn, overorder_btn;
    }
}
