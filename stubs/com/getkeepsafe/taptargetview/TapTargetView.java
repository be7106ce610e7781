// Stand-in for taptargetview's highlight overlay: the library's current versions are built for
// AndroidX, while this app uses the support library. A dimmed full-screen layer over the activity
// with the target's title and description; a tap on the toolbar item's area counts as a target
// click, a tap elsewhere as an outer-circle click (or a cancel, when cancelable).
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TapTargetView extends FrameLayout {

    /**
     * What the overlay reports. By default a target click dismisses it, and so does a cancel.
     */
    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss(true);
        }

        public void onTargetLongClick(TapTargetView view) {
            onTargetClick(view);
        }

        public void onTargetCancel(TapTargetView view) {
            view.dismiss(false);
        }

        public void onOuterCircleClick(TapTargetView view) {
        }

        public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
        }
    }

    private final ViewGroup mParent;
    private final TapTarget mTarget;
    private final Listener mListener;
    private boolean mVisible;

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView view = new TapTargetView(activity, decor, target, listener);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.mVisible = true;
        return view;
    }

    public TapTargetView(Context context, ViewGroup parent, TapTarget target, Listener listener) {
        super(context);
        mParent = parent;
        mTarget = target;
        mListener = listener != null ? listener : new Listener();
        setBackgroundColor(colorOf(context, target.dimColorRes, 0xB3000000));
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(48, 48, 48, 48);
        text.setTextColor(colorOf(context, target.textColorRes, Color.WHITE));
        CharSequence description = target.description != null && target.description.length() > 0 ? "\n" + target.description : "";
        text.setText(String.valueOf(target.title) + description);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private static int colorOf(Context context, int res, int fallback) {
        try {
            return res != -1 ? ContextCompat.getColor(context, res) : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Only a finger lift counts, so a long press never reaches onTargetLongClick, which the
     * library fires on a long press.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        if (onTarget(event)) {
            mListener.onTargetClick(this);
        } else {
            // Every tap off the target gets onOuterCircleClick and then, when cancelable, a cancel
            // too, whereas the library sends a tap inside its outer circle only to
            // onOuterCircleClick and a tap beyond it only to the cancel.
            mListener.onOuterCircleClick(this);
            if (mTarget.cancelable && mVisible) {
                mListener.onTargetCancel(this);
            }
        }
        return true;
    }

    private boolean onTarget(MotionEvent event) {
        if (mTarget.toolbar == null) {
            return false;
        }
        View item = mTarget.toolbar.findViewById(mTarget.menuItemId);
        View anchor = item != null ? item : mTarget.toolbar;
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        return rect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    /**
     * Removes the overlay at once, whereas the library first plays an exit animation.
     */
    public void dismiss(boolean tappedTarget) {
        if (!mVisible) {
            return;
        }
        mVisible = false;
        mParent.removeView(this);
        mListener.onTargetDismissed(this, tappedTarget);
    }
}
