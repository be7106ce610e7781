// Stand-in for fluidslider (com.ramotion.fluidslider): the library is Kotlin built for AndroidX,
// while this app uses the support library. A plain slider: a track with start and end labels and
// a bubble holding the bubble text at the position (0 to 1); dragging moves it and calls the
// position listener.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FluidSlider extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPosition = 0.5f;
    private String mBubbleText = "";
    private String mStartText = "0";
    private String mEndText = "100";
    private Function1<? super Float, Unit> mPositionListener;

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attribute set reaches only View, and colors and text sizes here are fixed, whereas the
     * library reads its own styled attributes for them.
     */
    public FluidSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(0xFF00897B);
        mTrackPaint.setStrokeWidth(4 * density);
        mBubblePaint.setColor(0xFF00897B);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
        mLabelPaint.setColor(0xFF212121);
        mLabelPaint.setTextSize(12 * density);
    }

    public float getPosition() {
        return mPosition;
    }

    public void setPosition(float position) {
        mPosition = Math.max(0f, Math.min(1f, position));
        invalidate();
    }

    public String getBubbleText() {
        return mBubbleText;
    }

    public void setBubbleText(String text) {
        mBubbleText = text != null ? text : "";
        invalidate();
    }

    public String getStartText() {
        return mStartText;
    }

    public void setStartText(String text) {
        mStartText = text != null ? text : "";
        invalidate();
    }

    public String getEndText() {
        return mEndText;
    }

    public void setEndText(String text) {
        mEndText = text != null ? text : "";
        invalidate();
    }

    public Function1<? super Float, Unit> getPositionListener() {
        return mPositionListener;
    }

    public void setPositionListener(Function1<? super Float, Unit> listener) {
        mPositionListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (64 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float radius() {
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float left = radius();
                float width = getWidth() - 2 * radius();
                if (width > 0) {
                    // Any down, move or up jumps the bubble to the touch x and reports it, and
                    // there are no begin or end tracking listeners as the library offers.
                    setPosition((event.getX() - left) / width);
                    if (mPositionListener != null) {
                        mPositionListener.invoke(mPosition);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float centerY = getHeight() / 2f;
        canvas.drawLine(r, centerY, getWidth() - r, centerY, mTrackPaint);
        canvas.drawText(mStartText, 0, getHeight() - 2, mLabelPaint);
        canvas.drawText(mEndText, getWidth() - mLabelPaint.measureText(mEndText), getHeight() - 2, mLabelPaint);
        float x = r + (getWidth() - 2 * r) * mPosition;
        // A plain circle takes the place of the library's animated fluid bubble.
        canvas.drawCircle(x, centerY, r, mBubblePaint);
        canvas.drawText(mBubbleText, x, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
    }
}
