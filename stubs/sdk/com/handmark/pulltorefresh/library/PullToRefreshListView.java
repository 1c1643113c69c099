// Stand-in for Android-PullToRefresh's list (com.handmark.pulltorefresh.library.PullToRefreshListView).
// Like the library's list (ptrListViewExtrasEnabled, on by default), it holds a header row, so the
// data rows start at position 1.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        list.addHeaderView(new View(context), null, false);
        return list;
    }
}
