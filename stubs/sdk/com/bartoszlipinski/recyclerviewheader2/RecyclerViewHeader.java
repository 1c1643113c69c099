// Stand-in for com.bartoszlipinski:recyclerview-header2 (RecyclerViewHeader): a layout placed over
// the top of a RecyclerView that makes room above the first row and scrolls away with the list.
package com.bartoszlipinski.recyclerviewheader2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class RecyclerViewHeader extends RelativeLayout {

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachTo(final RecyclerView recycler) {
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets only the first row of a vertical list, unlike the library, which also
                // handles horizontal and reversed layouts.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? getHeight() : 0;
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                setTranslationY(-rv.computeVerticalScrollOffset());
            }
        });
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (b - t != ob - ot) {
                    recycler.invalidateItemDecorations();
                }
            }
        });
    }
}
