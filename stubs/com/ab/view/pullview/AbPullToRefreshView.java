/* Stand-in for the AndBase library (com.ab.*), which no registry serves: only the members the app calls. */

package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

/**
 * A vertical layout around one list: a pull down past the list's top calls onHeaderRefresh, a
 * pull up past its bottom calls onFooterLoad; onHeaderRefreshFinish and onFooterLoadFinish end them.
 * The gesture is taken from the list as soon as the finger passes the touch slop that way, before
 * the list starts scrolling and keeps the events; it fires once the drag is PULL_DISTANCE long.
 */
public class AbPullToRefreshView extends LinearLayout {
    private static final int PULL_DISTANCE = 60;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private AbListViewHeader headerView;
    private AbListViewFooter footerView;
    private final int touchSlop;
    private float downY;
    private boolean refreshing;
    private boolean loading;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new AbListViewHeader(context);
        footerView = new AbListViewFooter(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AbListViewHeader getHeaderView() {
        return headerView;
    }

    public AbListViewFooter getFooterView() {
        return footerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void onHeaderRefreshFinish() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onFooterLoadFinish() {
        loading = false;
        footerView.setVisibility(GONE);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean atTop() {
        View v = content();
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return v == null || v.getScrollY() <= 0;
    }

    private boolean atBottom() {
        View v = content();
        if (v instanceof AbsListView) {
            AbsListView list = (AbsListView) v;
            int count = list.getCount();
            return count == 0 || (list.getLastVisiblePosition() == count - 1
                    && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
        }
        if (v instanceof ScrollView) {
            ScrollView sv = (ScrollView) v;
            return sv.getChildCount() == 0 || sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && atTop()) || (dy < -touchSlop && atBottom());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            if (dy > PULL_DISTANCE && atTop()) {
                headerRefresh();
            } else if (dy < -PULL_DISTANCE && atBottom()) {
                footerLoad();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void headerRefresh() {
        if (refreshing || headerListener == null) {
            return;
        }
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        headerListener.onHeaderRefresh(this);
    }

    private void footerLoad() {
        if (loading || footerListener == null) {
            return;
        }
        loading = true;
        footerView.setVisibility(VISIBLE);
        footerListener.onFooterLoad(this);
    }

    /** The spinner row shown above the list while it reloads. */
    public static class AbListViewHeader extends LinearLayout {
        private final ProgressBar bar;

        public AbListViewHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            bar = new ProgressBar(context);
            addView(bar);
            setVisibility(GONE);
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            bar.setIndeterminateDrawable(drawable);
        }
    }

    /** The spinner row shown below the list while the next page loads. */
    public static class AbListViewFooter extends LinearLayout {
        private final ProgressBar bar;

        public AbListViewFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            bar = new ProgressBar(context);
            addView(bar);
            setVisibility(GONE);
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            bar.setIndeterminateDrawable(drawable);
        }
    }
}
