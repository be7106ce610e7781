/*
 * An EditText that sets an Open Sans typeface loaded from assets through FontCache, so each font
 * file is read only once. A view created in code always gets Regular. A view inflated from XML
 * reads an integer from the TextViewWithFont styleable and maps it to one of ten font files.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.prirevio.prototyze.R;

public class EditTextWithFont extends EditText {

    /**
     * There are no XML attributes here, so applyFont cannot run and Regular is set directly.
     */
    public EditTextWithFont(Context context) {
        super(context);
        setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
    }

    public EditTextWithFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    public EditTextWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    /**
     * Both overrides only forward to the superclass and leave its behavior unchanged.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
    }

    /**
     * Reads index 0 of the obtained array, which is the first attribute declared in the
     * TextViewWithFont styleable, and defaults to 0 when the attribute is absent.
     */
    public void applyFont(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewWithFont);
        int fontType = array.getInt(0, 0);

        // The value picks a file, for example 4 gives OpenSans-Semibold.ttf; any value outside 0
        // to 9 falls back to Regular, the same as 0.
        switch (fontType) {
            case 0:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
                break;
            case 1:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Bold.ttf"));
                break;
            case 2:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Italic.ttf"));
                break;
            case 3:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Light.ttf"));
                break;
            case 4:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Semibold.ttf"));
                break;
            case 5:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-ExtraBold.ttf"));
                break;
            case 6:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-BoldItalic.ttf"));
                break;
            case 7:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-LightItalic.ttf"));
                break;
            case 8:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-SemiboldItalic.ttf"));
                break;
            case 9:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-ExtraBoldItalic.ttf"));
                break;
            default:
                this.setTypeface(FontCache.getFontTypeFace(context, "fonts/OpenSans-Regular.ttf"));
                break;
        }
        // Returns the TypedArray for reuse, so it has to come after the last read from the array.
        array.recycle();
    }
}
