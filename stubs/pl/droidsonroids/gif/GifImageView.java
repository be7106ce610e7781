// Stand-in for android-gif-drawable's GifImageView: the library's GIF decoder is native code built
// for Android devices, which can't run here. A plain ImageView; GIF drawables set on it are the
// stand-in GifDrawable, which shows a still picture.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
