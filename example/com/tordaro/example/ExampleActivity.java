/*
 * Acts as a game that drives the HbApi SDK. onCreate lays out one tagged button per SDK job and a
 * result text, then calls HbApi.initSDK with this activity as the SDKCallBack. Every lifecycle
 * override calls super and then the matching HbApi method. SDKCallBack results, and the results of
 * the bind-phone and real-name listeners, all go through show, which records them in results, the
 * log, standard output and the screen. ExampleLauncher clicks the buttons by tag and waits on
 * results and user.
 */
package com.tordaro.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordaro.PayParams;
import com.tordaro.SDKCallBack;
import com.tordaro.UserExtraData;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.dialog.AuthenticationDialog;
import com.tordaro.sdk.dialog.BindingPhoneDialog;
import com.tordaro.sdk.model.ExtensionBean;
import com.tordaro.sdk.model.FcmData;
import com.tordaro.sdk.model.SDKUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The example game: forwards its lifecycle to HbApi, initialises the SDK and has one button per
 * HbApi job. Every SDKCallBack result is shown on screen and in the log.
 */
public class ExampleActivity extends Activity implements SDKCallBack {

    /**
     * The names double as view tags. ExampleLauncher finds buttons by these tags, so renaming one
     * breaks its -Dbuttons lookups and its login step.
     */
    public static final String[] BUTTONS = {"login", "pay", "role", "center", "bindphone",
            "realname", "floatshow", "floathide", "logout", "exit"};

    /**
     * Only grows. ExampleLauncher waits for its size to increase after each click, and treats the
     * first entry as the sign that init has answered.
     */
    public final List<String> results = new ArrayList<>();
    /**
     * Set by every login result, including a null one, so it holds the latest login and stays null
     * until one arrives.
     */
    public SDKUser user;
    private TextView resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Example game");
        title.setTextSize(20);
        root.addView(title);
        for (final String name : BUTTONS) {
            Button button = new Button(this);
            button.setText(name);
            button.setTag(name);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(name);
                }
            });
            root.addView(button);
        }
        // resultView must exist before initSDK runs below, because onInitResult writes to it
        // through show.
        resultView = new TextView(this);
        root.addView(resultView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        // Runs as the last step, so the layout and resultView are ready for any callback, and
        // registering this as the callback routes all SDK results to show.
        HbApi.getInstance().initSDK(this, savedInstanceState, this);
    }

    public void click(String name) {
        HbApi api = HbApi.getInstance();
        // A name that matches no case does nothing.
        switch (name) {
            case "login": api.login(this); break;
            case "pay": api.pay(this, payParams()); break;
            // Uses data type 3, which UserExtraData documents as entering the game.
            case "role": api.submitExtendData(this, roleData(3)); break;
            case "center": api.accountCenter(this); break;
            case "bindphone":
                // These two jobs report through their own listeners instead of SDKCallBack, and
                // still go through show so their results are counted in results.
                api.bindPhone(this, new BindingPhoneDialog.BindPhoneListener() {
                    @Override public void onSuccess() { show("bindPhone onSuccess"); }
                    @Override public void onFail() { show("bindPhone onFail"); }
                });
                break;
            case "realname":
                api.authentication(this, new AuthenticationDialog.AuthenticationListener() {
                    @Override public void onSuccess(FcmData.FcmDataInfo info) { show("authentication onSuccess adult=" + info.getAdult()); }
                    @Override public void onFail() { show("authentication onFail"); }
                });
                break;
            case "floatshow": api.showFloatView(); break;
            case "floathide": api.hideFloatView(); break;
            case "logout": api.logout(this); break;
            case "exit": api.exit(this); break;
        }
    }

    /**
     * A fixed order: 1 item of gem60 at price 6 for 60 coins. orderID and payNotifyUrl stay null,
     * so PayParams.toJson leaves those keys out.
     */
    public static PayParams payParams() {
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setBuyNum(1);
        params.setCoinNum(60);
        params.setProductId("gem60");
        params.setProductName("60钻石");
        params.setProductDesc("60 gems");
        params.setRoleId("r1");
        params.setRoleName("勇者");
        params.setRoleLevel(10);
        params.setServerId("s1");
        params.setServerName("一区");
        params.setVip("1");
        params.setExtension("ext-example");
        return params;
    }

    /**
     * Here roleLevel and moneyNum are strings and vip is an int, whereas PayParams takes roleLevel
     * as an int and vip as a string.
     */
    public static UserExtraData roleData(int dataType) {
        UserExtraData data = new UserExtraData();
        data.setDataType(dataType);
        data.setServerID("s1");
        data.setServerName("一区");
        data.setRoleID("r1");
        data.setRoleName("勇者");
        data.setRoleLevel("10");
        data.setMoneyNum("0");
        data.setVip(1);
        return data;
    }

    /**
     * Writes in this order: the results list, the log under tag ExampleActivity, standard output
     * with an [example] prefix, and the on-screen text. The list is updated before the view.
     */
    private void show(String text) {
        results.add(text);
        Log.i("ExampleActivity", text);
        System.out.println("[example] " + text);
        resultView.append(text + "\n");
    }

    @Override public void onInitResult(int code) { show("onInitResult " + code); }
    @Override public void onLoginResult(SDKUser sdkUser) {
        user = sdkUser;
        // A null user prints "onLoginResult null"; otherwise it prints the user ID and the name,
        // separated by a space.
        show("onLoginResult " + (sdkUser == null ? null : sdkUser.getUserID() + " " + sdkUser.getUsername()));
    }
    @Override public void onLogoutResult(int msg) { show("onLogoutResult " + msg); }
    @Override public void onExtension(ExtensionBean msg) { show("onExtension"); }
    @Override public void onPayResult(int msg) { show("onPayResult " + msg); }
    @Override public void onExitResult(boolean isExit) { show("onExitResult " + isExit); }

    /**
     * Most forwarders pass this activity. onNewIntent, onConfigurationChanged, onSaveInstanceState
     * and the result, permission and focus callbacks pass only their own arguments.
     */
    @Override protected void onStart() { super.onStart(); HbApi.getInstance().onStart(this); }
    @Override protected void onResume() { super.onResume(); HbApi.getInstance().onResume(this); }
    @Override protected void onPause() { super.onPause(); HbApi.getInstance().onPause(this); }
    @Override protected void onStop() { super.onStop(); HbApi.getInstance().onStop(this); }
    @Override protected void onRestart() { super.onRestart(); HbApi.getInstance().onRestart(this); }
    @Override protected void onDestroy() { super.onDestroy(); HbApi.getInstance().onDestroy(this); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); HbApi.getInstance().onNewIntent(intent); }
    @Override public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); HbApi.getInstance().onConfigurationChanged(newConfig); }
    @Override protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); HbApi.getInstance().onSaveInstanceState(outState); }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); HbApi.getInstance().onActivityResult(requestCode, resultCode, data); }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { super.onRequestPermissionsResult(requestCode, permissions, grantResults); HbApi.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults); }
    @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); HbApi.getInstance().onWindowFocusChanged(hasFocus); }
}
