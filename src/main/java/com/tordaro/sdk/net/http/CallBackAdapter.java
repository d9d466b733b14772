/*
 * Callback base that turns every error into a toast on the SDK's current activity, appending the
 * request id when one is present. It then passes the error to a hook that subclasses may override.
 */
package com.tordaro.sdk.net.http;

import android.text.TextUtils;

import com.tordaro.HbSdk;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.utils.ToastUtils;

import java.lang.reflect.Type;

public abstract  class CallBackAdapter<T extends BaseData> extends Callback<T> {

    public CallBackAdapter(Type mType) {
        super(mType);
    }


    @Override
    protected void onError(int ret, String msg,String requestId) {
        if(!TextUtils.isEmpty(requestId)){
            ToastUtils.toastShow(HbSdk.getInstance().getActivity(), (msg) + "\nrequestId : " + requestId);
        }else{
            ToastUtils.toastShow(HbSdk.getInstance().getActivity(), (msg));
        }
        // Runs only after the toast is shown; by default it does nothing.
        onErrorAfterToast(ret,  msg,  requestId);
    }
    protected void onErrorAfterToast(int ret, String msg,String requestId){

    }
}
