/*
 * Draws expanding rings from the view centre; each ring's progress lives in a one-element float
 * array shared between its ValueAnimator and onDraw. The animator writes a value from 0 to 1 and
 * invalidates on each frame, and onDraw turns that value into a radius and a fading alpha; a ring
 * leaves the list once it reaches 1.
 */
package com.prirevio.prototyze.ui.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.prirevio.prototyze.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Circles that grow from the centre and fade out; each newRipple() starts one more.
 */
public class RippleView extends View {

    private static final long DURATION_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each entry holds one ripple's progress, 0 to 1; a ripple waiting on its start delay stays at
     * 0.
     */
    private final List<float[]> mRipples = new ArrayList<>();

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.brand_teal));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * Starts one ripple; ripples started together overlap.
     */
    public void newRipple() {
        final float[] ripple = new float[]{0f};
        mRipples.add(ripple);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        // Delays the start by a third of the duration for each ripple already in the list: with
        // two present, the new one waits 800 ms.
        animator.setStartDelay((mRipples.size() - 1) * DURATION_MS / 3);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ripple[0] = (float) animation.getAnimatedValue();
                // Removing at full progress ends the ripple, which is fully transparent by then.
                if (ripple[0] >= 1f) {
                    mRipples.remove(ripple);
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Ripples still running.
     */
    public int getRippleCount() {
        // Also counts ripples still waiting for their start delay.
        return mRipples.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Rings grow until they touch the nearer edges, at half the smaller side.
        float maxRadius = Math.min(cx, cy);
        Iterator<float[]> iterator = mRipples.iterator();
        while (iterator.hasNext()) {
            float progress = iterator.next()[0];
            // Alpha falls as the ring grows; progress 0.5 gives 127.
            mPaint.setAlpha((int) (255 * (1f - progress)));
            canvas.drawCircle(cx, cy, maxRadius * progress, mPaint);
        }
    }
}
