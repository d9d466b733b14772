/*
 * Adapts OkHttp's background-thread Callback to two abstract methods run on the Android main
 * thread. Each OkHttp outcome is reduced to a Message whose arg1 marks success or failure and
 * whose obj carries the body or error text. A main-looper Handler then calls onResponse(String) or
 * onFail.
 */
package com.tordaro.sdk.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class StringCallBack implements Callback {

    private static final int NETWORKERROR = 0;// 失败
    private static final int NETWORKSUCCESS = 1;// 成功

    private Exception exception;

    /**
     * Bound to the main looper, so instances can be created on any thread. An exception thrown by
     * onResponse(String) is caught and passed to onFail.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.arg1 == StringCallBack.NETWORKERROR) {
                    if (msg.obj != null) {
                        exception = new Exception((String) msg.obj);
                    } else {
                        exception = new Exception("网络异常");
                    }
                    onFail(exception);
                } else if (msg.arg1 == StringCallBack.NETWORKSUCCESS) {
                    onResponse((String) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail(e);
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        Message message;
        message = Message.obtain();
        // The IOException's message may be null, and in that case the handler substitutes a fixed
        // network-error text.
        message.obj = e.getMessage();
        message.arg1 = StringCallBack.NETWORKERROR;
        handler.sendMessage(message);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        Message message;
        message = Message.obtain();
        try {
            // Success needs code 200 and a non-null body. Any other code is a failure whose text
            // is the error body if there is one: a 404 with body "not found" reaches onFail as
            // Exception("not found").
            if (response.code() == 200) {
                if (response.body() != null && response.isSuccessful()) {
                    // 数据
                    message.obj = response.body().string();
                    message.arg1 = StringCallBack.NETWORKSUCCESS;
                } else {
                    //数据异常
                    message.obj = "数据异常";
                    message.arg1 = StringCallBack.NETWORKERROR;
                }
            } else {
                //网络异常
                if (response != null && response.body() != null) {
                    message.obj = response.body().string();
                } else {
                    message.obj = "网络异常";
                }
                message.arg1 = StringCallBack.NETWORKERROR;
            }
        } catch (IOException e) {
            e.printStackTrace();
            message.obj = "数据异常";
            message.arg1 = StringCallBack.NETWORKERROR;
        }
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    //以下为抽象方法
    public abstract void onResponse(String content);

    public abstract void onFail(Exception e);
}
