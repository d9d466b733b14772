/*
 * EditText that applies the shared FontCache typeface in every constructor. Entered text and hints
 * therefore use the same font as the other widgets in this package.
 */
package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.tordaro.sdk.utils.FontCache;

/**
 * 自定义EditText
 */
@SuppressLint("AppCompatCustomView")
public class HbEditText extends EditText {
    public HbEditText(Context context) {
        super(context);
        setBeTypeface(context);
    }

    public HbEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBeTypeface(context);
    }

    public HbEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBeTypeface(context);
    }

    /**
     * Leaves the default font in place when FontCache returns null instead of a typeface.
     */
    private void setBeTypeface(Context context) {
        Typeface typeface = FontCache.getBeTypeFace(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
