/*
 * Runs the login dialog's account paths end to end: quick registration behind the agreement check,
 * phone-code login, a refused code, and a password reset through a bound phone. Each test starts
 * the example, opens the login dialog and drives views by their resource id names. It reads codes
 * the fake server issued through lastCode and checks the accounts the server holds. Native
 * graphics mode lets views be drawn for the screenshots taken along the way.
 */
package com.tordaro;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.activity.CommonWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quick registration, phone-code login and forgotten password from the login dialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterTest extends SdkTestBase {

    /**
     * Reads the text of a shown view. It throws if the view is absent or is not a TextView.
     */
    private static String text(String idName) throws Exception {
        return ((TextView) view(idName)).getText().toString();
    }

    /**
     * setText fires the field's text watchers just as typing would.
     */
    private static void type(String idName, String value) throws Exception {
        ((EditText) view(idName)).setText(value);
    }

    @Test
    public void quickRegistrationShowsTheAccountAndLogsIn() throws Exception {
        startExample();
        click("login");
        // The account field gets a generated name only after it appears, so the test waits for
        // non-empty text and not just for the view.
        waitFor(() -> view("tordaro_account_login_account") != null && !text("tordaro_account_login_account").isEmpty());
        String uname = text("tordaro_account_login_account"), pwd = text("tordaro_account_login_password");
        tap("tordaro_account_login_reg"); // agreement not yet ticked
        assertEquals("请先阅读并同意用户及隐私协议", ShadowToast.getTextOfLatestToast());
        // No reg request reached the server, so the agreement check happened locally.
        assertTrue(server.requests("reg").isEmpty());
        tap("tordaro_tv_accept_agreement");
        // Tapping the agreement link starts CommonWebActivity. Robolectric only records the
        // intent, so the activity is built and set up by hand below.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        ActivityController<CommonWebActivity> page = Robolectric.buildActivity(CommonWebActivity.class, web).setup();
        // The page puts its WebView as the first child of this container.
        WebView webView = (WebView) ((ViewGroup) view("tordaro_ll_blank_view")).getChildAt(0);
        assertEquals(server.baseUrl() + "/html/xieyi.html", shadowOf(webView).getLastLoadedUrl());
        // The page is torn down before the test goes back to the dialog.
        page.pause().stop().destroy();
        tap("tordaro_cb_accept_agreement");
        tap("tordaro_account_login_reg");
        // The test waits for both the login callback and the success screen showing the account
        // hint.
        waitFor(() -> activity.user != null && view("tordaro_account_hint") != null);
        ExampleLauncher.screenshot("register_quick");
        assertEquals(uname, activity.user.getUsername());
        // The password shown to the player matches what the server stored for the generated
        // account.
        assertEquals(pwd, server.accounts().get(uname).get("pwd"));
        assertEquals(uname, text("tordaro_account_hint"));
        assertEquals(pwd, text("tordaro_psd_hint"));
        // The enter-game button counts down. The pattern accepts any digit from 0 to 7, so the
        // check does not depend on timing.
        waitFor(() -> text("tordaro_btn_entergame_afterregsuc").matches("进入游戏\\([0-7]\\)"));
        File[] shots = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file is in the activity's pictures directory after registering.
        assertEquals(1, shots.length);
        tap("tordaro_btn_entergame_afterregsuc");
        // Entering the game from this screen does not open the gift dialog.
        assertNull(dialog("giftBagDialog"));
    }

    @Test
    public void phoneCodeLoginMakesAnAccountForANewPhone() throws Exception {
        startExample();
        click("login");
        waitFor(() -> view("tordaro_tv_phonelogin") != null);
        tap("tordaro_tv_phonelogin");
        int asked = server.requests("get_login_phone_code").size();
        tap("tordaro_btn_getverificationcode"); // empty phone
        // The count is unchanged, so an empty phone number sends no code request.
        assertEquals(asked, server.requests("get_login_phone_code").size());
        type("tordaro_phonenum_input", "13800000001");
        tap("tordaro_btn_getverificationcode");
        // The test waits until the code has been issued and the button is disabled for its
        // countdown, so it never types a code that does not exist yet.
        waitFor(() -> server.lastCode("13800000001") != null && !view("tordaro_btn_getverificationcode").isEnabled());
        type("tordaro_verificationcode_input", server.lastCode("13800000001"));
        ExampleLauncher.screenshot("phone_login");
        tap("tordaro_btn_login_phonenum");
        waitFor(() -> activity.user != null);
        // The server created this account for the new phone, and the login callback carries that
        // account's uid and name.
        Map<String, String> account = server.accounts().get(activity.user.getUsername());
        assertEquals("13800000001", account.get("phone"));
        assertEquals("onLoginResult " + account.get("uid") + " " + account.get("uname"), activity.results.get(activity.results.size() - 1));
    }

    @Test
    public void wrongPhoneCodeIsRefused() throws Exception {
        server.createAccount("phone02", "secret2");
        server.bindPhone("phone02", "13800000002");
        startExample();
        click("login");
        waitFor(() -> view("tordaro_tv_phonelogin") != null);
        tap("tordaro_tv_phonelogin");
        type("tordaro_phonenum_input", "13800000002");
        tap("tordaro_btn_getverificationcode");
        waitFor(() -> server.lastCode("13800000002") != null);
        // Picks whichever of the two fixed codes differs from the issued one, so the input is
        // wrong whatever the server sent.
        type("tordaro_verificationcode_input", server.lastCode("13800000002").equals("000000") ? "111111" : "000000");
        tap("tordaro_btn_login_phonenum");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.user);
        // The phone login screen stays open after the refusal.
        assertNotNull(view("tordaro_btn_login_phonenum"));
        // A reply of ret 1 to the next code check leads to the general login-failure toast instead
        // of the wrong-code toast.
        server.setNextReply("check_login_phone_code", "{\"ret\":1}");
        tap("tordaro_btn_login_phonenum");
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(activity.user);
    }

    @Test
    public void forgottenPasswordIsResetThroughTheBoundPhone() throws Exception {
        server.createAccount("forget01", "oldpass");
        server.bindPhone("forget01", "13800000003");
        startExample();
        click("login");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        // The dialog may open on another screen, so the test switches to account login only when
        // its field is not already shown.
        if (view("tordaro_et_account_login_account") == null) tap("tordaro_tv_registeraccount");
        tap("tordaro_login_forget_password");
        type("tordaro_input_account", "forget01");
        type("tordaro_input_phone", "13800000003");
        tap("tordaro_btn_get_code");
        waitFor(() -> server.lastCode("13800000003") != null);
        type("tordaro_et_input_code", server.lastCode("13800000003"));
        tap("tordaro_btn_bind_phone");
        waitFor(() -> view("tordaro_input_newpsd") != null);
        type("tordaro_input_newpsd", "newpass1");
        type("tordaro_input_newpsd_again", "newpass2");
        tap("tordaro_btn_set_psd");
        // The two entries differ, so the SDK refuses them locally with a toast before calling the
        // server.
        assertEquals("您两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type("tordaro_input_newpsd_again", "newpass1");
        ExampleLauncher.screenshot("set_psd");
        tap("tordaro_btn_set_psd");
        // Both the forgot-password and set-password dialogs close once the new password is
        // accepted.
        waitFor(() -> dialog("forgetPsdDialog") == null && dialog("setPsdDialog") == null);
        assertEquals("newpass1", server.accounts().get("forget01").get("pwd"));
        type("tordaro_et_account_login_account", "forget01");
        type("tordaro_et_account_login_password", "oldpass");
        tap("tordaro_btn_login_account");
        // The server now refuses the old password.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type("tordaro_et_account_login_password", "newpass1");
        tap("tordaro_btn_login_account");
        waitFor(() -> activity.user != null);
        assertEquals("forget01", activity.user.getUsername());
    }
}
