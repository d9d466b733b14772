/*
 * Turns a raw response into a typed result or an error. onAfter parses the JSON into T using the
 * stored Type, closes the loading dialog and checks ret. When ret is 1, it saves any non-empty
 * session id to BaseInfo.tempPhpsessid and then calls onNext. Any other ret goes to onError,
 * onErrorData and onErrorJavaBean, in that order. Any exception in that path, including one thrown
 * from onNext, is logged through LogReportUtils and reported as Code.CODE_JSON_ANALYSIS_ERROR.
 * onFailure passes transport errors straight to onError.
 */
package com.tordaro.sdk.net.http;

import android.text.TextUtils;

import com.tordaro.Code;
import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.status.BaseInfo;
import com.tordaro.sdk.utils.JsonUtils;
import com.tordaro.sdk.widget.LoadingDialog;

import java.lang.reflect.Type;

public abstract class Callback<T extends BaseData> {
    protected Type mType;
    public Type getmType() {
        return mType;
    }
    public Callback(Type mType) {
        this.mType = mType;
    }
    public  void onAfter(String json, String url, HttpRequest httpRequest) {
        try{
            // If fromJson yields null, t.getRet() throws and the catch reports it as a parse
            // failure.
            T t = JsonUtils.fromJson(json, mType);
            LoadingDialog.cancelDialogForLoading();
            if (t.getRet() == 1) {
            	//保存每次返回的sessionId
                if (!TextUtils.isEmpty(t.getSessionId())) {
                    BaseInfo.tempPhpsessid = t.getSessionId();
                }
                onNext(t);
            } else {
                // The request id is empty here, so CallBackAdapter shows the message without a
                // requestId line.
                onError(t.getRet(), t.getMsg(),"");
                onErrorData(t.getRet(), t.getMsg(), url, httpRequest.mParameters);
                onErrorJavaBean(t);
            }
        }catch (Exception e){
            e.printStackTrace();
            // The "do" entry from params, when there are any, labels the failure.
            String doStr=httpRequest.params == null ? null : httpRequest.params.get("do");
            LogReportUtils.getDefault().onCallBackErrReport(url, doStr , "url: "+url+",\nmsg: "+ e.getMessage()+", \njson: "+ json+",\nparameters"+httpRequest.mParameters);
            // With doStr "pay" and exception message "x", this gives "请求数据失败:pay:x"; with a null
            // doStr it gives "请求数据失败:x".
            String msg="请求数据失败:" + ((doStr == null?"":doStr+":")+e.getMessage());
            onError(Code.CODE_JSON_ANALYSIS_ERROR, msg,"");
            onErrorData(Code.CODE_JSON_ANALYSIS_ERROR, msg, url, httpRequest.mParameters);
        }
    }
    public  void onErrorData(int errCode, String errMsg, String url, String mParameters) {
    }
    public  void inProgress(float progress) {

    }
    public void onFailure(int errCode, String errMsg, String requestId) {
        onError(errCode,errMsg ,requestId);
    }
    protected abstract void onNext(T data);
    protected abstract void onError(int errCode, String errMsg , String requestId);
    protected void onErrorJavaBean(T data){

    }
    /**
     * A separate no-op overload, not called by the three-argument onAfter.
     */
    public void onAfter(String json) {

    }
}
