/*
 * Builds one TextView tab per ViewPager page, laid out with equal weights. It draws an optional
 * full-width baseline and a bar under the current page's tab. setViewPager must come first: it
 * builds the tabs, wires taps to pager.setCurrentItem, and listens for page changes. On each page
 * change, updateTabs recolours the text and invalidate triggers onDraw, which moves the bar. The
 * colour, height and size setters only store a value and refresh.
 */
package com.belsanor.shopping.tabpagerindictor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (titles from its adapter), sharing the width;
 * the selected tab's text is coloured and underlined. A tab tap turns the pager to its page.
 */
public class TabPageIndicator extends LinearLayout {
    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_NOSAME
    }

    private final Paint paint = new Paint();
    private ViewPager pager;
    /**
     * Colours are ARGB ints. The bar and the selected text start with the same colour.
     */
    private int indicatorColor = 0xFF77BCB6;
    /**
     * Heights are in pixels, measured up from the bottom edge in onDraw.
     */
    private int indicatorHeight = 4;
    /**
     * Starts at 0, which means no baseline is drawn until setUnderlineHeight gives a positive
     * value.
     */
    private int underlineHeight;
    private int textColor = 0xE6000000;
    private int textColorSelected = 0xFF77BCB6;
    /**
     * Pixels, applied with COMPLEX_UNIT_PX rather than scaled sp.
     */
    private int textSize = 32;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout, like other ViewGroups, skips onDraw by default. Without this line,
        // neither the bar nor the baseline would ever appear.
        setWillNotDraw(false);
    }

    /**
     * The pager must already have its adapter, or getAdapter() is null here. The tabs are built
     * once from the adapter's count at this call, so pages added later get no tab.
     */
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Fires for taps and swipes alike, so text colours and the bar follow the page however it
        // changes.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        // Clears earlier tabs, so calling this again rebuilds the row instead of appending to it.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // The anonymous listener needs a final copy of the loop index.
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the row evenly; for example, 4 tabs in 1080 px get 270
            // px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setIndicatorMode(IndicatorMode mode) {
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        underlineHeight = height;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabs();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabs();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    /**
     * With no pager yet, every tab gets textColor; otherwise only the tab at getCurrentItem gets
     * textColorSelected.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? textColorSelected : textColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline uses a fixed translucent black across the full width, and the bar below is
        // drawn over it.
        if (underlineHeight > 0) {
            paint.setColor(0x1A000000);
            canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
        }
        // Skips the bar when the current page has no tab, such as an index beyond the tabs built.
        if (pager != null && pager.getCurrentItem() < getChildCount()) {
            View tab = getChildAt(pager.getCurrentItem());
            paint.setColor(indicatorColor);
            // The bar spans the tab's own left and right edges. Because the listener reacts only
            // to onPageSelected, the bar jumps to the new tab instead of sliding during a swipe.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
        }
    }
}
