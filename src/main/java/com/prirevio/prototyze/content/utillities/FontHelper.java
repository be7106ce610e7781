package com.prirevio.prototyze.content.utillities;

import android.content.Context;
import android.graphics.Typeface;

import com.prirevio.prototyze.ui.utils.FontCache;

/**
 * Typefaces of the app's asset fonts; FontCache loads and keeps them.
 */
public class FontHelper {

    /**
     * The font at the given asset path ("fonts/OpenSans-Semibold.ttf"); a bare name such as
     * "OpenSans-Semibold" is looked up under fonts/ with .ttf added.
     */
    public static Typeface getFont(Context context, String font) {
        String path = font;
        if (!path.startsWith("fonts/")) {
            path = "fonts/" + path;
        }
        if (!path.endsWith(".ttf") && !path.endsWith(".otf")) {
            path = path + ".ttf";
        }
        return FontCache.getFontTypeFace(context, path);
    }
}
