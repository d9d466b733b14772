/*
 * Same square sizing for a LinearLayout: the parent's offered specs are discarded and both sides
 * take the shorter screen dimension, so a 720 by 1280 portrait screen gives 720 by 720.
 */
package com.tordaro.sdk.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tordaro.sdk.utils.RUtils;

public class LoginBaseView_tencent extends LinearLayout {
    public LoginBaseView_tencent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginBaseView_tencent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginBaseView_tencent(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Comparing width to height picks the shorter side in either orientation; equal sides take
        // the width branch.
        if (RUtils.getScreenWidth(getContext()) > RUtils.getScreenHeight(getContext())) {
            setMeasuredDimension(RUtils.getScreenHeight(getContext()), RUtils.getScreenHeight(getContext()));
        } else {
            setMeasuredDimension(RUtils.getScreenWidth(getContext()), RUtils.getScreenWidth(getContext()));
        }


        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
