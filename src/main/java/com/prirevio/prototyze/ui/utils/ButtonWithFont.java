/*
 * Button that sets its OpenSans typeface from a custom XML attribute. The attribute-aware
 * constructors call applyFont, which reads the first ButtonWithFont styleable value and picks the
 * matching asset font through FontCache. The code-only constructor always uses the regular weight.
 */
package com.prirevio.prototyze.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.prirevio.prototyze.R;

public class ButtonWithFont extends AppCompatButton {

    public ButtonWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context,attrs);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
    }

    public ButtonWithFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context,attrs);
    }

    public ButtonWithFont(Context context) {
        super(context);
        // There is no AttributeSet here, so applyFont cannot run and the regular font is set
        // directly.
        setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-Regular.ttf"));
    }

    /**
     * The value at index 0 of the styleable defaults to 0 when the attribute is absent. Values 1
     * to 9 select a specific weight or style. 0 and any unmatched value fall back to Regular, so
     * an unknown value never leaves the button without a typeface set by this class.
     */
    public void applyFont(Context context,AttributeSet attributeSet){
        TypedArray typedArray =context.obtainStyledAttributes(attributeSet,R.styleable.ButtonWithFont);
        switch (typedArray.getInt(0,0)){
            case 1:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-Bold.ttf"));
                break;
            case 2:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-Italic.ttf"));
                break;
            case 3:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-Light.ttf"));
                break;
            case 4:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-Semibold.ttf"));
                break;
            case 5:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-ExtraBold.ttf"));
                break;
            case 6:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-BoldItalic.ttf"));
                break;
            case 7:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-LightItalic.ttf"));
                break;
            case 8:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-SemiboldItalic.ttf"));
                break;
            case 9:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-ExtraBoldItalic.ttf"));
                break;
            case 0:
            default:
                setTypeface(FontCache.getFontTypeFace(context,"fonts/OpenSans-Regular.ttf"));
                break;
        }
        // Recycled only after the value has been read, because reading a recycled TypedArray is
        // not allowed.
        typedArray.recycle();
    }
}
