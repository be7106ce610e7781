/*
 * Runs a countdown by repeatedly posting one Runnable to a main-looper Handler: each run shows the
 * current number, plays the animation and reposts itself a second later until the count is spent,
 * then hides the TextView and notifies the listener. start() resets the count and begins the
 * chain; cancel() stops it without notifying anyone.
 */
package com.prirevio.prototyze.ui.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Counts down in a TextView, one number a second from the start count to 1, playing the
 * animation on each number; then tells the listener.
 */
public class CountDownAnimation {

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private final TextView mTextView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Animation mAnimation;
    private int mStartCount;
    /**
     * Next number to show; decremented by each run of mCountDown and reset by start().
     */
    private int mCurrentCount;
    private CountDownListener mListener;

    private final Runnable mCountDown = new Runnable() {
        @Override
        public void run() {
            // With a start count of 3 the view shows 3, 2 and 1 at 0s, 1s and 2s and is hidden at
            // 3s; a start count of 0 or less hides it and notifies at once.
            if (mCurrentCount > 0) {
                mTextView.setText(String.valueOf(mCurrentCount));
                mTextView.startAnimation(mAnimation);
                mCurrentCount--;
                mHandler.postDelayed(this, 1000);
            } else {
                mTextView.setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onCountDownEnd(CountDownAnimation.this);
                }
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        mTextView = textView;
        mStartCount = startCount;
        mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(1000);
    }

    public void start() {
        // Drops any pending run so a restart doesn't leave two chains ticking.
        mHandler.removeCallbacks(mCountDown);
        mTextView.setText(String.valueOf(mStartCount));
        mTextView.setVisibility(View.VISIBLE);
        mCurrentCount = mStartCount;
        mHandler.post(mCountDown);
    }

    public void cancel() {
        mHandler.removeCallbacks(mCountDown);
        mTextView.setText("");
        mTextView.setVisibility(View.GONE);
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
        // Keeps each step at one second when the given animation has no duration set.
        if (mAnimation.getDuration() == 0) {
            mAnimation.setDuration(1000);
        }
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    public void setStartCount(int startCount) {
        mStartCount = startCount;
    }

    public int getStartCount() {
        return mStartCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        mListener = listener;
    }
}
