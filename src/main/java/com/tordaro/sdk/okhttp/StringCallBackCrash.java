/*
 * Like StringCallBack, turns OkHttp results into onResponse(String) or onFail on the UI thread,
 * but posts through the Activity passed in instead of a main-looper Handler.
 */
package com.tordaro.sdk.okhttp;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.tordaro.sdk.log.Log;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public abstract class StringCallBackCrash implements Callback {

    Activity activity;

    /**
     * With a null activity, every result is only logged, and neither abstract method is ever
     * called.
     */
    public StringCallBackCrash(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull final IOException e) {
        if (activity == null) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null exception message yields an Exception with a null message.
                    String errorMsg = e.getMessage();
                    onFailByException(errorMsg);
                }
            });
        }
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) {
        // As in StringCallBack, the body is read here on OkHttp's thread, and always, so its
        // connection is released; the UI thread only gets the text.
        String body = null;
        try {
            // If reading the body fails, backStr stays null: a 200 then becomes the data-error
            // failure, and any other code becomes the network-error one.
            body = response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String backStr = body;
        if (activity == null) {
            Log.i(new Exception("activity is null in StringCallBackCrash").toString());
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String errorMsg;
                    // Only the code and isSuccessful are checked on the Response here, because its
                    // body was consumed above and can't be read again.
                    if (response.code() == 200) {
                        if (backStr != null && response.isSuccessful()) {
                            onResponse(backStr);
                        } else {
                            //数据异常
                            errorMsg = "数据异常";
                            onFailByException(errorMsg);
                        }
                    } else {
                        //网络异常
                        if (backStr != null) {
                            errorMsg = backStr;
                        } else {
                            errorMsg = "网络异常";
                        }
                        onFailByException(errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Wraps the text in a plain Exception so both failure paths reach onFail the same way.
     */
    private void onFailByException(String errorMsg) {
        Exception e = new Exception(errorMsg);
        onFail(e);
    }

    //以下为抽象方法
    public abstract void onResponse(String backStr);

    public abstract void onFail(Exception e);
}
