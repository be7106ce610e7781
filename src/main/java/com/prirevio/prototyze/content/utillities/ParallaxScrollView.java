/*
 * Extends ScrollView only to pass each scroll change on to one optional listener. The listener
 * gets the new and previous horizontal and vertical offsets, so a header can be moved to match.
 */
package com.prirevio.prototyze.content.utillities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll to a listener, so a header can move with it.
 */
public class ParallaxScrollView extends ScrollView {

    public interface OnScrollViewListener {
        void onScrollChanged(ParallaxScrollView v, int l, int t, int oldl, int oldt);
    }

    private OnScrollViewListener mOnScrollViewListener;

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the forwarding.
     */
    public void setOnScrollViewListener(OnScrollViewListener listener) {
        mOnScrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is told after ScrollView's own handling. l and t are the new offsets; oldl
        // and oldt are the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollViewListener != null) {
            mOnScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
