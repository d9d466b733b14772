/*
 * Dialog that keeps its tag only through a WeakReference, so the dialog does not keep the tagged
 * object reachable.
 */
package com.tordaro.sdk.dialog;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 弱引用持有tag的Dialog，tag（如Activity）不会因静态持有的Dialog而泄漏
 */
public class WeakDialog extends Dialog {
    private WeakReference<Object> mTag;

    public WeakDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setTag(Object tag) {
        // Passing null clears the tag.
        mTag = tag == null ? null : new WeakReference<Object>(tag);
    }

    public Object getTag() {
        // Null both when no tag was set and when the tagged object has been collected, so callers
        // must check.
        return mTag == null ? null : mTag.get();
    }
}
