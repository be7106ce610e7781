/*
 * Draws a rounded horizontal bar: a full-width track and, on top, a fill whose width is progress
 * divided by goal. Setters store the values and invalidate, and onDraw derives the fill from the
 * current size on each pass.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.prirevio.prototyze.R;

/**
 * A horizontal bar of progress towards a goal (e.g. sessions done out of all sessions).
 */
public class ProgressView extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Default goal of 100, so progress reads as a percent until setGoal changes it.
     */
    private int mGoal = 100;
    private int mProgress = 0;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.progress_track));
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.brand_teal));
    }

    public void setGoal(int goal) {
        mGoal = goal;
        invalidate();
    }

    public int getGoal() {
        return mGoal;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 8dp of height; resolveSize gives way to an exact or smaller limit from the
        // parent.
        int height = (int) (8 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // A goal or progress of zero or less draws the track only, which also avoids dividing by
        // zero.
        if (mGoal > 0 && mProgress > 0) {
            // Float division keeps fractions: progress 4 of goal 10 fills 40% of the width, and
            // progress above the goal fills all of it.
            float fraction = Math.min(1f, (float) mProgress / mGoal);
            mRect.set(0, 0, getWidth() * fraction, getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
        }
    }
}
