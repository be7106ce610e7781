/*
 * Draws one dot per page of the attached ViewPager's adapter and fills the dot of the current
 * page. setViewPager registers the view as the pager's page-change listener, so onPageSelected
 * keeps mCurrentPage in step and redraws. Every pager callback is then passed on to the optional
 * listener set through setOnPageChangeListener. The page count is read from the adapter on each
 * measure and draw, so a changed count shows only after notifyDataSetChanged or another layout
 * pass.
 */
package com.prirevio.prototyze.PageIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.prirevio.prototyze.R;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels, 4 dp. Dots sit three radii apart centre to centre, which leaves one
     * radius of gap between neighbours.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(ContextCompat.getColor(context, R.color.placeholder_grey));
        mPaintFill.setColor(ContextCompat.getColor(context, R.color.brand_teal));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Attaching the same pager again returns early, so this view is never added twice as that
        // pager's listener.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Unhooks the old pager so its page changes stop moving this indicator.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(this);
            // Takes the pager's page at attach time, since onPageSelected fires only on later
            // changes.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        // The dot count, and so the measured width, may differ for the new pager.
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // The attach must come first, because setViewPager resets mCurrentPage to the pager's item
        // and would undo a position set before it.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(item);
        }
        // Without a pager, only the drawn dot changes.
        mCurrentPage = item;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentPage;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator updates itself before the forwarded listener runs, as the interface
        // promises.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // For example, 3 pages at radius 4 give 3*8 + 2*4 + 1 = 33 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float step = 3 * mRadius;
        float total = count * 2 * mRadius + (count - 1) * mRadius;
        // Centres the row and starts at the first dot's centre. With a width of 100 and 3 dots of
        // radius 4, total is 32 and left is 38, so the centres are at 38, 50 and 62.
        float left = (getWidth() - total) / 2 + mRadius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
        }
    }
}
