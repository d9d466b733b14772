/*
 * Robolectric tests for channel builds. With a channel id in the manifest and platform "0" from
 * the server, login, pay, role upload, logout and exit are sent to TUserPlugin instead of the
 * SDK's own screens. The channel host path is driven through ChannelHostActivity's tagged buttons,
 * with outcomes read from ChannelSdkManager and ChannelListenerContainer records. A
 * late-initialising adapter shows a login being held until init succeeds.
 */
package com.tordaro;

import android.app.AlertDialog;
import android.widget.EditText;

import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;
import com.tordaro.example.ChannelHostActivity;
import com.tordaro.third.SDKAdapter;
import com.tordaro.third.TUserPlugin;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another channel's build (its plugins in src/test/java/com/tordaro/third) from the example game,
 * and the channel plugin as the channel host drives it.
 */
public class ChannelTest extends SdkTestBase {

    private ChannelHostActivity host;

    /**
     * The plugin, manager and listener records are static or singletons that outlive each test, so
     * they are emptied first. The server is reset to answer platform "1" for login and pay.
     */
    @Before
    public void clearRecords() {
        TUserPlugin.calls.clear();
        ChannelSdkManager.getInstance().calls.clear();
        ChannelListenerContainer.getInstance().calls.clear();
        server.setPlatform("1");
        server.setPayPlatform("1");
    }

    @Test
    public void anotherChannelLogsInThroughThePlatformAnswer() throws Exception {
        // Channel id 5 in the manifest meta-data, together with platform "0" from the server,
        // makes login go to the plugin instead of the SDK dialog.
        setMeta("TORDARO_CHANNELID", 5);
        server.setPlatform("0");
        startExample();
        assertEquals(Arrays.asList("init"), TUserPlugin.calls);
        click("login");
        waitFor(() -> TUserPlugin.calls.contains("login"));
        // No SDK login view appears, which shows the plugin took the call.
        assertNull(view("tordaro_tv_registeraccount"));
        // With platform back at "1", loginAs goes through the SDK's own dialog, and the plugin
        // list stays at init and login.
        server.setPlatform("1");
        String uid = server.createAccount("channel01", "secret1");
        loginAs("channel01", "secret1");
        assertEquals(uid, activity.user.getUserID());
        assertEquals(Arrays.asList("init", "login"), TUserPlugin.calls);
    }

    @Test
    public void anotherChannelsPayRoleLogoutAndExitGoToItsPlugins() throws Exception {
        setMeta("TORDARO_CHANNELID", 5);
        server.createAccount("channel02", "secret2");
        startExample();
        loginAs("channel02", "secret2");
        // Pay platform "0" sends the payment to the plugin, which receives the server's order id
        // (the oi field of the newest order).
        server.setPayPlatform("0");
        click("pay");
        waitFor(() -> activity.results.contains("onPayResult 33"));
        List<Map<String, String>> orders = server.orders();
        String oi = orders.get(orders.size() - 1).get("oi");
        click("role");
        // Platform "0" before this login sends it to the plugin as well, so the recorded list
        // keeps the click order: pay, role, login, logout, exit.
        server.setPlatform("0");
        click("login");
        click("logout");
        click("exit");
        assertEquals(Arrays.asList("init", "pay " + oi, "role 3", "login", "logout", "exit"), TUserPlugin.calls);
        // 8 is the code the game receives for a plugin logout, and exit reports true.
        assertTrue(activity.results.contains("onLogoutResult 8"));
        assertTrue(activity.results.contains("onExitResult true"));
    }

    @Test
    public void channelHostDrivesThePluginsLoginPayAndRoleUpload() throws Exception {
        String uid = server.createAccount("channel03", "secret3");
        startHost();
        hostClick("login");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        // The dialog may open on the register form; tapping the register link then switches to the
        // account form.
        if (view("tordaro_et_account_login_account") == null) tap("tordaro_tv_registeraccount");
        ((EditText) view("tordaro_et_account_login_account")).setText("channel03");
        ((EditText) view("tordaro_et_account_login_password")).setText("secret3");
        tap("tordaro_btn_login_account");
        // Manager records are formatted as "code msg" by calls(), so "1 login success" means code
        // 1 with that message.
        waitFor(() -> calls(ChannelSdkManager.getInstance().calls).contains("1 login success"));
        assertEquals(uid, host.plugin.getLoginData().getString("uid"));
        assertTrue(host.plugin.isLogined());

        hostClick("pay");
        waitFor(() -> view("tordaro_iv_close_dia") != null);
        List<Map<String, String>> orders = server.orders();
        Map<String, String> order = orders.get(orders.size() - 1);
        // The newest order carries the values ChannelHostActivity.order() sent: amount 6, product
        // gem60, role r1, server s1, and the ext passthrough.
        assertEquals(Arrays.asList("6", "gem60", "r1", "s1", "ext-channel"), Arrays.asList(order.get("oiM"),
                order.get("prdti"), order.get("rli"), order.get("server_id"), order.get("ext")));
        tap("tordaro_iv_close_dia");
        // Closing the pay dialog reaches the listener as code 3 PAY_CANCEL, while the manager
        // still holds only the login record.
        waitFor(() -> calls(ChannelListenerContainer.getInstance().calls).contains("3 PAY_CANCEL"));
        assertEquals(Arrays.asList("1 login success"), calls(ChannelSdkManager.getInstance().calls));
        // A non-numeric amount makes pay throw JSONException straight to the caller.
        assertThrows(JSONException.class, () -> host.plugin.pay(ChannelHostActivity.order().put("amount", "six")));

        // Counting /api/report requests beforehand lets the next three be picked out by position.
        int before = server.requests("/api/report").size();
        hostClick("create");
        hostClick("upgrade");
        hostClick("start");
        waitFor(() -> server.requests("/api/report").size() == before + 3);
        List<String> types = new ArrayList<>();
        for (Map<String, String> r : server.requests("/api/report").subList(before, before + 3)) types.add(r.get("dataType"));
        // The three report types follow the click order: create gives 2, upgrade 4, start 3.
        assertEquals(Arrays.asList("2", "4", "3"), types);
    }

    @Test
    public void channelHostLogoutReachesTheListenerAndExitAsksFirst() throws Exception {
        startHost();
        hostClick("logout");
        // A host logout reaches the listener as code 7.
        waitFor(() -> calls(ChannelListenerContainer.getInstance().calls).contains("7 LOGOUT SUCCESS"));
        hostClick("exit");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        // Exit first shows a confirmation dialog with this title and a neutral button labelled 退出.
        assertEquals("确定退出游戏吗", shadowOf(alert).getTitle().toString());
        assertEquals("退出", alert.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    /** A channel adapter whose SDK finishes its init later, as most do. */
    static class LateInitAdapter extends SDKAdapter {
        final List<String> calls = new ArrayList<>();
        /**
         * StateDefault leaves the adapter uninitialised, so a login request has to wait for
         * initSucc.
         */
        LateInitAdapter() { state = SDKState.StateDefault; }
        @Override public void init() { calls.add("init"); }
        /**
         * Login succeeds immediately, so the only delay in this test comes from init.
         */
        @Override public void login() { calls.add("login"); loginSucc(); }
        @Override public void logout() { logoutSucc(); }
        void initFinished() { initSucc(); }
    }

    @Test
    public void aChannelLoginAskedBeforeItsInitFinishesRunsThenAndLogoutEndsIt() throws Exception {
        startExample();
        LateInitAdapter adapter = new LateInitAdapter();
        // Before init finishes only init runs; the login is held back.
        adapter.loginSDK();
        assertEquals(Arrays.asList("init"), adapter.calls);
        adapter.initFinished();
        // initFinished calls initSucc, which runs the held login, and the adapter then counts as
        // logged in until logoutSDK.
        assertEquals(Arrays.asList("init", "login"), adapter.calls);
        assertTrue(adapter.isLogined());
        adapter.logoutSDK();
        assertFalse(adapter.isLogined());
    }

    private void startHost() throws Exception {
        host = Robolectric.buildActivity(ChannelHostActivity.class).setup().get();
        // Setup is complete only once the OppoSdkEnginePlugin tag has logged "init success".
        waitFor(() -> ShadowLog.getLogsForTag("OppoSdkEnginePlugin").stream().anyMatch(l -> "init success".equals(l.msg)));
    }

    private void hostClick(String button) throws Exception {
        // The clock moves one second before each click, so host clicks are never at the same
        // instant.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Buttons are found by view tag under the content root, and idle() lets queued work on the
        // main looper finish.
        host.findViewById(android.R.id.content).findViewWithTag(button).performClick();
        idle();
    }

    private static List<String> calls(List<ChannelSdkManager.Call> calls) {
        List<String> list = new ArrayList<>();
        // Each record is joined as "code msg", for example "3 PAY_CANCEL", to match the assertions
        // above.
        for (ChannelSdkManager.Call c : calls) list.add(c.code + " " + c.msg);
        return list;
    }
}
