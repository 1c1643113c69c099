/*
 * Draws the wheel as a vertical LinearLayout holding one child per visible row, centred on
 * currentItem. Every setter ends in rebuild, which throws away all the children and creates new
 * ones from the adapter. A drag is caught in onInterceptTouchEvent and turned into whole-row steps
 * in onTouchEvent, and each step calls setCurrentItem, which rebuilds the rows. Tapping a real row
 * calls every clicking listener with that row's adapter index.
 */
package com.jalvitra.health.scrollwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item stands in the middle of the visible ones, a drag
 * turns the wheel a row at a time, and a tap on a row tells the clicking listeners its index.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * Rows run from -visibleItems/2 to +visibleItems/2, so an even count draws one more row than
     * asked. For example, 4 gives rows -2 to 2, which is five views.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    /**
     * lastY is the finger's last Y position. dragged collects movement not yet turned into a whole
     * row, and may be positive or negative.
     */
    private float lastY;
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Rebuilds at once. Setting the adapter first and then the current item leads to two
        // rebuilds.
        rebuild();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items, the call returns early and currentItem keeps its old value.
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Cyclic mode wraps the index: index -1 with 10 items gives (-1 % 10 + 10) % 10 = 9.
        // Otherwise the index is clamped, so 12 with 10 items gives 9.
        currentItem = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
        rebuild();
    }

    public void setCurrentItem(int index, boolean animated, int duration) {
        setCurrentItem(index);
    }

    private void rebuild() {
        // Old row views are never reused. The adapter is always passed null as convertView, so
        // each rebuild inflates fresh views.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemsCount();
        // With 5 visible items and currentItem 0, the rows cover indices -2 to 2.
        for (int row = -visibleItems / 2; row <= visibleItems / 2; row++) {
            int index = currentItem + row;
            if (cyclic && count > 0) {
                // In cyclic mode the indices wrap, so with 10 items, index -2 becomes 8 and the
                // wheel shows 8, 9, 0, 1, 2.
                index = (index % count + count) % count;
            }
            // In non-cyclic mode, indices outside 0 to count-1 get empty padding rows, so the
            // first item can still sit in the middle.
            View item = index >= 0 && index < count ? adapter.getItem(index, null, this) : adapter.getEmptyItem(null, this);
            if (item == null) {
                // A plain View stands in when the adapter returns null, so the row count and
                // layout positions stay fixed.
                item = new View(getContext());
            }
            // Only the middle row is fully opaque. All the others are drawn at 40% alpha.
            item.setAlpha(row == 0 ? 1f : 0.4f);
            // A final copy is taken so the click listener captures this row's index after
            // wrapping.
            final int clicked = index;
            // Padding rows get no click listener, so tapping them does nothing.
            if (index >= 0 && index < count) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop runs over a copy of the list, so a listener that adds another
                        // listener does not cause a ConcurrentModificationException.
                        for (OnWheelClickedListener l : new ArrayList<>(clickingListeners)) {
                            l.onItemClicked(WheelView.this, clicked);
                        }
                    }
                });
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new touch records its start point and clears any leftover drag, so movement from an
        // earlier gesture is not carried over.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragged = 0;
        }
        // Takes over the gesture only after more than 10 pixels of vertical movement. Smaller
        // moves still reach the rows as taps.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The row height is the view height divided by the number of rows, and never less than 1
        // so the loop below always ends. For example, height 500 with 5 rows gives 100.
        int rowHeight = getChildCount() == 0 ? 1 : Math.max(1, getHeight() / getChildCount());
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragged += event.getY() - lastY;
            lastY = event.getY();
            // Dragging down 250 with a row height of 100 steps currentItem back twice and leaves
            // 50 in dragged. Dragging up moves forward instead.
            while (Math.abs(dragged) >= rowHeight) {
                setCurrentItem(currentItem + (dragged > 0 ? -1 : 1));
                // Only one row's worth is taken off per step, and the remainder keeps its sign, so
                // slow drags still add up across events.
                dragged -= Math.signum(dragged) * rowHeight;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        // Every event is consumed, so touches on the wheel never pass to views behind it.
        return true;
    }
}
