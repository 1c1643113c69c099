/*
 * Shows wallet transaction records, binding each entry's remark, creation time and amount as plain
 * text into a recycled row. Rows read from the list field set by setList, not from the base
 * adapter's arrayList, so setList has to be called with the records before any row binds.
 */
package com.belsanor.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.beanVIP.TransactionRecordBean;
import com.dalnotix.baselibrary.base.AdapterBase;

import java.util.List;

/**
 * 钱包明细适配器
 */

public class WalletAdapter extends AdapterBase {

    private Context context;
    /**
     * Holds the caller's own list reference, set by setList; it is null until then.
     */
    private List<TransactionRecordBean.RecordBean.TransactionlistBean> list;

    public WalletAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores the reference rather than copying the list, then redraws, so later edits to the
     * caller's list show on the next redraw.
     */
    public void setList(List<TransactionRecordBean.RecordBean.TransactionlistBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wallet_money, null);

            vh.wallet_name = (TextView) convertView.findViewById(R.id.wallet_name);
            vh.wallet_time = (TextView) convertView.findViewById(R.id.wallet_time);
            vh.wallet_number = (TextView) convertView.findViewById(R.id.wallet_number);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final TransactionRecordBean.RecordBean.TransactionlistBean data = list.get(position);
        vh.wallet_name.setText(data.getRemark());
        vh.wallet_time.setText(data.getCreationTime());
        // The amount is shown exactly as delivered, with no currency sign or number formatting.
        vh.wallet_number.setText(data.getAmount());
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    private class ViewHolder {
        TextView wallet_name;
        TextView wallet_time;
        TextView wallet_number;
    }
}
