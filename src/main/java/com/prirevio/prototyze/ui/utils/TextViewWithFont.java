/*
 * Text view that sets its typeface from bundled font assets loaded through FontCache. In XML the
 * font comes from an integer styleable attribute; in code it comes from the integer passed to
 * applyFont. Both paths use the same mapping of 0 to 9 onto ten font files, and any other value
 * falls back to the regular file. The code-only constructor has no attributes and sets the regular
 * file directly.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.prirevio.prototyze.R;

public class TextViewWithFont extends AppCompatTextView {

    /**
     * Inflation constructors read the font choice from the XML attributes after the superclass has
     * applied its own styling.
     */
    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    public TextViewWithFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context, attrs );
    }
    
    /**
     * With no AttributeSet there is nothing to read, so the regular font file is set directly.
     */
    public TextViewWithFont(Context context) {
        super(context);
        setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }
    
    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
    }

    public void applyFont(Context context, AttributeSet attrs) {
        // getInt(0, 0) reads the first attribute of the styleable, and a view that omits it gets
        // 0, the regular file. For example, a value of 4 selects the Semibold file.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithFont);
        // first attribute of the TextViewWithFont styleable selects the font style
        switch (typedArray.getInt(0, 0)) {
            case 0: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
                    break;
            case 1: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Bold.ttf"));
                    break;
            case 2: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Italic.ttf"));
                    break;
            case 3: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Light.ttf"));
                break;
            case 4: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Semibold.ttf"));
                break;
            case 5: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-ExtraBold.ttf"));
                break;
            case 6: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-BoldItalic.ttf"));
                break;
            case 7: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-LightItalic.ttf"));
                break;
            case 8: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-SemiboldItalic.ttf"));
                break;
            case 9: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-ExtraBoldItalic.ttf"));
                break;
                    
            
            // Values outside 0 to 9 fall back to the regular file rather than leaving the platform
            // default typeface.
            default: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
                     break;
        }
        // The TypedArray must be recycled after the value is read, so it can be reused.
        typedArray.recycle();
    }
    
    /**
     * Sets the font at runtime with the same 0 to 9 mapping as the XML path, so the two tables
     * must be kept in step. There is no TypedArray here, so nothing needs recycling.
     */
    public void applyFont(Context context, int fontStyle) {
        switch (fontStyle) {
            case 0: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
                    break;
                    
            case 1: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Bold.ttf"));
                    break;
                    
            case 2: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Italic.ttf"));
                    break;
            case 3: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Light.ttf"));
                break;
            case 4: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Semibold.ttf"));
                break;
            case 5: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-ExtraBold.ttf"));
                break;
            case 6: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-BoldItalic.ttf"));
                break;
            case 7: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-LightItalic.ttf"));
                break;
            case 8: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-SemiboldItalic.ttf"));
                break;
            case 9: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-ExtraBoldItalic.ttf"));
                break;
            default: setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));break;
        }
    }

}
