/*
 * Renders a numeric badge as a Drawable that can replace one layer of an icon. setCount turns the
 * number into display text and a draw flag, then invalidates. draw sizes the dot from the current
 * bounds and centres the text in it. Both paints take the alpha, while a color filter tints the
 * dot only.
 */
package com.prirevio.prototyze.notification;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prirevio.prototyze.R;

/**
 * A red dot with a white count, drawn in the top right corner of its bounds. Nothing is drawn
 * for a count of 0; counts above 99 show "99+".
 */
public class BadgeDrawable extends Drawable {

    private final Paint mBadgePaint;
    private final Paint mTextPaint;
    private final Rect mTextRect = new Rect();

    /**
     * Always "" while mWillDraw is false, so getCountText reports nothing for a hidden badge.
     */
    private String mCount = "";
    private boolean mWillDraw = false;

    public BadgeDrawable(Context context) {
        float textSize = context.getResources().getDimension(R.dimen.badge_text_size);

        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setColor(ContextCompat.getColor(context, R.color.badge_red));
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The count shown, "" when nothing is drawn.
     */
    public String getCountText() {
        return mCount;
    }

    public void setCount(int count) {
        // Example: 150 becomes "99+" and 7 becomes "7". A negative count first gets text but is
        // cleared below, because it is not above 0.
        mCount = count > 99 ? "99+" : Integer.toString(count);
        mWillDraw = count > 0;
        if (!mWillDraw) {
            mCount = "";
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // The radius is a quarter of the larger side. For 48 by 40 bounds it is 12, so the centre
        // is 12 left of the right edge and 12 below the top, and the dot fills the top right 24 by
        // 24 corner.
        float radius = ((Math.max(width, height) / 2)) / 2;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        // Measured on each draw because the count may have changed since the last draw.
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextRect);
        float textHeight = mTextRect.bottom - mTextRect.top;
        // With centre alignment, x is the middle of the text; adding half the glyph height to the
        // centre puts the baseline so the digits sit roughly centred vertically.
        canvas.drawText(mCount, centerX, centerY + textHeight / 2f, mTextPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBadgePaint.setAlpha(alpha);
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The text paint gets no filter, so the count keeps its white colour under a tint.
        mBadgePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the dot is left undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
