/*
 * Base popup window whose subclass names its layout; initData inflates that layout by name, hands
 * it to initView for binding, then sets it as the content.
 */
package com.tordaro.sdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.tordaro.sdk.utils.RUtils;

public abstract class BasePopupWindow extends PopupWindow {

    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor does not call this, so no content view is set until a subclass runs it.
     */
    protected void initData() {

        LayoutInflater inflater = LayoutInflater.from(activity);

        View view = inflater.inflate(RUtils.addRInfo("layout", getLayoutId()), null);
        initView(view);
        setContentView(view);
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
