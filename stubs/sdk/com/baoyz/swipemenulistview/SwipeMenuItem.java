// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library, not served by a registry):
// only what the app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One menu button: its title, colours and width. */
public class SwipeMenuItem {
    private String title;
    private int titleColor;
    private int titleSize;
    private int width;
    private Drawable background;

    public SwipeMenuItem(Context context) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }
}
