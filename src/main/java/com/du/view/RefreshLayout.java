/*
 * Adds load-more to SwipeRefreshLayout. onLayout finds the first ListView child once and listens
 * to its scrolls. dispatchTouchEvent records where a touch starts and last moves. On release or
 * scroll, the load listener is called when the list's last item is visible and the finger has
 * risen at least the touch slop. The caller must call setLoading(false) when loading ends, which
 * removes the footer and resets the touch points; no further load starts before then.
 */
package com.du.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull to refresh; with a ListView inside, a pull-up at the bottom of the list also loads more
 * (OnLoadListener), and the direction of the finger is reported (OnChangeListener: 1 up, 0 down).
 * With a RecyclerView inside it only refreshes.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    public interface OnChangeListener {
        void onChange(int changeOrientation);
    }

    /**
     * The minimum travel in pixels before a drag counts as a direction or a pull-up.
     */
    private final int mTouchSlop;
    private ListView mListView;
    private TextView mFooter;
    private OnLoadListener mOnLoadListener;
    private OnChangeListener mOnChangeListener;
    private boolean isLoading = false;
    /**
     * Raw screen Y values; mYDown minus mLastY is positive when the finger has moved up.
     */
    private float mYDown;
    private float mLastY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search ends once a ListView is found, so only the first one is used and later
        // layouts skip the search.
        for (int i = 0; mListView == null && i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                mListView = (ListView) getChildAt(i);
                mListView.setOnScrollListener(this);
                mFooter = new TextView(getContext());
                mFooter.setText("加载中…");
                // Built once and reused: setLoading adds and removes this same view.
                mFooter.setPadding(0, 24, 0, 24);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = event.getRawY();
                if (mOnChangeListener != null && Math.abs(mYDown - mLastY) > mTouchSlop) {
                    // Example: with a slop of 16, down at 500 and a move to 480 reports 1, while a
                    // move to 520 reports 0. It fires on every move past the slop, not once per
                    // gesture.
                    mOnChangeListener.onChange(mYDown > mLastY ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    loadData();
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // Example: with a slop of 16, down at 800 and last at 780 gives a travel of 20, enough
        // when the list is at its bottom and idle.
        return isBottom() && !isLoading && mYDown - mLastY >= mTouchSlop && mOnLoadListener != null;
    }

    private boolean isBottom() {
        // A list with no items never counts as being at the bottom.
        return mListView != null && mListView.getAdapter() != null && mListView.getAdapter().getCount() > 0
                && mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1;
    }

    private void loadData() {
        setLoading(true);
        mOnLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        // Without a ListView only the flag changes.
        if (mListView == null) {
            return;
        }
        if (loading) {
            // isSelectable false keeps the loading footer from responding to clicks.
            mListView.addFooterView(mFooter, null, false);
        } else {
            mListView.removeFooterView(mFooter);
            // Zeroing both points makes the travel 0, so an onScroll right after a load cannot
            // pass the check with the old gesture.
            mYDown = mLastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    public void setOnchangeListener(OnChangeListener changeListener) {
        mOnChangeListener = changeListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolling checks too, so a fling that reaches the end after a pull-up loads without
        // waiting for a release.
        if (canLoad()) {
            loadData();
        }
    }
}
