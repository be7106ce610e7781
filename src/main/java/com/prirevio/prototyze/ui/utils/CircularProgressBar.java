/*
 * Draws a ring-shaped progress indicator: a full track circle with a coloured arc on top whose
 * length follows the stored progress. setProgress stores the value and invalidates, and onDraw
 * recomputes all geometry from the current view size on each pass, so no layout state is kept
 * between calls.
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
 * A ring filled clockwise from the top by progress percent (0 to 100; more shows a full ring).
 */
public class CircularProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * Stored unclamped, so getProgress returns whatever was set, even outside 0 to 100.
     */
    private float mProgress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10dp in pixels; both paints use it so the arc lies exactly over the track.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.progress_track));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(ContextCompat.getColor(context, R.color.brand_teal));
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mTrackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Centres the largest square and pulls each edge in by half the stroke, since a stroke is
        // drawn centred on its path; a 200×100 view with a 10px stroke gives an oval from (55,5)
        // to (145,95).
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mTrackPaint);
        // Progress 25 gives a 90° sweep, and a negative value gives 0°; a start angle of -90 is
        // twelve o'clock, and positive sweeps run clockwise.
        float sweep = 360f * Math.max(0f, Math.min(100f, mProgress)) / 100f;
        canvas.drawArc(mOval, -90, sweep, false, mProgressPaint);
    }
}
