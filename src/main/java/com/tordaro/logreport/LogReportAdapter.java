/*
 * Gives empty bodies to most LogReportBuild hooks, so a concrete reporter overrides only the
 * events it cares about. initLogReport, onResumeReport, onGetOrderReport, onLoginReport,
 * onPayReport, onRegisterReport and onRegisterErrorReport stay abstract and must still be written
 * by each subclass.
 */
package com.tordaro.logreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordaro.PayParams;
import com.tordaro.UserExtraData;

import java.util.Map;

/**
 * 空实现,用于实现其他的logreport
 */
public abstract class LogReportAdapter extends LogReportBuild {

    @Override
    public void onCreateReport(Context context) {

    }

    @Override
    public void onPauseReport(Activity mActivity) {

    }

    @Override
    protected void onNewIntentReport(Intent intent) {

    }

    @Override
    protected void onStopReport(Activity mActivity) {

    }

    @Override
    protected void onDestroyReport(Activity mActivity) {

    }

    @Override
    protected void onRestartReport(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onConfigurationChangedReport(Configuration configuration) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle bundle) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    public void onEventReport(Object objects) {

    }

    public void onExitResult() {

    }

    public void submitExtendData(Activity mActivity, UserExtraData data) {

    }

    @Override
    public void onRetainReport(Context context) {
    }

    @Override
    public void onLogoutReport() {

    }

    /**
     * Declared only in this class, not in LogReportBuild; LogReportUtils.onPayReportEmulate can
     * reach it because it stores reporters as LogReportAdapter.
     */
    public void onPayEmulatedReport(PayParams payParams, String payType, boolean isSuccess) {

    }

    /**
     * The observer is discarded, so no data flows back unless a subclass overrides this.
     */
    @Override
    public void setDataCallback(IReportObserver obs) {
    }

    @Override
    public void setDataObeject(Object object) {

    }

    public void setData(Map<String, Object> map) {

    }

    @Override
    public void onReportInterval(String mGameEvent, Object... extension) {

    }

    @Override
    public void onReportRightNow(String mGameEvent, Object... extension) {

    }


    @Override
    public void retSetUrl() {

    }
}
