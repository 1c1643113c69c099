// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library, not served by a registry):
// only what the app calls. Instead of sliding a row aside, a long press on a row offers the row's
// menu (made by the creator) as a list; the pick goes to the menu-item listener.
package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (menuCreator == null) {
                    return false;
                }
                final SwipeMenu menu = new SwipeMenu(getContext());
                menuCreator.create(menu);
                String[] titles = new String[menu.getMenuItems().size()];
                for (int i = 0; i < titles.length; i++) {
                    titles[i] = String.valueOf(menu.getMenuItems().get(i).getTitle());
                }
                new AlertDialog.Builder(getContext()).setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (menuItemClickListener != null) {
                            menuItemClickListener.onMenuItemClick(position, menu, which);
                        }
                    }
                }).show();
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }
}
