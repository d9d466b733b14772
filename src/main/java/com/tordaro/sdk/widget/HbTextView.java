/*
 * TextView that sets the FontCache typeface from each of its three constructors. Labels created in
 * code or inflated from XML attributes therefore render with the same font.
 */
package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tordaro.sdk.utils.FontCache;

/**
 * 自定义TextView
 */
@SuppressLint("AppCompatCustomView")
public class HbTextView extends TextView {
    public HbTextView(Context context) {
        super(context);
        setBeTypeface(context);
    }

    public HbTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBeTypeface(context);
    }

    public HbTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBeTypeface(context);
    }

    /**
     * The typeface is only applied when FontCache returns one; a null result keeps the platform
     * font.
     */
    private void setBeTypeface(Context context) {
        Typeface typeface = FontCache.getBeTypeFace(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
