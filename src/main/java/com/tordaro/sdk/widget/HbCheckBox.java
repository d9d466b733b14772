/*
 * CheckBox that applies the typeface from FontCache in each of its constructors. Boxes built in
 * code and boxes inflated from layouts therefore share the same font.
 */
package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.tordaro.sdk.utils.FontCache;

/**
 * 自定义CheckBox
 */
@SuppressLint("AppCompatCustomView")
public class HbCheckBox extends CheckBox {
    public HbCheckBox(Context context) {
        super(context);
        setBeTypeface(context);
    }

    public HbCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBeTypeface(context);
    }

    public HbCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBeTypeface(context);
    }

    /**
     * A null typeface from FontCache is skipped, so the box falls back to the inherited font.
     */
    private void setBeTypeface(Context context) {
        Typeface typeface = FontCache.getBeTypeFace(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
