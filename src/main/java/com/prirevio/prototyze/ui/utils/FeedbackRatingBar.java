/*
 * A rating bar that sizes itself from the rating_star drawable, which the constructor loads and
 * onMeasure reads.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import com.prirevio.prototyze.R;

public class FeedbackRatingBar extends AppCompatRatingBar {

    private Drawable starDrawable;

    public FeedbackRatingBar(Context context) {
        this(context, null);
    }

    public FeedbackRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The drawable is used only for its intrinsic size, and it is loaded before the view can
        // be measured.
        starDrawable = ContextCompat.getDrawable(context, R.drawable.rating_star);
    }

    // Width fits five stars, height fits one
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored. For example, a 40x40 star gives 200x40 whatever the
        // layout asks for, and the count stays at five whatever the star count is.
        this.setMeasuredDimension(starDrawable.getIntrinsicWidth()*5, starDrawable.getIntrinsicHeight());
    }
}
