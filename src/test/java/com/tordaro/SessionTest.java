package com.tordaro;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tordaro.example.ExampleActivity;
import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.ControlCenter;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.tordaro.sdk.dialog.callback.SwiAccountCallBack;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.popwindows.SwiAccountLoadingPop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Auto-login, logout, exit, role report and the host's callbacks, from the example game. */
public class SessionTest extends SdkTestBase {

    /**
     * Opens the login dialog and fills in its account form. autoLogin sets the checkbox that makes
     * a later "login" click skip the dialog. The account must already exist on the server.
     */
    private void login(String uname, String pwd, boolean autoLogin) throws Exception {
        click("login");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        // The dialog can open on another view. The register-account link is tapped only when the
        // account fields are not shown yet.
        if (view("tordaro_et_account_login_account") == null) tap("tordaro_tv_registeraccount");
        ((EditText) view("tordaro_et_account_login_account")).setText(uname);
        ((EditText) view("tordaro_et_account_login_password")).setText(pwd);
        ((CheckBox) view("tordaro_cb_auto_login")).setChecked(autoLogin);
        tap("tordaro_btn_login_account");
        // Returns only once the SDK has handed a user to the game, so callers can read
        // activity.user right away. It fails after waitFor's 10 s.
        waitFor(() -> activity.user != null);
    }

    /**
     * Throws on an empty list. Callers use it only after entries were added.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void autoLoginLogsInByItselfAndTheSwitchButtonOpensTheLoginDialog() throws Exception {
        // createAccount returns the user id that the test later compares with activity.user.
        String uid = server.createAccount("auto01", "autopw1");
        startExample();
        login("auto01", "autopw1", true);
        // Clearing user lets the test see when the next login callback arrives.
        activity.user = null;
        // With auto-login saved, the click shows a loading pop with a switch button instead of the
        // dialog. The user stays null until the pop's wait ends.
        click("login");
        assertNotNull(view("tordaro_btn_swi_account"));
        assertEquals("亲爱的auto01，登陆中", ((TextView) view("tordaro_tv_loading_text")).getText().toString());
        assertNull(activity.user);
        waitFor(() -> activity.user != null);
        assertEquals(uid, activity.user.getUserID());
        // The pop is gone once the auto-login has completed.
        assertNull(view("tordaro_btn_swi_account"));

        activity.user = null;
        // The login request count is taken here so the test can prove the second pass sends no
        // login at all.
        int logins = server.requests("login").size();
        click("login");
        tap("tordaro_btn_swi_account");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        // Waits 3 s, past the pop's wait. This proves that tapping switch cancelled the pending
        // auto-login rather than only delaying it.
        ExampleLauncher.waitFor(() -> false, 3000);
        assertNull(activity.user);
        assertEquals(logins, server.requests("login").size());
        assertNotNull(view("tordaro_tv_registeraccount"));
    }

    @Test
    public void switchAccountPopShownAgainWaitsItsTwoSecondsAgain() throws Exception {
        // The pop is built directly so its callback can be counted. startExample only supplies the
        // activity.
        startExample();
        List<String> timeouts = new ArrayList<>();
        SwiAccountLoadingPop pop = new SwiAccountLoadingPop(activity);
        pop.setswiAccountCallBack(new SwiAccountCallBack() {
            @Override public void swiAccount() { }
            @Override public void timeOutLogin() { timeouts.add("timeout"); }
        });
        pop.showPop();
        // The first timeout also hides the pop.
        waitFor(() -> timeouts.size() == 1);
        assertFalse(pop.isShowing());
        pop.showPop();
        // One second into the second showing, no new timeout has fired. So showPop restarts the
        // timer instead of carrying the old one over, and the second timeout still arrives within
        // waitFor's limit.
        ExampleLauncher.waitFor(() -> false, 1000);
        assertEquals(1, timeouts.size());
        assertTrue(pop.isShowing());
        waitFor(() -> timeouts.size() == 2);
    }

    @Test
    public void aQuickLoginThatIsNotTheFirstReachesTheGameWithoutTheRegistrationDialog() throws Exception {
        String uid = server.createAccount("auto02", "autopw2");
        startExample();
        // Calls ControlCenter directly with the arguments as they stand. The test expects the user
        // to reach the game, the float view to show and no fragment tagged giftBagDialog.
        ControlCenter.getInstance().autoLogin(activity, "auto02", "autopw2", false, "1", null);
        waitFor(() -> activity.user != null);
        assertEquals(uid, activity.user.getUserID());
        assertTrue(FloatView.getInstance().isShowing());
        assertNull(dialog("giftBagDialog"));
    }

    @Test
    public void logoutTellsTheGameAndClearsUserFloatViewAndAutoLogin() throws Exception {
        server.createAccount("out01", "outpw1");
        startExample();
        login("out01", "outpw1", true);
        assertTrue(FloatView.getInstance().isShowing());
        click("logout");
        // "onLogoutResult 8" is the line the example records for the logout callback.
        waitFor(() -> activity.results.contains("onLogoutResult 8"));
        assertEquals(1, server.requests("unlogin").size());
        assertFalse(FloatView.getInstance().isShowing());
        // getUser is still non-null after logout, but its id and session are empty strings.
        assertEquals("", HbSdk.getInstance().getUser().getUserID());
        assertEquals("", HbSdk.getInstance().getUser().getSessionId());
        // The saved auto-login was cleared: the login dialog opens directly and shows no switch
        // button.
        click("login");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        assertNull(view("tordaro_btn_swi_account"));
    }

    @Test
    public void exitAnswersAtOnceOrThroughTheExitDialog() throws Exception {
        startExample();
        // Without the exit-dialog meta-data flag, exit answers true at once.
        click("exit");
        assertEquals("onExitResult true", last(activity.results));
        // setMeta edits the application meta-data at runtime, so the next exit reads the flag and
        // shows the dialog.
        setMeta("TORDARO_IS_TORDARO_EXITDIALOG", true);
        // Cancel plus confirm must add exactly one result line, since cancel adds none.
        int before = activity.results.size();
        click("exit");
        assertNotNull(dialog("ExitDialog"));
        // Cancel closes the dialog without finishing the activity or reporting anything.
        tap("tordaro_exit_cencal");
        assertNull(dialog("ExitDialog"));
        assertFalse(activity.isFinishing());
        click("exit");
        tap("tordaro_exit_sure");
        assertTrue(activity.isFinishing());
        assertNull(dialog("ExitDialog"));
        assertEquals(before + 1, activity.results.size());
        assertEquals("onExitResult true", last(activity.results));
        // HbApi.onDestroy would now end the process (System.exit), so the activity is left undestroyed.
    }

    @Test
    public void roleReportReachesTheServerForDataTypesOneToSixOnly() throws Exception {
        server.createAccount("role01", "rolepw1");
        startExample();
        login("role01", "rolepw1", false);
        // Counting first lets the report from the "role" button be picked out from the requests
        // made during login.
        int before = server.requests("/api/report").size();
        click("role");
        waitFor(() -> server.requests("/api/report").size() > before);
        Map<String, String> report = last(server.requests("/api/report"));
        // The example's role button sends data type 3 with role id r1.
        assertEquals("3", report.get("dataType"));
        assertEquals("r1", report.get("roleID"));
        assertEquals("role01", report.get("uname"));
        assertEquals(activity.user.getUserID(), report.get("userid"));

        // Of these types, 0 and 7 are refused with a toast, while 1, 2 and 6 reach the server.
        // With the type 3 report, that makes four reports in all.
        for (int type : new int[]{0, 1, 2, 6, 7}) {
            HbApi.getInstance().submitExtendData(activity, ExampleActivity.roleData(type));
            // The toast for 0 is checked inside the loop, because the toast for type 7 replaces
            // it.
            if (type == 0) assertEquals("error datatype:0!上报数据datatype不能大于5也不能小于0", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("error datatype:7!上报数据datatype不能大于5也不能小于0", ShadowToast.getTextOfLatestToast());
        // before + 4 counts the type 3 report plus types 1, 2 and 6.
        waitFor(() -> server.requests("/api/report").size() == before + 4);
        // Gives any late request time to land before the list is read.
        idle();
        List<String> types = new ArrayList<>();
        // subList(before + 1, before + 4) skips the type 3 report at index before and keeps the
        // three sent from the loop, in their order.
        for (Map<String, String> r : server.requests("/api/report").subList(before + 1, before + 4)) types.add(r.get("dataType"));
        assertEquals(Arrays.asList("1", "2", "6"), types);
        int createRole = 0;
        // Across the role button and the loop, exactly one mediacheck request of type 3 is
        // expected.
        for (Map<String, String> r : server.requests("/api/mediacheck")) if ("3".equals(r.get("type"))) createRole++;
        assertEquals(1, createRole);
    }

    /**
     * Every call on the proxy is logged as SimpleName.method, including Object methods such as
     * toString, and returns null. A method with a primitive return type would therefore fail on
     * the null, so this suits interfaces whose methods return void or an object.
     */
    private static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            calls.add(type.getSimpleName() + "." + method.getName());
            return null;
        }));
    }

    @Test
    public void hostCallbacksGetTheLifecycleLauncherAndExtraCalls() throws Exception {
        final List<String> calls = new ArrayList<>();
        // Callbacks are registered before the activity is built, so the lifecycle calls made
        // during setup are recorded too.
        HbSdk.getInstance().setActivityCallback(recorder(MainActivityCallback.class, calls));
        HbSdk.getInstance().setLauncherActivityCallbacks(recorder(LauncherActivityCallback.class, calls));
        HbSdk.getInstance().setExtraChangedCallBack(new ExtraChangedCallBackAdapter() {
            @Override
            public void onExtraChanged(int channelId, String result, Bundle data) {
                calls.add("extra " + channelId + " " + result + " " + data.getString("k"));
            }
        });
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.results.contains("onInitResult 1"));
        // Walks the activity through every lifecycle step the assertions below look for, in the
        // order a real pause, trip to the background and return would take.
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume().newIntent(new Intent("again"));
        // Request code 3 with a granted (0) CAMERA result. Only the fact that the callback was
        // called is checked.
        activity.onRequestPermissionsResult(3, new String[]{"android.permission.CAMERA"}, new int[]{0});
        HbApi.getInstance().onLauncherResume(activity);
        HbApi.getInstance().onLauncherNewIntent(new Intent("launch"));
        Bundle data = new Bundle();
        data.putString("k", "v");
        // The extra callback is the last call made, so last(calls) must be its line: channel 5,
        // result "changed", bundle value "v".
        HbApi.getInstance().extraChanged(5, "changed", data);
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart", "onNewIntent",
                "onSaveInstanceState", "onRequestPermissionsResult"}) {
            assertTrue(call, calls.contains("MainActivityCallback." + call));
        }
        assertTrue(calls.contains("LauncherActivityCallback.onResume"));
        assertTrue(calls.contains("LauncherActivityCallback.onNewIntent"));
        assertEquals("extra 5 changed v", last(calls));
    }
}
