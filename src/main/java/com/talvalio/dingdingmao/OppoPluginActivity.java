/*
 * Relays callbacks of the host Activity to the HbApi singleton, so the channel SDK sees lifecycle,
 * activity-result, permission, configuration, new-intent and focus events. The constructor keeps
 * the Activity. The start, restart, resume, pause, stop and destroy relays pass that Activity to
 * HbApi. The other relays pass only the arguments of their own callback.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.tordaro.sdk.HbApi;
import com.talvalio.sdk.plugin.IPluginActivity;

public class OppoPluginActivity extends IPluginActivity {
    /**
     * The same object handed to the super constructor, kept here because the lifecycle relays need
     * it as their HbApi argument.
     */
    private Activity activity;

    public OppoPluginActivity(Activity activity) {
        super(activity);
        this.activity=activity;
    }

    @Override
    public void finish() {

    }

    /**
     * 原生ActivityonActivityResult回调接口
     *
     * @param requestCode 表示注册Activity时所传递的自定义请求码
     * @param resultCode  表示被调用者返回的结果码
     * @param data        表示被调用者返回的数据Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three arguments pass through unchanged, so a null data Intent reaches HbApi as null.
        HbApi.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    /**
     * 原生ActivityonConfigurationChange回调接口
     *
     * @param newConfig 目标配置参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        HbApi.getInstance().onConfigurationChanged(newConfig);

    }

    /**
     * 原生ActivityonCreate回调接口
     */
    @Override
    public void onCreate() {

    }

    /**
     * 原生ActivityonDestory回调接口
     * 退出游戏时调用（游戏/应用）
     */
    @Override
    public void onDestroy() {
        // Like the other lifecycle relays, destroy sends the Activity saved in the constructor
        // rather than any event data.
        HbApi.getInstance().onDestroy(activity);

    }

    /**
     * 原生ActivityonNewIntent回调接口
     * * 当Activity被重新调用（比如通过启动模式、PendingIntent）时，
     * * 如果FLAG_ACTIVITY_SINGLE_TOP标识被设置，则onNewIntent方法
     *
     * @param intent 启动被启Activity的Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        HbApi.getInstance().onNewIntent(intent);

    }

    /**
     * 原生ActivityonPause回调接口
     * * 当Activity暂停时调用
     */
    @Override
    public void onPause() {
        HbApi.getInstance().onPause(activity);
    }

    /**
     * 原生ActivityonRequestPermissionsResult回调接口
     * * Activity具备功能调用时的结果回调函数
     *
     * @param requestCode  权限申请请求码
     * @param permissions  权限数组，申请哪些权限会包含在该数组内
     * @param grantResults 权限结果数组，按照传入申请权限的顺序对应返回的结果，单次申请即为长度为1的数组
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the permission result before HbApi receives the same three
        // arguments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HbApi.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);

    }

    /**
     * 原生ActivityonRestart回调接口
     * * 当前的Activity被之前调用Activity调用时调用
     */
    @Override
    public void onRestart() {
        HbApi.getInstance().onRestart(activity);
    }

    /**
     * 原生ActivityonResume回调接口
     * * 当Activity失去暂停状态（或者重新调用时）调用
     */
    @Override
    public void onResume() {
        HbApi.getInstance().onResume(activity);

    }

    /**
     * 原生ActivityonSaveInstance回调接口
     *
     * @param outState 需要宝成的状态信息
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        HbApi.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 原生ActivityonStart回调接口
     * * 当Activity启动时调用
     */
    @Override
    public void onStart() {
        HbApi.getInstance().onStart(activity);
    }

    /**
     * 原生ActivityonStop回调接口
     * * 当Activity停止运行时调用
     */
    @Override
    public void onStop() {
        HbApi.getInstance().onStop(activity);
    }

    /**
     * 原生ActivityonWindowFocusChanged回调接口
     *
     * @param hasFocus focuschanged状态时的标识
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The order matches the permission relay: the base class first, then HbApi.
        super.onWindowFocusChanged(hasFocus);
        HbApi.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 原生ActivitystartActivity接口
     *
     * @param intent 需要启动的Activity的Intent
     */
    @Override
    public void startActivity(Intent intent) {

    }

    /**
     * A_B增强版startActivity接口
     *
     * @param intent  需要启动的Activity的Intent
     * @param options 是附加bundle，其可以为一个空包
     */    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    /**
     * 原生ActivitystartActivityForResult接口
     *
     * @param intent      需要启动的Activity的Intent
     * @param requestCode requestCode是请求码
     */    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    /**
     * 原生A_B增强版startActivityForResult接口
     *
     * @param intent      需要启动的Activity的Intent
     * @param requestCode requestCode是请求码
     * @param options     是附加bundle，其可以为一个空包
     */    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }
}
