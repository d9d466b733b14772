/*
 * Drives the SDK's example app against the fake server from SdkTestBase, to cover phone binding
 * and real-name verification after a login. Most tests create their own account, log in through
 * the UI, fill the form's EditText views by id, tap buttons, and then check either
 * activity.results (the example's record of callbacks) or the latest toast. Each then reads
 * server.accounts() or server.realNames() to confirm what was or was not stored. The two tests
 * that turn on setRequireRealName turn it off again in a finally block.
 */
package com.tordaro;

import android.widget.EditText;
import android.widget.ListView;

import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.dialog.AuthenticationDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Bind phone and real-name verification after a login. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyTest extends SdkTestBase {

    @Test
    public void bindPhoneFromApi() throws Exception {
        // Each test uses its own account name, so the server.accounts() and server.realNames()
        // lookups by that name read only what this test stored.
        server.createAccount("verify01", "pass01");
        startExample();
        loginAs("verify01", "pass01");
        click("bindphone");
        ExampleLauncher.screenshot("bindphone_form");
        ((EditText) view("tordaro_account_phone")).setText("13800000001");
        tap("tordaro_btn_get_code");
        // The code reaches the server asynchronously, so the test polls until lastCode is non-null
        // before copying it into the form.
        waitFor(() -> server.lastCode("13800000001") != null);
        ((EditText) view("tordaro_et_input_code")).setText(server.lastCode("13800000001"));
        tap("tordaro_btn_bind_phone");
        // Success is read from activity.results, not from the form, because the bind result
        // reaches the example's callback.
        waitFor(() -> activity.results.contains("bindPhone onSuccess"));
        assertEquals("13800000001", server.accounts().get("verify01").get("phone"));
        click("center");
        ListView list = view("tordaro_user_center_lv");
        // Clicking the first row of the user center list opens the account dialog, whose
        // binding-phone entry must now answer with a toast instead of a form.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        ExampleLauncher.screenshot("account_dialog");
        tap("tordaro_tv_binding_phone");
        assertEquals("该账户已绑定手机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameFromApiReachesOnSuccess() throws Exception {
        server.createAccount("verify02", "pass02");
        startExample();
        loginAs("verify02", "pass02");
        click("realname");
        ExampleLauncher.screenshot("realname_notice");
        tap("btn_autonym");
        ((EditText) view("tordaro_et_authentication")).setText("张三");
        ((EditText) view("tordaro_et_input_id")).setText("11010519491231002X");
        tap("tordaro_btn_submit");
        // The callback must carry adult=1 for this id, and the server must have stored the id
        // under this account.
        waitFor(() -> activity.results.contains("authentication onSuccess adult=1"));
        assertEquals("11010519491231002X", server.realNames().get("verify02").get("idcard"));
    }

    @Test
    public void aFormSetToForceBeforeItShowsCannotBeClosedWithoutLoggingOut() throws Exception {
        startExample();
        AuthenticationDialog form = new AuthenticationDialog();
        // setForce is called before show, so the dialog is built as not cancelable from the start.
        form.setForce();
        form.show(activity.getFragmentManager(), "authenticationDialog");
        idle();
        assertFalse(form.isCancelable());
        // The first close tap only warns with a toast; the second one logs out and the dialog is
        // gone.
        tap("tordaro_iv_close_dia");
        assertEquals("游戏强制实名认证，再关闭将会注销游戏", ShadowToast.getTextOfLatestToast());
        tap("tordaro_iv_close_dia");
        waitFor(() -> activity.results.contains("onLogoutResult 8"));
        assertNull(dialog("authenticationDialog"));
    }

    @Test
    public void heartbeatOpensTheNotice() throws Exception {
        server.createAccount("verify04", "pass04");
        // The flag is set before logging in, so the notice comes from the heartbeat after login
        // with no tap in between.
        server.setRequireRealName(true);
        try {
            startExample();
            click("logout");
            loginAs("verify04", "pass04");
            waitFor(() -> view("btn_autonym") != null);
            ExampleLauncher.screenshot("heart_notice");
            tap("btn_submit_close_dialog");
        } finally {
            server.setRequireRealName(false);
        }
        // Runs after the finally block, once the flag is off again.
        click("logout"); // stops the heartbeat; the next login goes online again
    }

    @Test
    public void refusedOrderOpensTheNotice() throws Exception {
        server.createAccount("verify03", "pass03");
        startExample();
        loginAs("verify03", "pass03");
        // Here the flag is set after the login has succeeded, so only the pay order meets it.
        server.setRequireRealName(true);
        try {
            click("pay");
            waitFor(() -> view("btn_autonym") != null);
            ExampleLauncher.screenshot("pay_notice");
            assertNotNull(dialog("authenticationNoticeDialog"));
            assertWholeTextShows("btn_wait_autonym", "btn_autonym", "btn_submit_logout", "btn_submit_close_dialog");
            tap("btn_submit_close_dialog");
        } finally {
            server.setRequireRealName(false);
        }
    }
    @Test
    public void bindPhoneRefusesEmptyFieldsAndAWrongCode() throws Exception {
        server.createAccount("verify05", "pass05");
        startExample();
        loginAs("verify05", "pass05");
        click("bindphone");
        // An empty phone is refused without a server call, so the toast is checked at once with no
        // waitFor.
        tap("tordaro_btn_get_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) view("tordaro_account_phone")).setText("13800000005");
        tap("tordaro_btn_bind_phone");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap("tordaro_btn_get_code");
        waitFor(() -> server.lastCode("13800000005") != null);
        ((EditText) view("tordaro_et_input_code")).setText("x" + server.lastCode("13800000005"));
        tap("tordaro_btn_bind_phone");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind stores no phone, sends no success callback and leaves the form open.
        assertNull(server.accounts().get("verify05").get("phone"));
        assertFalse(activity.results.contains("bindPhone onSuccess"));
        assertNotNull(view("tordaro_btn_bind_phone"));
    }

    @Test
    public void realNameFormRefusesEmptyFieldsAndAMalformedId() throws Exception {
        server.createAccount("verify06", "pass06");
        startExample();
        loginAs("verify06", "pass06");
        click("center");
        ListView list = view("tordaro_user_center_lv");
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // This real-name form is opened from the account dialog, not from the example's realname
        // button.
        tap("tordaro_tv_registration");
        tap("tordaro_btn_submit");
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) view("tordaro_et_authentication")).setText("李四");
        tap("tordaro_btn_submit");
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) view("tordaro_et_input_id")).setText("110105194912310021");
        tap("tordaro_btn_submit");
        waitFor(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.realNames().get("verify06"));
        assertNotNull(view("tordaro_btn_submit"));
    }
}
