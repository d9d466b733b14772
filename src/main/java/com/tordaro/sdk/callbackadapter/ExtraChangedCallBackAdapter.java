package com.tordaro.sdk.callbackadapter;

import android.os.Bundle;

import com.tordaro.sdk.callback.ExtraChangedCallBack;

/**
 * 更新状态回调的空实现
 */
public class ExtraChangedCallBackAdapter implements ExtraChangedCallBack {

    /**
     * 通知状态改变
     */
    @Override
    public void onExtraChanged(int channelId, String result, Bundle data) {

    }
}
