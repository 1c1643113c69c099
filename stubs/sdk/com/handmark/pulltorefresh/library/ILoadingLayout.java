// Stand-in for Android-PullToRefresh's label setter (com.handmark.pulltorefresh.library.ILoadingLayout).
package com.handmark.pulltorefresh.library;

/**
 * Lacks the library's setLoadingDrawable and setTextTypeface.
 */
public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
