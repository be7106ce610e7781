package com.prirevio.prototyze.ui.audiovisualizer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.prirevio.prototyze.R;

/**
 * Bars that stand for the sound of a playing sample. There is no audio capture here: the bars
 * follow a fixed wave shape, moved along by the linked player's position (or by setProgress);
 * with nothing playing they lie flat.
 */
public class VisualizerView extends View {

    private static final int BAR_COUNT = 24;
    private static final long FRAME_MS = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MediaPlayer mPlayer;
    private float mProgress;
    private boolean mEnabled = true;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                mProgress = mPlayer.getDuration() > 0 ? (float) mPlayer.getCurrentPosition() / mPlayer.getDuration() : 0f;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public VisualizerView(Context context) {
        this(context, null);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(ContextCompat.getColor(context, R.color.brand_teal));
    }

    /**
     * Follows the player: the bars move while it plays.
     */
    public void link(MediaPlayer player) {
        mPlayer = player;
        removeCallbacks(mTick);
        post(mTick);
    }

    /**
     * Stops following the player; the bars lie flat.
     */
    public void release() {
        removeCallbacks(mTick);
        mPlayer = null;
        mProgress = 0f;
        invalidate();
    }

    /**
     * Moves the bars to a point of the sample (0 to 1) without a player.
     */
    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEnabled = enabled;
        invalidate();
    }

    private boolean isPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float slot = width / BAR_COUNT;
        float barWidth = slot * 0.6f;
        boolean active = mEnabled && (isPlaying() || mProgress > 0f);
        for (int i = 0; i < BAR_COUNT; i++) {
            float level = active
                    ? 0.2f + 0.8f * (float) Math.abs(Math.sin(i * 0.7 + mProgress * 40))
                    : 0.05f;
            float barHeight = Math.max(2f, height * level);
            float left = i * slot + (slot - barWidth) / 2;
            float top = (height - barHeight) / 2;
            canvas.drawRect(left, top, left + barWidth, top + barHeight, mPaint);
        }
    }
}
