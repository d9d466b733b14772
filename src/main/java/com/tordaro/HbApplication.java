/*
 * Application subclass that forwards its lifecycle callbacks to the HbSdk singleton after each
 * super call, logging create and attach.
 */
package com.tordaro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.tordaro.sdk.log.Log;

public class HbApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("application onAppCreate");
        HbSdk.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("application attachBaseContext");
        HbSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        HbSdk.getInstance().onConfigurationChanged(newConfig);
    }
}
