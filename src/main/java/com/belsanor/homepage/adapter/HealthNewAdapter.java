/*
 * Binds health news items to list rows. setList stores the list and refreshes the view, and each
 * row shows the item's image, title and description, with the top divider hidden on the first row.
 * Rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.belsanor.homepage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanor.homepage.R;
import com.belsanor.homepage.bean.HealthNewsBean;
import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.base.AdapterBase;
import com.dalnotix.baselibrary.net.ImgurlReturm;

import java.util.List;

public class HealthNewAdapter extends AdapterBase {

    private Context context;
    private List<HealthNewsBean.NewsBean> newsList;
    /**
     * Holds only the item bound last; every getExView call overwrites it.
     */
    private HealthNewsBean.NewsBean data;

    public HealthNewAdapter(Context context) {
        super(context);
        this.context = context;

    }

    public void setList(List<HealthNewsBean.NewsBean> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent means the row root's layout params from XML are not
            // resolved against the list.
            convertView = mInflater.inflate(R.layout.item_health_news, null);
            viewHolder.news_head = (ImageView) convertView.findViewById(R.id.news_head);

            viewHolder.news_title = (TextView) convertView.findViewById(R.id.news_title);
            viewHolder.news_text = (TextView) convertView.findViewById(R.id.news_text);
            viewHolder.viewline0 = convertView.findViewById(R.id.viewline0);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reads from newsList rather than the base class list, so setList must have been called
        // before any row is drawn.
        data = newsList.get(position);
        // Row 0 gets no line above it and every other row gets the divider back. Both branches are
        // needed because a recycled view keeps the visibility it had last.
        if (position == 0) {
            viewHolder.viewline0.setVisibility(View.GONE);
        } else {
            viewHolder.viewline0.setVisibility(View.VISIBLE);
        }
        // The gray symbol shows while the image loads and the fail icon shows on error. fit()
        // resizes the image to the ImageView bounds, and RGB_565 uses 2 bytes per pixel instead of
        // 4, with no alpha.
        Picasso.with(context).load(ImgurlReturm.returnImgUrl(data.getImgurl())).placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.ico_failtoload).fit().config(Bitmap.Config.RGB_565).into(viewHolder.news_head);
        viewHolder.news_title.setText(data.getZxtitle());
        viewHolder.news_text.setText(data.getDescription());
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    private class ViewHolder {
        ImageView news_head;//图片
        TextView news_title;//标题
        View viewline0;
        TextView news_text;//简介
    }

}
