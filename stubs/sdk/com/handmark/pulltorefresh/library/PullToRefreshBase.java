// Stand-in for Android-PullToRefresh's base view (com.handmark.pulltorefresh.library.PullToRefreshBase):
// a FrameLayout holding the list (made from the same XML attributes, so android:numColumns and the
// like reach it) and a label. When the list shows its first item and the finger drags down, or
// shows its last item and the finger drags up, the list follows the finger at half speed and the
// label shows the pull label; past 96 dp of drag it shows the release label, and letting go there
// starts a refresh: the label shows the refreshing label and the listener's onRefresh runs, with
// isHeaderShown() true for a pull from the top and isFooterShown() true for one from the bottom,
// until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends AbsListView> extends FrameLayout {

    /**
     * Lacks the library's DISABLED and MANUAL_REFRESH_ONLY modes.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends AbsListView> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The texts of one end: index 0 pull, 1 release, 2 refreshing; plus the last-updated line. */
    private final CharSequence[] headerLabels = {"Pull to refresh", "Release to refresh", "Loading…"};
    private final CharSequence[] footerLabels = headerLabels.clone();
    private CharSequence headerUpdated, footerUpdated;

    private final T refreshableView;
    private final TextView labelView;
    private final int labelHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private float startY;
    /** 0: no pull, 1: pulling from the top, -1: pulling from the bottom. */
    private int pull;
    private int shownLabel;
    private boolean refreshing;

    /**
     * Unlike the library, reads none of its ptr* attributes such as ptrMode; the mode changes only
     * through setMode, starting at PULL_FROM_START.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(android.R.id.list);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        labelHeight = (int) (48 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        labelView.setVisibility(GONE);
        addView(labelView, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Takes only the one-method listener; the library also accepts an OnRefreshListener2 with
     * separate pull-down and pull-up callbacks.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public final boolean isHeaderShown() {
        return pull > 0;
    }

    public final boolean isFooterShown() {
        return pull < 0;
    }

    /**
     * Resets even when no refresh is running, and snaps the list back with no scroll animation,
     * where the library scrolls it back smoothly.
     */
    public final void onRefreshComplete() {
        refreshing = false;
        pull = 0;
        labelView.setVisibility(GONE);
        refreshableView.setTranslationY(0);
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerUpdated = label;
                if (includeEnd) footerUpdated = label;
                showLabel(shownLabel);
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                setLabel(0, pullLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                setLabel(1, releaseLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                setLabel(2, refreshingLabel);
            }

            private void setLabel(int which, CharSequence label) {
                if (includeStart) headerLabels[which] = label;
                if (includeEnd) footerLabels[which] = label;
                showLabel(shownLabel);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, touches pass through to the list, which can scroll; the library by
        // default swallows them until onRefreshComplete.
        if (refreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            startPull(ev.getY() - startY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        float dy = ev.getY() - startY;
        float distance = Math.max(0, pull * dy);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    startPull(dy);
                } else {
                    refreshableView.setTranslationY(pull * distance / 2);
                    showLabel(distance >= 2 * labelHeight ? 1 : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull != 0 && distance >= 2 * labelHeight) {
                    refreshing = true;
                    refreshableView.setTranslationY(pull * labelHeight);
                    showLabel(2);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh(this);
                    }
                    return true;
                }
                onRefreshComplete();
                return true;
            case MotionEvent.ACTION_CANCEL:
                onRefreshComplete();
                return true;
            default:
                return false;
        }
    }

    /** Starts a pull when the finger has moved past the touch slop towards an end the list shows. */
    private void startPull(float dy) {
        if (dy > touchSlop && mode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            pull = 1;
        } else if (dy < -touchSlop && mode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            pull = -1;
        } else {
            return;
        }
        startY += dy;
        LayoutParams lp = (LayoutParams) labelView.getLayoutParams();
        lp.gravity = pull > 0 ? Gravity.TOP : Gravity.BOTTOM;
        labelView.setLayoutParams(lp);
        labelView.setVisibility(VISIBLE);
        showLabel(0);
    }

    private void showLabel(int which) {
        shownLabel = which;
        CharSequence label = (pull > 0 ? headerLabels : footerLabels)[which];
        CharSequence updated = pull > 0 ? headerUpdated : footerUpdated;
        // The last-updated text goes on a second line of the same label, where the library shows
        // it in its own smaller line under the main one.
        labelView.setText(updated == null ? label : label + "\n" + updated);
    }

    private boolean isReadyForPullStart() {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = refreshableView.getChildAt(0);
        return refreshableView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= refreshableView.getPaddingTop());
    }

    private boolean isReadyForPullEnd() {
        ListAdapter adapter = refreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
        return refreshableView.getLastVisiblePosition() >= refreshableView.getCount() - 1
                && (last == null || last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
    }
}
