/*
 * Lists delivery info beans from the inherited list, one row per bean, showing only its logistic
 * code, with each view reused through a holder kept in the row tag.
 */
package com.belsanor.shopping.adapterOeder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.beanOrder.OrdeWuLiu;
import com.dalnotix.baselibrary.base.AdapterBase;

public class OrderMuLuAdapter extends AdapterBase {
    private Context context;

    public OrderMuLuAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated from item_wuliumulu and searched for its text view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wuliumulu, null);
            holder.text_bianhao = (TextView) convertView.findViewById(R.id.text_bianhao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast requires every list item to be an OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean.
        OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean data = (OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean) arrayList.get(position);
        holder.text_bianhao.setText(data.getLogisticCode());
        return convertView;
    }

    private class ViewHolder {

        TextView text_bianhao;

    }
}
