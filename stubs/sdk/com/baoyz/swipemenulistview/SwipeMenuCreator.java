// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library, not served by a registry):
// only what the app calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
