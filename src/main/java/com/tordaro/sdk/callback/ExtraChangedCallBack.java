package com.tordaro.sdk.callback;

import android.os.Bundle;

/**
 * 更新状态的回调接口
 */
public interface ExtraChangedCallBack {

    /**
     * 通知状态改变
     */
    void onExtraChanged(int channelId, String result, Bundle data);

}
