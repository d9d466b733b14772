/*
 * Hosts the channel plugin the way a channel framework would, and shows what the plugin records.
 * onCreate builds the UI, calls plugin.initApplication, wraps this activity in OppoPluginActivity
 * and then calls plugin.initActivity. Each lifecycle override calls super and then the same method
 * on pluginActivity. While the activity is resumed, a Runnable on the main Handler polls the call
 * lists of ChannelSdkManager and ChannelListenerContainer every 500 ms and redraws the text when
 * their combined size changes.
 */
package com.tordaro.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvalio.dingdingmao.OppoPluginActivity;
import com.talvalio.dingdingmao.OppoSdkEnginePlugin;
import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the channel host framework for the channel plugin: creates OppoSdkEnginePlugin and
 * OppoPluginActivity, passes its lifecycle on, shows what the channel managers recorded and has one
 * button per plugin call.
 */
public class ChannelHostActivity extends Activity {

    /**
     * Each name is a button's label and its view tag, and it must match a case in click.
     */
    public static final String[] BUTTONS = {"login", "pay", "create", "upgrade", "start", "logout", "exit"};

    public final OppoSdkEnginePlugin plugin = new OppoSdkEnginePlugin();
    /**
     * Assigned in onCreate; the lifecycle overrides dereference it, so they rely on onCreate
     * having run first.
     */
    public OppoPluginActivity pluginActivity;
    private TextView resultView;
    private final Handler handler = new Handler();
    /**
     * Starts at -1, which no list size can equal, so the first refresh always draws the text, even
     * when both lists are empty.
     */
    private int shown = -1;
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            // Only the total size is compared. With 2 manager calls and 1 container call the count
            // is 3, and while it stays 3 the text is not redrawn, so a login-data change with no
            // new call shows up only at the next recorded call.
            int count = ChannelSdkManager.getInstance().calls.size() + ChannelListenerContainer.getInstance().calls.size();
            if (count != shown) resultView.setText("loginData " + plugin.getLoginData()
                    + "\nChannelSdkManager " + text(ChannelSdkManager.getInstance().calls)
                    + "\nChannelListenerContainer " + text(ChannelListenerContainer.getInstance().calls));
            shown = count;
            // Reschedules itself. onResume posts the first run and onPause removes the pending
            // one, so polling happens only while the activity is resumed.
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Channel host");
        title.setTextSize(20);
        root.addView(title);
        resultView = new TextView(this);
        root.addView(resultView);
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
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        // Application-level init runs first, then the OppoPluginActivity wrapper is built, then
        // activity-level init runs.
        plugin.initApplication(getApplication());
        pluginActivity = new OppoPluginActivity(this);
        plugin.initActivity(this);
    }

    public void click(String name) {
        try {
            switch (name) {
                case "login": plugin.login(this); break;
                case "pay": plugin.pay(order()); break;
                // The three role reports share one branch, and the button name becomes the "type"
                // entry. For example, "upgrade" gives type=upgrade with the fixed role r1 at level
                // 10.
                case "create": case "upgrade": case "start": plugin.uploadRole(role(name)); break;
                case "logout": plugin.logout(); break;
                // The listener overrides nothing, so the exit result is not handled here.
                case "exit": plugin.onExit(new ExitListener() { }); break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static JSONObject order() throws JSONException {
        return new JSONObject().put("amount", "6").put("product_id", "gem60").put("role_id", "r1")
                .put("server_id", "s1").put("server_name", "一区").put("role_name", "勇者").put("extend", "ext-channel");
    }

    public static Map<String, Object> role(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("role_id", "r1");
        params.put("role_name", "勇者");
        params.put("level", "10");
        params.put("server_id", "s1");
        params.put("server_name", "一区");
        return params;
    }

    /**
     * Both call lists are passed here, so both must hold ChannelSdkManager.Call items. Each call
     * adds a new line, indented two spaces, with its code and msg; an empty list gives "", leaving
     * just the label.
     */
    private static String text(Iterable<ChannelSdkManager.Call> calls) {
        StringBuilder text = new StringBuilder();
        for (ChannelSdkManager.Call call : calls) text.append("\n  ").append(call.code).append(' ').append(call.msg);
        return text.toString();
    }

    /**
     * Every forwarder calls super first and then pluginActivity, so the plugin sees each event
     * after the activity has handled it.
     */
    @Override protected void onStart() { super.onStart(); pluginActivity.onStart(); }
    @Override protected void onResume() { super.onResume(); pluginActivity.onResume(); handler.post(refresh); }
    @Override protected void onPause() { super.onPause(); pluginActivity.onPause(); handler.removeCallbacks(refresh); }
    @Override protected void onStop() { super.onStop(); pluginActivity.onStop(); }
    @Override protected void onRestart() { super.onRestart(); pluginActivity.onRestart(); }
    @Override protected void onDestroy() { super.onDestroy(); pluginActivity.onDestroy(); }
    @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); pluginActivity.onNewIntent(intent); }
    @Override public void onConfigurationChanged(Configuration newConfig) { super.onConfigurationChanged(newConfig); pluginActivity.onConfigurationChanged(newConfig); }
    @Override protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); pluginActivity.onSaveInstanceState(outState); }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) { super.onActivityResult(requestCode, resultCode, data); pluginActivity.onActivityResult(requestCode, resultCode, data); }
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { super.onRequestPermissionsResult(requestCode, permissions, grantResults); pluginActivity.onRequestPermissionsResult(requestCode, permissions, grantResults); }
    @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus); pluginActivity.onWindowFocusChanged(hasFocus); }
}
