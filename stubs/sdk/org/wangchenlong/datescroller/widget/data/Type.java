// Stand-in for the DateScroller library's picker kinds (org.wangchenlong.datescroller.widget.data.Type).
package org.wangchenlong.datescroller.widget.data;

public enum Type {
    YEAR_MONTH_DAY, HOURS_MINS
}
