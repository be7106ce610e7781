/*
 * Extends RecyclerView so that, whenever scrolling comes to rest, it snaps a child onto an
 * external indicator view and reports that child's position. onScrolled records the latest scroll
 * direction as a code from 0 to 3. On idle, a pluggable IntersectionFunction, given that code,
 * picks the first visible child touching the indicator, and a pluggable DistanceCalculator scrolls
 * it. The layout manager must be a LinearLayoutManager, and an IntersectionFunction must be set
 * before the list goes idle with visible children, since both are used without checks.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class StickyRecyclerView extends RecyclerView {

    /**
     * Stored only to be passed through to the intersection and distance callbacks.
     */
    private View indicator;
    /**
     * 1 for negative dx, 0 for positive dx, 3 for negative dy, 2 for positive dy, as set in
     * setScrollDirection.
     */
    private int mScrollDirection;
    private DistanceCalculator distanceCalculator;
    private IntersectionFunction intersectionFunction;
    private OnCenterItemChangedListener mCenterItemChangedListener;
    private ScrollStateListener scrollStateListener;

    public StickyRecyclerView(Context context) {
        super(context);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicator(View indicator) {
        this.indicator = indicator;
    }

    public void setIntersectionFunction(IntersectionFunction intersectionFunction) {
        this.intersectionFunction = intersectionFunction;
    }

    public void setDistanceCalculator(DistanceCalculator distanceCalculator) {
        this.distanceCalculator = distanceCalculator;
    }

    public void setScrollStateListener(ScrollStateListener scrollStateListener) {
        this.scrollStateListener = scrollStateListener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // On each idle transition the list snaps first, then reports the matching index, then
        // signals the end of scrolling; the index comes from a separate search.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            scrollToViewCenter(findViewAtIndicatorPosition());
            if (mCenterItemChangedListener != null) {
                mCenterItemChangedListener.onCenterItemChanged(findViewIndexAtIndicatorPosition());
            }
            if (scrollStateListener != null) scrollStateListener.onScrollEnd();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        setScrollDirection(dx, dy);
        ScrollStateListener scrollStateListener = this.scrollStateListener;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(velocityX, velocityY);
    }

    /**
     * Scans visible positions from first to last and returns the first match. It returns 0 when
     * nothing matches, which cannot be told apart from a real match at position 0.
     */
    public int findViewIndexAtIndicatorPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisibleEleIndex = layoutManager.findLastVisibleItemPosition();
        int firstVisibleEleIndex = layoutManager.findFirstVisibleItemPosition();

        View child = null;

        for (int i = firstVisibleEleIndex; i <= lastVisibleEleIndex; i++) {
            child = layoutManager.findViewByPosition(i);
            if (child != null && intersectionFunction.isViewIntersectingTheIndicator(child
                , indicator, mScrollDirection)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same scan as the index version, but falls back to the view at adapter position 0. That view
     * is null when item 0 is not laid out, and scrollToViewCenter then does nothing.
     */
    public View findViewAtIndicatorPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int lastVisibleEleIndex = layoutManager.findLastVisibleItemPosition();
        int firstVisibleEleIndex = layoutManager.findFirstVisibleItemPosition();
        View child = null;

        for (int i = firstVisibleEleIndex; i <= lastVisibleEleIndex; i++) {
            child = layoutManager.findViewByPosition(i);
            if (child != null && intersectionFunction.isViewIntersectingTheIndicator(child
                , indicator, mScrollDirection)) {
                return child;
            }
        }
        View firstView = layoutManager.findViewByPosition(0);
        return firstView;
    }

    public void scrollToViewCenter(View view) {
        // Without a calculator or a view this is a no-op.
        if (distanceCalculator != null && view != null) {
            distanceCalculator.calculateDistanceAndScroll(view, indicator, this);
        }
    }

    public int getScrollDirection() {
        return mScrollDirection;
    }

    private void setScrollDirection(int dx, int dy) {
        // dx is checked first, so horizontal wins when both deltas are non-zero; when both are
        // zero the previous code is kept.
        if (dx != 0) {
            // horizontal
            mScrollDirection = (dx < 0) ? 1 : 0;
        } else if (dy != 0) {
            // vertical
            mScrollDirection = (dy < 0) ? 3 : 2;
        }
    }

    public void setOnCenterItemChangedListener(OnCenterItemChangedListener listener) {
        mCenterItemChangedListener = listener;
    }

    public void moveLevelToCenter(View view) {
        scrollToViewCenter(view);
    }

    public interface DistanceCalculator {
        void calculateDistanceAndScroll(View view, View indicator, RecyclerView recyclerView);
    }

    public interface IntersectionFunction {
        boolean isViewIntersectingTheIndicator(View child, View indicater, int scrollDirection);
    }

    public interface OnCenterItemChangedListener {
        void onCenterItemChanged(final int adapterPosition);
    }

    public interface ScrollStateListener {
        void onScrollEnd();
    }
}
