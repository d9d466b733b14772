/*
 * EditText that watches its own text and calls a registered listener whenever an edit leaves it
 * empty. The listener is optional and can be set or replaced at any time through setmDelListener.
 */
package com.tordaro.sdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框，内容被删空时通知监听者
 */
@SuppressLint("AppCompatCustomView")
public class CustomEditText extends EditText {

    /**
     * Null until setmDelListener is called; while it is null, emptying the field does nothing.
     */
    private CustomEditTextDelListener mDelListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The watcher is added in the constructor, so it also sees text set from the layout or
        // from code, not only typing.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //内容删空
                if (s.length() == 0 && mDelListener != null) {
                    mDelListener.DelStr();
                }
            }
        });
    }

    public void setmDelListener(CustomEditTextDelListener delListener) {
        mDelListener = delListener;
    }

    public interface CustomEditTextDelListener {
        void DelStr();
    }
}
