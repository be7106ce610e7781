/*
 * Draws the bar as usual, then paints mText over its centre with a dark, centre-aligned 14sp
 * paint. setText and setTextColor invalidate the view so the next onDraw uses the new values. The
 * bar is determinate with a range of 0 to 100.
 */
package com.prirevio.prototyze.ui.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.prirevio.prototyze.R;

/**
 * A horizontal progress bar with a line of text (e.g. "45%") drawn in its middle.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private String mText = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the platform horizontal style, so the view renders as a bar rather than a
        // spinner.
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.app_text_dark));
        // 14 times scaledDensity is 14sp in pixels, so the text follows the user's font scale.
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setIndeterminate(false);
        setMax(100);
    }

    public synchronized void setText(String text) {
        // null becomes "", so onDraw can always measure and draw the text.
        mText = text != null ? text : "";
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.getTextBounds(mText, 0, mText.length(), mBounds);
        // Subtracting the text bounds' centerY from the middle centres the glyphs. For bounds from
        // top -10 to bottom 0, centerY is -5, so the baseline sits 5 px below the middle.
        canvas.drawText(mText, getWidth() / 2f, getHeight() / 2f - mBounds.centerY(), mTextPaint);
    }
}
