package com.prirevio.prototyze.ui.home.slidinguppanelhelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prirevio.prototyze.R;

/**
 * A layout of two children: the main content (first child) and a panel (second child) that sits
 * at the bottom. Collapsed, only the panel's top strip (panelHeight, default 64dp) shows;
 * expanded, the whole panel shows over the content. A tap on the collapsed strip expands the
 * panel; a tap on the top strip of the expanded panel collapses it. There is no drag.
 */
public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    /**
     * Told when the panel moves and when it settles in a state.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelExpanded(View panel);

        void onPanelCollapsed(View panel);

        void onPanelAnchored(View panel);

        void onPanelHidden(View panel);
    }

    private PanelState mPanelState = PanelState.COLLAPSED;
    private PanelSlideListener mPanelSlideListener;
    private int mPanelHeight;
    private boolean mTouchEnabled = true;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPanelHeight = getResources().getDimensionPixelSize(R.dimen.sliding_panel_height);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            mPanelHeight = a.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_panelHeight, mPanelHeight);
            a.recycle();
        }
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public PanelState getPanelState() {
        return mPanelState;
    }

    public void setPanelHeight(int height) {
        mPanelHeight = height;
        requestLayout();
    }

    public int getPanelHeight() {
        return mPanelHeight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * The panel child, or null while there is none.
     */
    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        mPanelState = state;
        applyState();
        View panel = getPanel();
        if (mPanelSlideListener == null) {
            return;
        }
        switch (state) {
            case EXPANDED:
                mPanelSlideListener.onPanelSlide(panel, 1f);
                mPanelSlideListener.onPanelExpanded(panel);
                break;
            case ANCHORED:
                mPanelSlideListener.onPanelSlide(panel, 0.5f);
                mPanelSlideListener.onPanelAnchored(panel);
                break;
            case COLLAPSED:
                mPanelSlideListener.onPanelSlide(panel, 0f);
                mPanelSlideListener.onPanelCollapsed(panel);
                break;
            case HIDDEN:
                mPanelSlideListener.onPanelHidden(panel);
                break;
            default:
                break;
        }
    }

    /**
     * Moves the panel to its state's place: its top strip at the bottom when collapsed, fully
     * shown when expanded, half shown when anchored, gone when hidden.
     */
    private void applyState() {
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        int height = panel.getHeight();
        switch (mPanelState) {
            case EXPANDED:
                panel.setVisibility(VISIBLE);
                panel.setTranslationY(0);
                break;
            case ANCHORED:
                panel.setVisibility(VISIBLE);
                panel.setTranslationY(height / 2f);
                break;
            case HIDDEN:
                panel.setVisibility(INVISIBLE);
                break;
            case COLLAPSED:
            default:
                panel.setVisibility(VISIBLE);
                panel.setTranslationY(Math.max(0, height - mPanelHeight));
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        if (panel != null) {
            // The panel hangs from the bottom edge, whatever its own gravity.
            int panelHeight = panel.getMeasuredHeight();
            int panelTop = (bottom - top) - getPaddingBottom() - panelHeight;
            panel.layout(panel.getLeft(), panelTop, panel.getRight(), panelTop + panelHeight);
        }
        applyState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && toggleOnStrip(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * A touch on the strip that no child takes (its arrow, its empty space) comes here: the panel
     * keeps it and toggles when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isOnStrip(ev)) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && toggleOnStrip(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isOnStrip(MotionEvent ev) {
        View panel = getPanel();
        if (!mTouchEnabled || panel == null || mPanelState == PanelState.HIDDEN) {
            return false;
        }
        float panelTop = panel.getTop() + panel.getTranslationY();
        return ev.getY() >= panelTop && ev.getY() <= panelTop + mPanelHeight;
    }

    /**
     * Expands a collapsed panel, or collapses an open one, when the touch is on its top strip.
     */
    private boolean toggleOnStrip(MotionEvent ev) {
        if (!isOnStrip(ev)) {
            return false;
        }
        if (mPanelState == PanelState.COLLAPSED) {
            setPanelState(PanelState.EXPANDED);
            return true;
        }
        if (mPanelState == PanelState.EXPANDED || mPanelState == PanelState.ANCHORED) {
            setPanelState(PanelState.COLLAPSED);
            return true;
        }
        return false;
    }
}
