// Stand-in for android-gif-drawable's GifDrawable: the library decodes GIFs with native code built
// for Android devices, which can't run here. It shows the resource as a still picture (the first
// frame that the platform's decoder gives) and keeps the speed and loop count it was given.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.io.IOException;

public class GifDrawable extends Drawable {

    private final Drawable mFrame;
    private float mSpeed = 1f;
    private int mLoopCount = 0;

    public GifDrawable(Resources res, int id) throws IOException {
        try {
            mFrame = res.getDrawable(id, null);
        } catch (Resources.NotFoundException e) {
            throw new IOException("no GIF resource " + id, e);
        }
    }

    public void setSpeed(float factor) {
        mSpeed = factor;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setLoopCount(int loopCount) {
        mLoopCount = loopCount;
    }

    public int getLoopCount() {
        return mLoopCount;
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mFrame.setBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        mFrame.draw(canvas);
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mFrame.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mFrame.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
