/*
 * Shows the shopping cart as rows whose quantity buttons, checkbox and delete button edit the base
 * adapter's arrayList and mirror each change into the local database through YiGuoSQL under
 * who_id. Checked items are gathered in intenetlistDetials. Every selection or quantity change
 * runs dogeSum, which writes the retail and VIP totals into two caller-owned TextViews and reports
 * the total quantity through the AllProductsNumber callback. That callback is called without a
 * null check, so setAllProductsNumber has to run before the first checkbox, quantity, delete or
 * select-all action. getPayList hands out the selected items.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.DBhelper.ShoppingGoodsData;
import com.belsanor.shopping.DBhelper.YiGuoSQL;
import com.belsanor.shopping.R;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartGoodsAdapter extends AdapterBase {

    /**
     * Receives the summed quantity of all checked items each time dogeSum runs.
     */
    public interface AllProductsNumber {
        void getAllNumber(int number);
    }

    private Context context;
    private List<ShoppingGoodsData> list;//使用可以装载Bean类的list集合
    /**
     * Items the user has checked, in click order. It feeds both the totals and getPayList, and is
     * kept apart from each item's ischeck flag, which drives how the checkbox is drawn.
     */
    private List<ShoppingGoodsData> intenetlistDetials = new ArrayList<>();
    /**
     * Passed with the product id to every YiGuoSQL update and delete call.
     */
    private String who_id;
    AllProductsNumber mallProductNumber;
    /**
     * Owned by the caller; only dogeSum writes to these two views.
     */
    private TextView total_order;
    private TextView viptotal_order;


    public ShoppingCartGoodsAdapter(Context context, String who_id, TextView total_order, TextView viptotal_order) {
        super(context);
        this.context = context;
        this.who_id = who_id;
        this.total_order = total_order;
        this.viptotal_order = viptotal_order;

    }

    public void setAllProductsNumber(AllProductsNumber mallProductNumber) {
        this.mallProductNumber = mallProductNumber;

    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_shoppingcart_goods, null);
            vh.shopping_checkBox = (CheckBox) convertView.findViewById(R.id.shopping_checkBox);                     // 选择框
            vh.shopping_image = (ImageView) convertView.findViewById(R.id.shopping_image);            // 商品图片
            vh.shopping_name = (TextView) convertView.findViewById(R.id.shopping_name);                 //商品名称
            vh.shopping_price = (TextView) convertView.findViewById(R.id.shopping_price);                //原价
            vh.shopping_vipprice = (TextView) convertView.findViewById(R.id.shopping_vipprice);           //会员价
            vh.text_btnDelete = (TextView) convertView.findViewById(R.id.text_btnDelete);//删除按钮
            vh.text_jian = (TextView) convertView.findViewById(R.id.text_jian);//减
            vh.text_number = (TextView) convertView.findViewById(R.id.text_number);//数量
            vh.text_jia = (TextView) convertView.findViewById(R.id.text_jia);//加
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // list is assigned here and in addOrRemoveAll. It
        // aliases arrayList, so edits and removals change the base adapter's data.
        list = arrayList;
        final ShoppingGoodsData data = list.get(position);   //根据集合位置取出对应的商品

        Picasso.with(context)
                .load(ImgurlReturm.returnImgUrl(data.getProductImg()))
                .placeholder(R.mipmap.img_head_symbol_gray)
                .error(R.mipmap.img_head_symbol_gray)
                .fit()
                .config(Bitmap.Config.RGB_565)
                .centerInside()
                .into(vh.shopping_image);

        vh.shopping_name.setText(data.getProductName());
        vh.shopping_price.setText("零售价：¥" + data.getProductPrice());
        vh.shopping_vipprice.setText("¥" + data.getProductVipPrice() + " ");
        // The quantity is held as a String, so it is set as text directly and parsed with
        // Integer.parseInt in the click handlers and in dogeSum.
        vh.text_number.setText(data.getProductNumber());

        // Plus raises the quantity by one, redraws, and writes the new count to the database. For
        // a checked item, data is removed and then re-added so it appears once in the selection,
        // and the totals are recomputed with the new quantity.
        vh.text_jia.setOnClickListener(new View.OnClickListener() {//加
            @Override
            public void onClick(View view) {
                int p_num = Integer.parseInt(list.get(position).getProductNumber());
                p_num++;
                list.get(position).setProductNumber("" + p_num);

                notifyDataSetChanged();
                YiGuoSQL.updateNumber(context, who_id, list.get(position).getProductId(), "" + p_num);
                if (list.get(position).ischeck() == true) {
                    intenetlistDetials.remove(data);
                    intenetlistDetials.add(data);
                    dogeSum(intenetlistDetials);
                }
            }
        });

        // Minus never goes below 1: 3 becomes 2, while 1 stays 1. The database is written in
        // either case, and a checked item triggers the same re-sum as plus.
        vh.text_jian.setOnClickListener(new View.OnClickListener() {//减
            @Override
            public void onClick(View v) {
                int p_num = Integer.parseInt(list.get(position).getProductNumber());

                if (p_num > 1) {
                    p_num--;
                    list.get(position).setProductNumber("" + p_num);
                    notifyDataSetChanged();
                } else if (p_num == 1) {
                    p_num = 1;
                    list.get(position).setProductNumber("1");
                    notifyDataSetChanged();
                }
                YiGuoSQL.updateNumber(context, who_id, list.get(position).getProductId(), "" + p_num);
                if (list.get(position).ischeck() == true) {
                    intenetlistDetials.remove(data);
                    intenetlistDetials.add(data);
                    dogeSum(intenetlistDetials);
                }


            }
        });

        // A recycled row still carries the previous item's checkbox state, so it is reset from
        // this item's ischeck flag on every bind.
        boolean ischeck = list.get(position).ischeck();
        if (ischeck == false) {
            vh.shopping_checkBox.setChecked(false);
        } else {
            vh.shopping_checkBox.setChecked(true);
        }
        final ViewHolder finalVh = vh;
        // An OnClickListener is used, so the setChecked calls made while binding do not fire it.
        // By the time onClick runs, isChecked already reports the state the user just chose.
        vh.shopping_checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (finalVh.shopping_checkBox.isChecked()) {
                    finalVh.shopping_checkBox.setChecked(true);
                    intenetlistDetials.add(data);
                    list.get(position).setIscheck(true);

                } else {
                    finalVh.shopping_checkBox.setChecked(false);
                    intenetlistDetials.remove(data);
                    list.get(position).setIscheck(false);

                }
                dogeSum(intenetlistDetials);
                notifyDataSetChanged();
            }
        });

        // Deleting removes the item from the database, from list (and so from arrayList) and from
        // the selection. It then recomputes the totals, so a deleted checked item no longer
        // counts.
        vh.text_btnDelete.setOnClickListener(new View.OnClickListener() {//删除按钮
            @Override
            public void onClick(View view) {
                //找到位置（操作数据库，list集合中删除）
                YiGuoSQL.delete(context, who_id, list.get(position).getProductId());
                list.remove(position);
                intenetlistDetials.remove(data);
                dogeSum(intenetlistDetials);
                notifyDataSetChanged();
            }
        });


        return convertView;

    }

    @Override
    protected void onReachBottom() {

    }

    /**
     * 商品全选
     */
    public void addOrRemoveAll(boolean bt) {
        // Refreshes the alias so select-all also works before any row has been bound.
        list = arrayList;
        // The selection is rebuilt from scratch, so select-all never leaves duplicates.
        // Deselect-all leaves it empty, which makes dogeSum show "0.0" and report 0.
        intenetlistDetials.clear();
        if (bt) {
            // 全选
            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setIscheck(true);

                intenetlistDetials.add(list.get(i));
            }

        } else {

            int size = list.size();
            for (int i = 0; i < size; i++) {
                list.get(i).setIscheck(false);
            }
        }
        dogeSum(intenetlistDetials);
        notifyDataSetChanged();
    }

    /**
     * Sums quantity × price and quantity × VIP price over the given items. Example: quantities 2
     * and 3 at prices "10.5" and "4" give 2×10.5 + 3×4 = 33.0, shown as "¥33.0". Amounts are
     * summed as decimals and shown in plain form.
     */
    private void dogeSum(List<ShoppingGoodsData> intenetlistDetials) {

        BigDecimal mdoubTotal = BigDecimal.ZERO;
        BigDecimal vipmdoubTotal = BigDecimal.ZERO;
        BigDecimal price, vpiprice;
        int allNumber = 0;
        int productNumber = 0;
        // With nothing selected the loop below never runs, so both views are set to "0.0" here.
        // Otherwise they are overwritten on every pass and end holding the full sums.
        if (intenetlistDetials.size() == 0) {
            total_order.setText("0.0");
            viptotal_order.setText("0.0");
        }
        for (int i = 0; i < intenetlistDetials.size(); i++) {
            productNumber = Integer.parseInt(intenetlistDetials.get(i).getProductNumber());
            // Prices go through Double.parseDouble before BigDecimal.valueOf, so a non-numeric
            // price string throws NumberFormatException.
            price = BigDecimal.valueOf(Double.parseDouble(intenetlistDetials.get(i).getProductPrice())).multiply(BigDecimal.valueOf(productNumber));//原价*数量
            //总的计算
          vpiprice = BigDecimal.valueOf(Double.parseDouble(intenetlistDetials.get(i).getProductVipPrice())).multiply(BigDecimal.valueOf(productNumber));
            mdoubTotal = mdoubTotal.add(price);
            vipmdoubTotal = vipmdoubTotal.add(vpiprice);
            allNumber += productNumber;
            total_order.setText("¥"+ mdoubTotal.toPlainString());
            viptotal_order.setText("¥" + vipmdoubTotal.toPlainString());
        }
        // Quantities 2 and 3 report 5, which is the count of units, not of distinct items.
        mallProductNumber.getAllNumber(allNumber);
    }

    private class ViewHolder {
        CheckBox shopping_checkBox;
        ImageView shopping_image;
        TextView shopping_name;
        TextView shopping_price;
        TextView shopping_vipprice;
        TextView text_btnDelete;
        TextView text_jian;
        TextView text_number;
        TextView text_jia;

    }

    /**
     * Returns the selection list itself, not a copy, so later clicks change what the caller holds.
     */
    public List<ShoppingGoodsData> getPayList() {
        return intenetlistDetials;
    }
}
