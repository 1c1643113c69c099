// Stand-in for the DateScroller library's result listener
// (org.wangchenlong.datescroller.widget.listener.OnDateSetListener).
package org.wangchenlong.datescroller.widget.listener;

import org.wangchenlong.datescroller.widget.DateScrollerDialog;

public interface OnDateSetListener {

    void onDateSet(DateScrollerDialog timePickerView, long milliseconds);
}
