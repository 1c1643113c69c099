/*
 * Binds SortModel rows to inflated item views, reusing them through a view holder. It keeps one
 * tick state per row position, which updateListView resets to false for every row. A row shows its
 * letter header only when it is the first row of its letter, as found through the SectionIndexer
 * methods. Callers change ticks through getCheckeds, and getView mirrors that map onto each
 * CheckBox.
 */
package com.dalnotix.community.adapterBelsaNor;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalnotix.baselibrary.net.ImgurlReturm;
import com.dalnotix.baselibrary.sortListView.SortModel;
import com.dalnotix.community.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinyin-sorted list of people to tick: a letter header above the first row of each section,
 * and one tick box per row, kept by row position (every row starts unticked).
 */
public class SortFriendAdapterBaseAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list;
    private final Context mContext;
    /**
     * Keyed by row position, not by person, so ticks belong to positions in the current list;
     * getCheckeds hands out this live map.
     */
    private final Map<Integer, Boolean> checkeds = new HashMap<>();

    public SortFriendAdapterBaseAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        // Sets the list and seeds the ticks; a null list throws here.
        updateListView(list);
    }

    /** Shows another list (a filtered one); the ticks start over for its rows. */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        // Cleared first so that positions beyond a shorter new list leave no stale entries.
        checkeds.clear();
        for (int i = 0; i < list.size(); i++) {
            checkeds.put(i, false);
        }
        notifyDataSetChanged();
    }

    public Map<Integer, Boolean> getCheckeds() {
        return checkeds;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        SortModel model = list.get(position);
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.sort_friend_item, parent, false);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) view.findViewById(R.id.sort_catalog);
            holder.tvTitle = (TextView) view.findViewById(R.id.sort_title);
            holder.imgPhoto = (ImageView) view.findViewById(R.id.sort_photo);
            holder.change_doctor_checkBox = (CheckBox) view.findViewById(R.id.change_doctor_checkBox);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A header shows only when this row is the first of its letter. For example, with rows A,
        // A, B, positions 0 and 2 show headers.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(model.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvTitle.setText(model.getName());
        // A null or empty photo shows the grey placeholder directly. Otherwise Picasso loads the
        // full image URL at 100×100 in RGB_565, with placeholder and failure images.
        if (model.getPhoto() != null && !model.getPhoto().isEmpty()) {
            Picasso.with(mContext).load(ImgurlReturm.returnImgUrl(model.getPhoto()))
                    .placeholder(R.mipmap.img_head_symbol_gray).error(R.mipmap.ico_failtoload)
                    .config(Bitmap.Config.RGB_565).resize(100, 100).into(holder.imgPhoto);
        } else {
            holder.imgPhoto.setImageResource(R.mipmap.img_head_symbol_gray);
        }
        // A missing map entry reads as unticked. The CheckBox is set on every bind because a
        // recycled view keeps its previous state.
        holder.change_doctor_checkBox.setChecked(Boolean.TRUE.equals(checkeds.get(position)));
        return view;
    }

    /**
     * Holds one inflated row's child views, so findViewById runs only at inflation. The CheckBox
     * field is public, so it can be reached from outside the package.
     */
    public static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
        ImageView imgPhoto;
        public CheckBox change_doctor_checkBox;
    }

    /** The letter (as a char code) of the section of a row. */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the first letter's char code, so "B" gives 66; an empty sort letter throws.
        return list.get(position).getSortLetters().charAt(0);
    }

    /** The first row of a section, or -1 when no row is filed under that letter. */
    @Override
    public int getPositionForSection(int section) {
        // A linear scan from the top, so each call costs one pass, and getView calls it for every
        // bound row.
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
