/*
 * Extends Spinner with two callbacks: a selection listener that also fires when setSelection picks
 * the item already selected, and a listener for window focus changes. The selection listener is
 * kept in its own field and also registered as the normal listener, so changed selections reach it
 * through the Spinner while unchanged ones are sent by setSelection.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * A Spinner that also reports re-selecting the selected item, and tells a listener when its
 * window focus changes (the drop-down opening or closing).
 */
public class CustomSpinner extends AppCompatSpinner {

    public interface WindowFocusChangeListener {
        void onSpinnerFocusChanged(boolean changed);
    }

    private AdapterView.OnItemSelectedListener mEvenIfUnchangedListener;
    private WindowFocusChangeListener mWindowFocusChangeListener;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called on every selection, including picking the item already selected.
     */
    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        mEvenIfUnchangedListener = listener;
        setOnItemSelectedListener(listener);
    }

    public void setOnWindowFocusChangeListener(WindowFocusChangeListener listener) {
        mWindowFocusChangeListener = listener;
    }

    @Override
    public void setSelection(int position) {
        // Read before calling super, since afterwards the position always matches.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        // Only an unchanged selection is reported here, because a changed one already reaches the
        // listener through the normal Spinner callback; the bounds check keeps out positions the
        // adapter doesn't have.
        if (sameSelected && mEvenIfUnchangedListener != null && getAdapter() != null
                && position >= 0 && position < getAdapter().getCount()) {
            mEvenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mWindowFocusChangeListener != null) {
            // Passes the new focus state straight through: true when the window gained focus.
            mWindowFocusChangeListener.onSpinnerFocusChanged(hasWindowFocus);
        }
    }
}
