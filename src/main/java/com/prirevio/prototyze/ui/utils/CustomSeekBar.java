/*
 * Draws a segmented bar in place of the normal seek bar track: segments sit side by side from the
 * left padding, each taking its share of the summed percentages across the padded width, and an
 * optional triangle marks one segment. initData supplies the list and setSeekTriangle picks the
 * marked segment; both invalidate so onDraw repaints from the current state. Touches are
 * swallowed, so the user cannot move it.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * A bar split into coloured parts, one per session segment (its share of the session in percent),
 * with a small triangle under the current segment. The user can't drag it.
 */
public class CustomSeekBar extends AppCompatSeekBar {

    /**
     * One part of the bar: its width in percent of the whole and its colour.
     */
    public static class ProgressItem {
        private float progressItemPercentage;
        private int color;

        public float getProgressItemPercentage() {
            return progressItemPercentage;
        }

        public void setProgressItemPercentage(float progressItemPercentage) {
            this.progressItemPercentage = progressItemPercentage;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    /**
     * Held by reference, so later changes to the caller's list appear on the next redraw.
     */
    private ArrayList<ProgressItem> mProgressItemsList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();
    private boolean mShowTriangle;
    /**
     * Used only while mShowTriangle is set; an index outside the list draws no marker.
     */
    private int mTriangleIndex;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList) {
        mProgressItemsList = progressItemsList != null ? progressItemsList : new ArrayList<ProgressItem>();
        invalidate();
    }

    public ArrayList<ProgressItem> getProgressItems() {
        return mProgressItemsList;
    }

    /**
     * Shows (or hides) the marker under the segment at index.
     */
    public void setSeekTriangle(boolean show, int index) {
        mShowTriangle = show;
        mTriangleIndex = index;
        invalidate();
    }

    public int getSeekTriangleIndex() {
        // -1 signals that no marker is shown, whatever index was stored.
        return mShowTriangle ? mTriangleIndex : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false ignores every touch, so dragging never changes progress.
        return false;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Enforces at least 24dp of height so the bar and the marker have room.
        int minHeight = (int) (24 * getResources().getDisplayMetrics().density);
        if (getMeasuredHeight() < minHeight) {
            setMeasuredDimension(getMeasuredWidth(), minHeight);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The bar fills 25% to 60% of the height, leaving the lower 40% for the triangle.
        float barTop = height * 0.25f;
        float barBottom = height * 0.6f;
        // Widths are relative to this sum, so the percentages need not add up to 100: items of 1
        // and 3 get a quarter and three quarters of the width.
        float total = 0;
        for (ProgressItem item : mProgressItemsList) {
            total += item.getProgressItemPercentage();
        }
        // A zero or negative sum falls back to 100 so the width division below never divides by
        // zero.
        if (total <= 0) {
            total = 100;
        }
        float left = getPaddingLeft();
        for (int i = 0; i < mProgressItemsList.size(); i++) {
            ProgressItem item = mProgressItemsList.get(i);
            float right = left + width * item.getProgressItemPercentage() / total;
            mPaint.setColor(item.getColor());
            canvas.drawRect(left, barTop, right, barBottom, mPaint);
            if (mShowTriangle && i == mTriangleIndex) {
                float middle = (left + right) / 2;
                // Triangle height is 80% of the space below the bar, 32px of 40px on a 100px-tall
                // view; its tip sits just under the bar, and it is filled in the segment's colour
                // because mPaint still holds it.
                float size = (height - barBottom) * 0.8f;
                mTriangle.reset();
                mTriangle.moveTo(middle, barBottom + 1);
                mTriangle.lineTo(middle - size / 2, barBottom + size);
                mTriangle.lineTo(middle + size / 2, barBottom + size);
                mTriangle.close();
                canvas.drawPath(mTriangle, mPaint);
            }
            // The next segment starts where this one ended.
            left = right;
        }
    }
}
