/*
 * FileProvider subclass that only logs a line when created, then leaves all setup to FileProvider.
 */
package com.tordaro.sdk.provider;

import android.support.v4.content.FileProvider;

import com.tordaro.sdk.log.Log;

public class HbAssistProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        Log.i("application HbAssistProvider");
        return super.onCreate();
    }
}
