/*
 * Draws logistics trace entries as a timeline: the item at position 0 gets the current marker and
 * dark text, while later items get the line marker and the black55 color. Each row shows the
 * accept time and the accept station text, with every ASCII digit in that text colored by its own
 * span. Row views are reused through a holder kept in the tag.
 */
package com.belsanor.shopping.adapterOeder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.shopping.R;
import com.belsanor.shopping.beanOrder.OrdeWuLiu;
import com.dalnotix.baselibrary.base.AdapterBase;

public class OrderWuLiuAdapter extends AdapterBase {
    private Context context;

    public OrderWuLiuAdapter(Context context) {
        super(context);
        this.context = context;

    }


    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_wuliu_list, null);
            holder.wuliu_headimg = (ImageView) convertView.findViewById(R.id.wuliu_headimg);
            holder.wuliu_neitext = (TextView) convertView.findViewById(R.id.wuliu_neitext);
            holder.wuliu_time = (TextView) convertView.findViewById(R.id.wuliu_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean.TracesBean data = (OrdeWuLiu.LogisticsInfoBean.DeliveryinfoBean.TracesBean) arrayList.get(position);
        // Both branches set icon and text color, so a recycled row from another position is fully
        // reset.
        if (position == 0) {
            holder.wuliu_headimg.setImageResource(R.mipmap.img_current);
            holder.wuliu_neitext.setTextColor(Color.parseColor("#222426"));
        } else {
            holder.wuliu_headimg.setImageResource(R.mipmap.img_logistics_line);
            holder.wuliu_neitext.setTextColor(context.getResources().getColor(R.color.black55));
        }
        holder.wuliu_time.setText(data.getAcceptTime());
        // Trimming drops edge spaces before the span indexes are computed, so the indexes match
        // the shown text.
        String strN = data.getAcceptStation().toString().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(strN);
        // An empty station string skips the loop and shows as blank text.
        if (strN != null && !"".equals(strN)) {
            for (int i = 0; i < strN.length(); i++) {
                // For example, in Arrived 3F only index 8, the digit 3, gets a span.
                if (strN.charAt(i) >= 48 && strN.charAt(i) <= 57) {         //ASCII码判断
                    // A new span per digit is needed because setting an already attached span
                    // object again moves it rather than adding a second one.
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorMainBack));
                    // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the single character from i to i +
                    // 1.
                    builder.setSpan(redSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        holder.wuliu_neitext.setText(builder);
        return convertView;
    }


    private class ViewHolder {
        ImageView wuliu_headimg;
        TextView wuliu_neitext;
        TextView wuliu_time;


    }
}
