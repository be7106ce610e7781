/*
 * Caches Typefaces by asset path, so each font file is created from assets once and the same
 * instance is reused after that.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {
    private static Map<String, Typeface> fontMap = new HashMap<String, Typeface>();

    public static Typeface getFontTypeFace(Context context, String fontPath) {
        if (fontMap.containsKey(fontPath))//if it has the font type face
            return fontMap.get(fontPath);

        // On a miss, the font is loaded from the context's assets and stored under the exact path
        // string given.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        fontMap.put(fontPath, typeface);

        return typeface;
    }
}
