// Stand-in for expandable-layout's ExpandableLinearLayout (the library is served only for
// AndroidX, while this app uses the support library): a LinearLayout that is shown when expanded
// and gone when collapsed, without animation. It starts collapsed unless app:ael_expanded is true.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout {

    private boolean mExpanded;
    private ExpandableLayoutListener mListener;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only ael_expanded, whereas the library also reads attributes such as ael_duration,
     * ael_interpolator and ael_orientation.
     */
    public ExpandableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, com.prirevio.prototyze.R.styleable.expandableLayout);
            mExpanded = a.getBoolean(com.prirevio.prototyze.R.styleable.expandableLayout_ael_expanded, false);
            a.recycle();
        }
        setVisibility(mExpanded ? VISIBLE : GONE);
    }

    public void setListener(ExpandableLayoutListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Shows the layout at once and fires every callback back to back, whereas the library animates
     * the size change and calls onOpened only when that animation ends.
     */
    public void expand() {
        if (mListener != null) {
            mListener.onPreOpen();
            mListener.onAnimationStart();
        }
        mExpanded = true;
        setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onAnimationEnd();
            mListener.onOpened();
        }
    }

    public void collapse() {
        if (mListener != null) {
            mListener.onPreClose();
            mListener.onAnimationStart();
        }
        mExpanded = false;
        setVisibility(GONE);
        if (mListener != null) {
            mListener.onAnimationEnd();
            mListener.onClosed();
        }
    }

    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }
}
