/*
 * Supplies wheel rows by inflating one layout per row and writing text into it. Subclasses only
 * supply the item count and each index's text. getItem and getEmptyItem both reuse a given
 * convertView, or else inflate itemResource into the parent without attaching it. Observer
 * registration is accepted but ignored, so a data change only shows after the wheel is rebuilt.
 */
package com.jalvitra.health.scrollwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel items made of one text layout each; subclasses give the count and each item's text.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    private final Context context;
    /**
     * The layout resource is inflated for every row. Its root must be a TextView, or the casts
     * below throw ClassCastException.
     */
    private final int itemResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    /**
     * Called once per visible row each time getItem runs. It must return text for any index from 0
     * to the item count minus 1.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A non-null convertView is reused as is. It must also be a TextView, or the cast fails.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false));
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Empty rows use the same layout with blank text, so padding rows keep the same height as
        // real ones.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        ((TextView) view).setText("");
        return view;
    }

    /**
     * Registered observers are discarded and never notified. A caller must reset the adapter to
     * make the wheel redraw after the data changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
