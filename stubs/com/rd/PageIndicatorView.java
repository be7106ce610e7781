// Stand-in for PageIndicatorView (com.rd): the versions that are served are built for AndroidX,
// while this app uses the support library. A row of dots with the selected one in its own colour;
// it keeps the settings the app makes.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount = 3;
    private int mSelection = 0;
    private int mSelectedColor = 0xFF00897B;
    private int mUnselectedColor = 0xFFCFD8DC;
    private int mRadiusDp = 4;
    private int mPaddingDp = 8;
    private boolean mInteractiveAnimation;

    public PageIndicatorView(Context context) {
        super(context);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * The new dot is simply redrawn in the selected colour, with no transition between dots. The
     * library animates the change of selection.
     */
    public void setSelection(int position) {
        mSelection = position;
        invalidate();
    }

    public int getSelection() {
        return mSelection;
    }

    public void setSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setUnselectedColor(int color) {
        mUnselectedColor = color;
        invalidate();
    }

    public int getUnselectedColor() {
        return mUnselectedColor;
    }

    /**
     * Dot radius in dp.
     */
    public void setRadius(int radiusDp) {
        mRadiusDp = radiusDp;
        requestLayout();
    }

    public int getRadius() {
        return mRadiusDp;
    }

    /**
     * Space between dots in dp.
     */
    public void setPadding(int paddingDp) {
        mPaddingDp = paddingDp;
        requestLayout();
    }

    public int getPadding() {
        return mPaddingDp;
    }

    /**
     * The flag is only stored and never read here, so the dots never animate. The library instead
     * animates the selection as the pager scrolls when this is set.
     */
    public void setInteractiveAnimation(boolean interactiveAnimation) {
        mInteractiveAnimation = interactiveAnimation;
    }

    private float px(int dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float radius = px(mRadiusDp);
        int width = (int) (mCount * 2 * radius + Math.max(0, mCount - 1) * px(mPaddingDp)) + getPaddingLeft() + getPaddingRight() + 1;
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = px(mRadiusDp);
        float step = 2 * radius + px(mPaddingDp);
        float total = mCount * 2 * radius + Math.max(0, mCount - 1) * px(mPaddingDp);
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelection ? mSelectedColor : mUnselectedColor);
            canvas.drawCircle(x + i * step, y, radius, mPaint);
        }
    }
}
