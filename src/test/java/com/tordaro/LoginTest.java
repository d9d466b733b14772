/*
 * Robolectric tests for account-and-password login from the example game. A successful login gives
 * the game a user, a session and the SDK uid, shows a welcome toast and the float ball, and saves
 * the account for the next login dialog. Empty or wrong passwords keep the dialog open, and an
 * empty password sends no request.
 */
package com.tordaro;

import android.widget.EditText;
import android.view.View;

import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.HbApi;
import com.tordaro.sdk.floatView.FloatView;
import com.tordaro.sdk.model.LoginInfo;
import com.tordaro.sdk.utils.LoginInfoUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login with account and password from the example game. */
public class LoginTest extends SdkTestBase {

    @Test
    public void loginGivesTheGameItsUser() throws Exception {
        // The password holds +, &, = and %, so the login works only if the form body encodes them.
        String uid = server.createAccount("player01", "se+cret&1=%");
        startExample();
        loginAs("player01", "se+cret&1=%");
        assertEquals(uid, activity.user.getUserID());
        assertEquals("player01", activity.user.getUsername());
        assertEquals("onLoginResult " + uid + " player01", activity.results.get(activity.results.size() - 1));
        assertEquals(uid, HbApi.getInstance().getUid());
        assertNotNull(activity.user.getSessionId());
        ArrayList<View> welcome = new ArrayList<>();
        // The welcome toast has a custom view, so its text is found by searching the view rather
        // than through the toast's text.
        ShadowToast.getLatestToast().getView().findViewsWithText(welcome, "亲爱的player01,欢迎回来", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, welcome.size());
        assertTrue(FloatView.getInstance().isShowing());
    }

    @Test
    public void aLoginReplyWithoutTheRealNameSectionStillWelcomesThePlayer() throws Exception {
        server.createAccount("player04", "secret4");
        startExample();
        // This reply lacks the real-name section and still produces a user and the welcome toast.
        server.setNextReply("login", "{\"ret\":1,\"sessionId\":\"s04\",\"info\":{\"uid\":\"4004\",\"uname\":\"player04\"}}");
        loginAs("player04", "secret4");
        assertEquals("4004", activity.user.getUserID());
        ArrayList<View> welcome = new ArrayList<>();
        ShadowToast.getLatestToast().getView().findViewsWithText(welcome, "亲爱的player04,欢迎回来", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, welcome.size());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndKeepsTheDialog() throws Exception {
        server.createAccount("player02", "secret2");
        startExample();
        click("login");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        if (view("tordaro_et_account_login_account") == null) tap("tordaro_tv_registeraccount");
        ((EditText) view("tordaro_et_account_login_account")).setText("player02");
        ((EditText) view("tordaro_et_account_login_password")).setText("");
        int logins = server.requests("login").size();
        tap("tordaro_btn_login_account");
        assertEquals(logins, server.requests("login").size());
        ((EditText) view("tordaro_et_account_login_password")).setText("nope");
        tap("tordaro_btn_login_account");
        // A wrong password shows the server's message as a toast, leaves the game without a user
        // and keeps the dialog open.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.user);
        assertNotNull(view("tordaro_btn_login_account"));
    }

    @Test
    public void savedAccountsListTheLoggedInAccount() throws Exception {
        server.createAccount("player03", "secret3");
        startExample();
        loginAs("player03", "secret3");
        // The account saved on external storage is the newest entry in the list and fills the
        // account field the next time the dialog opens.
        List<LoginInfo> saved = LoginInfoUtils.getLoginInfoFormSDCard();
        assertEquals("player03", saved.get(saved.size() - 1).getU());
        click("login");
        waitFor(() -> view("tordaro_et_account_login_account") != null);
        assertEquals("player03", ((EditText) view("tordaro_et_account_login_account")).getText().toString());
        tap("tordaro_account_login_more");
        // The dropdown opened by the more button is the newest window, and it lists the account
        // exactly once.
        List<View> windows = ExampleLauncher.windows();
        ArrayList<View> rows = new ArrayList<>();
        windows.get(windows.size() - 1).findViewsWithText(rows, "player03", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
    }
}
