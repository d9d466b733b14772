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
        FloatView.getInstance().onDestroyFloatView();
        Field instance = FloatView.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void type(String idName, String text) throws Exception {
        ((EditText) view(idName)).setText(text);
    }

    /** A row of the user center's list, clicked as a player clicks it. */
    private static void row(int position) throws Exception {
        ListView list = view("tordaro_user_center_lv");
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        idle();
    }

    /** A finger put down on the float ball. */
    private static void touchBall() throws Exception {
        long now = SystemClock.uptimeMillis();
        view("img_floatwindows").dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
    }

    private void login(String uname, String pwd) throws Exception {
        startExample();
        loginAs(uname, pwd);
    }

    @Test
    public void floatViewStartsOnLoginHidesShowsAndOpensTheUserCenter() throws Exception {
        server.createAccount("uc01", "secret1");
        HbApi.getInstance().setFloatViewVisible(false);
        login("uc01", "secret1");
        assertNull(view("img_floatwindows"));
        click("floatshow");
        assertNotNull(view("img_floatwindows"));
        click("floathide");
        assertNull(view("img_floatwindows"));
        click("floatshow");
        HbApi.getInstance().onPause(activity);
        assertNull(view("img_floatwindows"));
        HbApi.getInstance().onResume(activity);
        touchBall();
        tap("img_floatwindows");
        assertNotNull(dialog("userCenterDialog"));
        assertNull(view("img_floatwindows"));
        assertEquals("uc01", ((TextView) view("tordaro_user_center_account")).getText().toString());
    }

    @Test
    public void collapsedBallOpensNothingUntilTouched() throws Exception {
        server.createAccount("uc02", "secret2");
        login("uc02", "secret2");
        ExampleLauncher.waitFor(() -> false, 3500);
        tap("img_floatwindows");
        assertNull(dialog("userCenterDialog"));
        touchBall();
        tap("img_floatwindows");
        assertNotNull(dialog("userCenterDialog"));
    }

    @Test
    public void accountCenterListsTheUserCenterEntries() throws Exception {
        server.createAccount("uc03", "secret3");
        login("uc03", "secret3");
        click("center");
        ListView list = view("tordaro_user_center_lv");
        assertEquals(4, list.getCount());
        assertEquals("账号", list.getItemAtPosition(0));
        assertEquals("注销", list.getItemAtPosition(3));
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        server.createAccount("uc04", "secret4");
        login("uc04", "secret4");
        click("center");
        row(0);
        assertNotNull(dialog("accountDialog"));
        assertNull(view("tordaro_tv_account_upgrade"));
        tap("tordaro_change_psd");
        type("tordaro_old_psd", "secret4");
        type("tordaro_new_psd", "newpass4");
        type("tordaro_again_new_psd", "other");
        tap("tordaro_btn_login_account");
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type("tordaro_old_psd", "wrong");
        type("tordaro_again_new_psd", "newpass4");
        ExampleLauncher.waitFor(() -> false, 400);
        tap("tordaro_btn_login_account");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("tordaro_old_psd", "secret4");
        ExampleLauncher.waitFor(() -> false, 400);
        tap("tordaro_btn_login_account");
        waitFor(() -> view("tordaro_btn_back_login") != null);
        tap("tordaro_btn_back_login");
        assertEquals("onLogoutResult 8", activity.results.get(activity.results.size() - 1));
        assertNull(dialog("userCenterDialog"));
        activity.user = null;
        loginAs("uc04", "newpass4");
        assertEquals("uc04", activity.user.getUsername());
    }

    @Test
    public void accountUpgradeNeedsABoundPhoneThenRenamesTheAccount() throws Exception {
        server.createQuickAccount("td900001", "pw900001");
        login("td900001", "pw900001");
        click("center");
        row(0);
        waitFor(() -> view("tordaro_tv_account_upgrade") != null);
        tap("tordaro_tv_account_upgrade");
        assertNotNull(dialog("accountUpgradeHintDialog"));
        tap("tordaro_btn_upgrade_account");
        assertNotNull(dialog("bindingPhoneDialog"));

        server.createQuickAccount("td900002", "pw900002");
        server.bindPhone("td900002", "13800000002");
        activity.user = null;
        loginAs("td900002", "pw900002");
        click("center");
        row(0);
        waitFor(() -> view("tordaro_tv_account_upgrade") != null);
        tap("tordaro_tv_account_upgrade");
        assertNotNull(dialog("accountUpgradeDialog"));
        tap("tordaro_btn_getverificationcode");
        waitFor(() -> server.lastCode("13800000002") != null);
        type("tordaro_account_input_account", "hero2024");
        type("tordaro_et_ungraccount_password", "brave123");
        type("tordaro_verificationcode_input", server.lastCode("13800000002"));
        ExampleLauncher.waitFor(() -> false, 400);
        tap("tordaro_btn_upgrade_account");
        waitFor(() -> view("tordaro_btn_back_login") != null);
        assertTrue(((TextView) view("tordaro_tv_back_login_notify")).getText().toString().startsWith("账号升级成功"));
        assertNull(dialog("userCenterDialog"));
        tap("tordaro_btn_back_login");
        assertEquals("onLogoutResult 8", activity.results.get(activity.results.size() - 1));
        activity.user = null;
        loginAs("hero2024", "brave123");
        assertEquals("hero2024", activity.user.getUsername());
    }

    @Test
    public void logoutFromTheUserCenterAndFromTheAccountDialog() throws Exception {
        server.createAccount("uc05", "secret5");
        login("uc05", "secret5");
        int before = server.requests("unlogin").size();
        click("center");
        row(3);
        waitFor(() -> activity.results.contains("onLogoutResult 8"));
        assertNull(dialog("userCenterDialog"));
        assertNull(view("img_floatwindows"));
        assertEquals(before + 1, server.requests("unlogin").size());

        activity.user = null;
        loginAs("uc05", "secret5");
        click("center");
        row(0);
        tap("tordaro_tv_unsubscribe");
        waitFor(() -> server.requests("unlogin").size() == before + 2);
        idle();
        assertEquals("onLogoutResult 8", activity.results.get(activity.results.size() - 1));
        assertNull(dialog("accountDialog"));
        assertNull(dialog("userCenterDialog"));
        assertNull(view("img_floatwindows"));
    }
}
