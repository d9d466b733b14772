/*
 * Sends a built HttpRequest through OkHttpManger with its URL, connect type and the form-encoded
 * string made by PostFormBuilder. The async path also passes the method code. It can show a
 * loading dialog and reports back through the stored Callback. The sync path blocks and hands the
 * body to the caller or to a given Callback. Async failures are reported to LogReportUtils before
 * the callback hears of them.
 */
package com.tordaro.sdk.net.http;

import android.content.DialogInterface;

import com.tordaro.logreport.LogReportUtils;
import com.tordaro.sdk.log.Log;
import com.tordaro.sdk.okhttp.OkHttpManger;
import com.tordaro.sdk.okhttp.StringCallBack;
import com.tordaro.sdk.widget.LoadingDialog;

public class RequestCall implements DialogInterface.OnCancelListener {

    private HttpRequest httpRequest;
    private int         method;
    private Callback<?> callback;

    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;

    public void doGetData() {
        if (httpRequest.params != null && httpRequest.params.containsKey("do")) {
            Log.i("do=" + httpRequest.params.get("do"));
        }
        // The dialog is shown before dispatch only when the builder asked for it; both async
        // outcomes cancel it.
        if (httpRequest.paramsBus != null && httpRequest.paramsBus.isShowprogressDia()) {
            LoadingDialog.showDialogForLoading(httpRequest.paramsBus.getmActivity(), httpRequest.paramsBus.getDiaMsg(), true);
        }
        Log.e("Async request-----url: " + httpRequest.url + "\nparams: " + httpRequest.mParameters);
        OkHttpManger.getInstance().postAsynBackString(httpRequest.url, method, httpRequest.connectType,
                httpRequest.mParameters, new StringCallBack() {
                    @Override
                    public void onResponse(String result) {
                        LoadingDialog.cancelDialogForLoading();
                        Log.e("Async onResponse,url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters + "\nresult : " +
                                result + "\n");
                        // With no callback set, the response is only logged.
                        if (callback != null) {
                            callback.onAfter(result, httpRequest.url, httpRequest);
                        }
                    }

                    @Override
                    public void onFail(final Exception e) {
                        LoadingDialog.cancelDialogForLoading();
                        /** 错误及时上报*/
                        LogReportUtils.getDefault().onErrReport(1, "onFailure: " + e.getMessage(), httpRequest.url, httpRequest.mParameters);

                        Log.e("Async onFail(),url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters + "\nerrorMessage :" +
                                e.getMessage() + "\n");

                        // Failures reach the callback with the fixed code 302, the URL plus the
                        // exception message, and the request id, so the caller can match the
                        // failure to its request.
                        if (callback != null) {
                            callback.onFailure(302, httpRequest.url + " \n " + e.getMessage(), httpRequest
                                    .requestId);
                        }
                    }
                }
        );
    }

    public String doGetDataSync(Callback<?> call, String tag) {
        String result;
        Log.e(tag, "sync request-----url: " + httpRequest.url + "\nparams: " + httpRequest.mParameters);
        result = OkHttpManger.getInstance().postSynBackString(httpRequest.url, httpRequest.connectType, httpRequest.mParameters);

        Log.e(tag, "sync response-----url : " + httpRequest.url + " \n parameters : " + httpRequest.mParameters + "\nresult : " + result +
                "\n");
        // With a callback, the body goes to onAfter and "" is returned; without one, the raw body
        // is returned.
        if (call != null) {
            call.onAfter(result, httpRequest.url, httpRequest);
            result = "";
        }

        return result;

    }

    public RequestCall(HttpRequest httpRequest, int method) {
        this.httpRequest = httpRequest;
        this.method = method;
    }


    /**
     * Stores the callback that both async outcomes use.
     */
    public void execute(Callback callback) {
        this.callback = callback;
        doGetData();
    }

    /**
     * Leaves the callback field as it was, so a call executed before with a callback reuses it,
     * while a fresh one reports to nobody.
     */
    public void execute() {
        doGetData();
    }


    public String executeSync(Callback<?> callback) {
        // The no-tag overloads log under the tag "tordaro".
        return doGetDataSync(callback, "tordaro");
    }

    public String executeSync(Callback<?> callback, String tag) {
        return doGetDataSync(callback, tag);
    }

    public String executeSync() {
        return doGetDataSync(null, "tordaro");
    }

    public String executeSync(String tag) {
        return doGetDataSync(null, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }


}
