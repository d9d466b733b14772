/*
 * Dialog fragment base that drops the title bar and window background, then inflates a layout
 * looked up by resource name and passes its root to initView. Subclasses supply the layout name
 * and wire their views in initView.
 */
package com.tordaro.sdk.dialog;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tordaro.sdk.utils.RUtils;

/**
 * 自定义大小的弹窗基类，布局按名字加载
 */
public abstract class BaseCustomDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                // Color 0 is fully transparent, so the layout's own background shows instead of
                // the default frame.
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            // Window features must be requested before content is set, which is why this runs
            // before inflation.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // getLayoutId returns a name, which RUtils turns into a layout id using the activity.
        View view = inflater.inflate(RUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    public abstract String getLayoutId();

    public abstract void initView(View view);
}
