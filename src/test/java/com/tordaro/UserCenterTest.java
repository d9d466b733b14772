package com.tordaro;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.floatView.FloatView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The float view, the user center and the account dialog after a login. */
public class UserCenterTest extends SdkTestBase {

    /** The float ball is a singleton that keeps its first activity's window manager: one per test. */
    @After
    public void dropFloatView() throws Exception {
        // Removes the ball from its window before the instance is dropped.
        FloatView.getInstance().onDestroyFloatView();
        // Setting the private static mInstance to null makes getInstance build a new ball bound to
        // the next test's activity.
        Field instance = FloatView.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void type(String idName, String text) throws Exception {
        ((EditText) view(idName)).setText(text);
    }

    /** Clicks a row of the user center's list (0 账号 ... 3 注销). */
    private static void row(int position) throws Exception {
        // performItemClick needs the row's child view. getChildAt counts laid-out rows, so a
        // position matches the row only while all four rows are laid out.
        ListView list = view("tordaro_user_center_lv");
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** A finger put down on the float ball: it stops the collapse timer and expands a collapsed ball. */
    private static void touchBall() throws Exception {
        // Only ACTION_DOWN is sent and no up follows, so this is a press, not a click. Callers tap
        // the ball afterwards.
        long now = SystemClock.uptimeMillis();
        view("img_floatwindows").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
    }

    /**
     * startExample runs only once per test and later logins reuse the activity. Clearing user
     * makes loginAs wait for the new login.
     */
    private void login(String uname, String pwd) throws Exception {
        if (activity == null) startExample();
        activity.user = null;
        loginAs(uname, pwd);
    }

    /**
     * Throws if no result has been recorded. It is read only after init has added one.
     */
    private String last() {
        return activity.results.get(activity.results.size() - 1);
    }

    @Test
    public void floatViewStartsOnLoginHidesShowsAndOpensTheUserCenter() throws Exception {
        server.createAccount("uc01", "secret1");
        // The ball is hidden before login, so logging in does not show it.
        HbApi.getInstance().setFloatViewVisible(false);
        login("uc01", "secret1");
        assertNull(view("img_floatwindows"));
        click("floatshow");
        assertNotNull(view("img_floatwindows"));
        click("floathide");
        assertNull(view("img_floatwindows"));
        // onResume must leave a ball hidden by floathide hidden.
        HbApi.getInstance().onResume(activity);
        assertNull("a hidden ball stays hidden", view("img_floatwindows"));
        click("floatshow");
        // onPause hides a shown ball and onResume shows it again. touchBall then expands it in
        // case it has collapsed.
        HbApi.getInstance().onPause(activity);
        assertNull(view("img_floatwindows"));
        HbApi.getInstance().onResume(activity);
        touchBall();
        tap("img_floatwindows");
        assertNotNull(dialog("userCenterDialog"));
        // Opening the user center removes the ball.
        assertNull(view("img_floatwindows"));
    }

    @Test
    public void collapsedBallOpensNothingUntilTouched() throws Exception {
        server.createAccount("uc02", "secret2");
        login("uc02", "secret2");
        // 3.5 s lets the ball collapse, and a tap on the collapsed ball opens nothing.
        ExampleLauncher.waitFor(() -> false, 3500);
        tap("img_floatwindows");
        assertNull(dialog("userCenterDialog"));
        touchBall();
        tap("img_floatwindows");
        assertNotNull(dialog("userCenterDialog"));
    }

    @Test
    public void accountCenterListsTheEntriesAndLogsOutFromItOrTheAccountDialog() throws Exception {
        server.createAccount("uc05", "secret5");
        login("uc05", "secret5");
        // Each of the two logout paths below must add exactly one unlogin request to this count.
        int before = server.requests("unlogin").size();
        click("center");
        assertEquals("uc05", ((TextView) view("tordaro_user_center_account")).getText().toString());
        // The list has four rows, and row 3 logs out.
        assertEquals(4, ((ListView) view("tordaro_user_center_lv")).getCount());
        row(3);
        waitFor(() -> "onLogoutResult 8".equals(last()));
        assertEquals(before + 1, server.requests("unlogin").size());
        assertNull(dialog("userCenterDialog"));
        assertNull(view("img_floatwindows"));

        // Second path: the account row opens accountDialog, and its unsubscribe view logs out and
        // closes both dialogs.
        login("uc05", "secret5");
        click("center");
        row(0);
        tap("tordaro_tv_unsubscribe");
        waitFor(() -> "onLogoutResult 8".equals(last()));
        assertEquals(before + 2, server.requests("unlogin").size());
        assertNull(dialog("accountDialog"));
        assertNull(dialog("userCenterDialog"));
        assertNull(view("img_floatwindows"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        server.createAccount("uc04", "secret4");
        login("uc04", "secret4");
        click("center");
        row(0);
        // An account made with createAccount shows no upgrade link, unlike the quick accounts in
        // the upgrade test.
        assertNull(view("tordaro_tv_account_upgrade"));
        tap("tordaro_change_psd");
        type("tordaro_old_psd", "wrong");
        type("tordaro_new_psd", "newpass4");
        type("tordaro_again_new_psd", "other");
        tap("tordaro_btn_login_account");
        // The mismatch is asserted at once, without waiting on the server.
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type("tordaro_again_new_psd", "newpass4");
        tap("tordaro_btn_login_account");
        // The wrong old password is answered by the server, so the test waits for this toast.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("tordaro_old_psd", "secret4");
        tap("tordaro_btn_login_account");
        // On success a back-to-login view appears, and tapping it logs the player out.
        waitFor(() -> view("tordaro_btn_back_login") != null);
        tap("tordaro_btn_back_login");
        assertEquals("onLogoutResult 8", last());
        assertNull(dialog("userCenterDialog"));
        // The new password now logs the player in.
        login("uc04", "newpass4");
        assertEquals("uc04", activity.user.getUsername());
    }

    @Test
    public void accountUpgradeNeedsABoundPhoneThenRenamesTheAccount() throws Exception {
        // td900001 has no bound phone. td900002 gets one below.
        server.createQuickAccount("td900001", "pw1");
        server.createQuickAccount("td900002", "pw2");
        server.bindPhone("td900002", "13800000002");
        login("td900001", "pw1");
        click("center");
        row(0);
        waitFor(() -> view("tordaro_tv_account_upgrade") != null);
        tap("tordaro_tv_account_upgrade");
        tap("tordaro_btn_upgrade_account");
        // Without a bound phone, the upgrade opens the phone-binding dialog instead.
        assertNotNull(dialog("bindingPhoneDialog"));

        login("td900002", "pw2");
        click("center");
        row(0);
        waitFor(() -> view("tordaro_tv_account_upgrade") != null);
        tap("tordaro_tv_account_upgrade");
        tap("tordaro_btn_getverificationcode");
        waitFor(() -> server.lastCode("13800000002") != null);
        type("tordaro_account_input_account", "hero2024");
        type("tordaro_et_ungraccount_password", "brave123");
        type("tordaro_verificationcode_input", server.lastCode("13800000002"));
        tap("tordaro_btn_upgrade_account");
        waitFor(() -> view("tordaro_btn_back_login") != null);
        assertTrue(((TextView) view("tordaro_tv_back_login_notify")).getText().toString().startsWith("账号升级成功"));
        assertNull(dialog("userCenterDialog"));
        tap("tordaro_btn_back_login");
        assertEquals("onLogoutResult 8", last());
        // The account is now reached by its new name and password.
        login("hero2024", "brave123");
        assertEquals("hero2024", activity.user.getUsername());
    }
}
