/*
 * Button whose constructors all apply the shared typeface from FontCache. It therefore looks the
 * same whether it is created in code or inflated from XML with or without a style.
 */
package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.tordaro.sdk.utils.FontCache;

/**
 * 自定义Button
 */
@SuppressLint("AppCompatCustomView")
public class HbButton extends Button {
    public HbButton(Context context) {
        super(context);
        setBeTypeface(context);
    }

    public HbButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBeTypeface(context);
    }

    public HbButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBeTypeface(context);
    }

    /**
     * If FontCache returns null, the platform default font is kept and nothing is changed.
     */
    private void setBeTypeface(Context context) {
        Typeface typeface = FontCache.getBeTypeFace(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
