/*
 * Lists weight and body-fat measurement results, one row per record, each showing the filtered
 * result text and a label naming the measured indicator. getView maps the record's measure_type
 * code to a Chinese indicator name. judgeStatue then writes that name only when measure_msg is one
 * of six recognised verdicts. setListData must be called before the list asks for its count. Rows
 * are recycled through a ViewHolder tag, so every bound text is reset on each call.
 */
package com.jalvitra.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvitra.health.R;
import com.jalvitra.health.bean.weightorbodyfat.GetPresentationListBean;
import com.dalnotix.baselibrary.utilsLT.TextUtils;

import java.util.List;

public class SeeMoreWeightDataAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater = null;

    private List<GetPresentationListBean.PreListBean> listData;

    public SeeMoreWeightDataAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<GetPresentationListBean.PreListBean> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Unlike the other adapters here, the id is the row position itself, for example 2 for the
        // third row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.see_more_weightprompt_pattern, null);
            holder.tv_result_glucose_hint = (TextView) convertView.findViewById(R.id.tv_result_glucose_hint);
            holder.tv_blood_glucose_hint = (TextView) convertView.findViewById(R.id.tv_blood_glucose_hint);
            holder.tv_warm_prompt = (TextView) convertView.findViewById(R.id.tv_warm_prompt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Two tab characters indent the result after TextUtils.stringFilter has processed it.
        holder.tv_blood_glucose_hint.setText("\t\t" + TextUtils.stringFilter(listData.get(position).getMeasure_result()));

        // Both codes must be non-null, since equals is called on them directly below.
        String measure_type = listData.get(position).getMeasure_type(); // 指标类型
        String measure_msg = listData.get(position).getMeasure_msg(); // 判定


//      根据指标类型显示对应的指标名称
        holder.tv_result_glucose_hint.setText("");
        // Seven type codes are recognised and any other code leaves the label empty. For example,
        // "bep" with "high" shows the body fat rate name.
        if (measure_type.equals("bmi")) {
            judgeStatue(position, holder, measure_msg, "体重指数");
        } else if (measure_type.equals("bone_mass")) {
            judgeStatue(position, holder, measure_msg, "骨含量");
        } else if (measure_type.equals("muscle_content")) {
            judgeStatue(position, holder, measure_msg, "肌肉含量");
        } else if (measure_type.equals("bep")) {
            judgeStatue(position, holder, measure_msg, "体脂肪率");
        } else if (measure_type.equals("water_rate")) {
            judgeStatue(position, holder, measure_msg, "体水分率");
        } else if (measure_type.equals("bma")) {
            judgeStatue(position, holder, measure_msg, "基础代谢率");
        } else if (measure_type.equals("visceral_fat")) {
            judgeStatue(position, holder, measure_msg, "内脏脂肪含量");
        }

        return convertView;

    }

    /**
     * Every recognised verdict writes the same label. The result is the indicator name for
     * "normal", "low", "high", "little_fat", "secondary_fat" or "little_high", and the cleared
     * text for anything else.
     */
    private void judgeStatue(int position, ViewHolder holder, String measure_msg, String type) {
        if (measure_msg.equals("normal")) {
            holder.tv_result_glucose_hint.setText(type);
        } else if (measure_msg.equals("low")) {
            holder.tv_result_glucose_hint.setText(type);
        } else if (measure_msg.equals("high")) {
            holder.tv_result_glucose_hint.setText(type);
        } else if (measure_msg.equals("little_fat")) {
            holder.tv_result_glucose_hint.setText(type);
        } else if (measure_msg.equals("secondary_fat")) {
            holder.tv_result_glucose_hint.setText(type);
        } else if (measure_msg.equals("little_high")) {
            holder.tv_result_glucose_hint.setText(type);
        }
    }

    /**
     * Cached row views, stored as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_result_glucose_hint; // 指标名称
        TextView tv_blood_glucose_hint; // 指标提示
        TextView tv_warm_prompt; // 温馨提示
    }

    public interface OnItemClickLister {
        public void onItemClick(int position, String id);
    }
}
