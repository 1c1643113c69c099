/*
 * Builds a vertical column of item views from an adapter, centred on currentItem, and rebuilds the
 * whole column whenever the current item, the row count, the cyclic flag or the adapter's data
 * changes. setCurrentItem is the one place that moves the wheel: onTouchEvent turns finger travel
 * into whole rows and calls it, and it notifies change listeners. Touches start in the items so
 * that taps reach them, and onInterceptTouchEvent takes the gesture over once it becomes a drag.
 */
package com.jalvitra.my.bean.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.jalvitra.my.bean.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: shows the visible items around the current one (the current one in the middle, the others
 * faded). Dragging up or down moves the current item one row per item height; tapping an item
 * reports it to the clicking listeners.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    /**
     * The number of rows shown is visibleItems / 2 * 2 + 1, so an even count rounds up: 4 shows 5
     * rows.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private float lastY;
    private boolean scrolling;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The old adapter is unregistered first, so its data changes no longer rebuild this view.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        layoutItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        layoutItems();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        layoutItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false, 0);
    }

    /** Moves to the item (wrapping round on a cyclic wheel); the move is shown at once. */
    public void setCurrentItem(int index, boolean animated, int duration) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps into range: with 10 items, -1 becomes (-1 % 10 + 10) % 10 = 9, and 12 becomes
            // 2.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The column is rebuilt before listeners run, so they see the new one; an unchanged
            // index fires nothing.
            layoutItems();
            for (OnWheelChangedListener l : changingListeners) {
                l.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void layoutItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            // On a non-cyclic wheel, out-of-range positions become empty items, which keeps the
            // current item in the middle row: with currentItem 0 and 5 rows, positions -2 and -1
            // are empty.
            final int index = cyclic && count > 0 ? (i % count + count) % count : i;
            boolean real = index >= 0 && index < count;
            View item = real ? viewAdapter.getItem(index, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item == null) {
                continue;
            }
            // This compares the position, not the wrapped index, so with 3 items, 5 rows and
            // currentItem 0 the indices read 1, 2, 0, 1, 2 and only the middle 0 is highlighted.
            item.setAlpha(i == currentItem ? 1f : 0.35f);
            item.setSelected(i == currentItem);
            if (real) {
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (OnWheelClickedListener l : clickingListeners) {
                            l.onItemClicked(WheelView.this, index);
                        }
                    }
                });
            }
            addView(item);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here because the down event goes to the tapped item, not to onTouchEvent;
            // the gesture is taken over only once a move passes the touch slop.
            lastY = e.getY();
        }
        return e.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(e.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Falls back to 1 before layout, since a zero height would make the division below give
        // infinity or NaN.
        int rowHeight = getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 1;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingStarted(this);
                    }
                }
                // Truncates toward zero: with rows 40 high, a 95 px upward drag gives 2 rows and
                // moves lastY by 80, carrying 15 px into the next move; a downward drag gives
                // negative rows.
                int rows = (int) ((lastY - e.getY()) / rowHeight);
                if (rows != 0) {
                    lastY -= rows * rowHeight;
                    // On a non-cyclic wheel a move past either end is ignored, but lastY has
                    // already advanced, so the overshoot is dropped.
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : scrollingListeners) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }
}
