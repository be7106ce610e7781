/*
 * Draws the whole source through a bitmap shader as a rounded rectangle onto a fresh ARGB_8888
 * bitmap of the same size. The margin band and the cut corners are left transparent.
 */
package com.prirevio.prototyze.content.utillities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image's corners by radius pixels, inset by margin
 * pixels. A radius of 0 keeps square corners.
 */
public class RoundedCornersTransformation implements Transformation {

    private final int mRadius;
    private final int mMargin;

    public RoundedCornersTransformation(int radius, int margin) {
        mRadius = radius;
        mMargin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The margin insets every side. A 100x80 image with margin 4 gives the rectangle (4, 4,
        // 96, 76).
        RectF rect = new RectF(mMargin, mMargin, width - mMargin, height - mMargin);
        // The same radius is used on both axes, so the corners are circular arcs.
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned, and the
        // shader no longer needs it after drawRoundRect.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Radius and margin are part of the key, so images transformed with different settings are
        // cached apart, for example "rounded(radius=8, margin=0)".
        return "rounded(radius=" + mRadius + ", margin=" + mMargin + ")";
    }
}
