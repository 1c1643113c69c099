// Stand-in for Android-PullToRefresh's list (com.handmark.pulltorefresh.library.PullToRefreshListView).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // As in the library, the list's first row is the (empty) pull header, so taps on the
        // rows come with positions counted from 1.
        ListView list = new ListView(context, attrs);
        list.addHeaderView(new android.view.View(context), null, false);
        return list;
    }
}
