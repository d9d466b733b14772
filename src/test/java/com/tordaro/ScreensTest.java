/*
 * Opens SDK screens directly from the example activity: pay records, notices, the float menus and
 * web bridge, the _tencent login views, login view sizing and the permission manager. The helpers
 * find views by resource name in the com.tordaro package, tap a view by its text in the last
 * window root, show a float menu on the decor view, add fragments to the activity's content view,
 * and host a login view inside a fresh LoginDialog. Tests log in or just start the example as
 * their screen needs. They then check what the server recorded or the result lines the example
 * keeps.
 */
package com.tordaro;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordaro.example.ExampleActivity;
import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.dialog.LoginDialog;
import com.tordaro.sdk.dialog.PayRecordFrgment;
import com.tordaro.sdk.dialog.fragment.NewMessageFragment;
import com.tordaro.sdk.dialog.fragment.NoticeListFragment;
import com.tordaro.sdk.floatView.FloatViewWebview;
import com.tordaro.sdk.floatView.MenuLeft;
import com.tordaro.sdk.floatView.MenuRight;
import com.tordaro.sdk.login.LoginBaseView;
import com.tordaro.sdk.login.LoginBaseView_tencent;
import com.tordaro.sdk.login.LoginByAccountView_tencent;
import com.tordaro.sdk.login.LoginByPhoneNunView_tencent;
import com.tordaro.sdk.login.RegisterQuickView_tencent;
import com.tordaro.sdk.model.NoticeBean;
import com.tordaro.sdk.permission.PermissionManager;
import com.tordaro.sdk.utils.RUtils;
import com.tordaro.sdk.webview.js.WebJs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens no SDK flow opens, opened from the example game's activity as a game would. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends SdkTestBase {

    private static int id(String name) {
        // getIdentifier returns 0 when com.tordaro has no id of that name, and findViewById then
        // finds nothing.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.tordaro");
    }

    private static String text(String idName) throws Exception {
        return ((TextView) view(idName)).getText().toString();
    }

    /**
     * Searches under a given root, for views such as adapter rows that are not attached to a
     * window.
     */
    private static String text(View root, String idName) {
        return ((TextView) root.findViewById(id(idName))).getText().toString();
    }

    private static void type(String idName, String text) throws Exception {
        ((EditText) view(idName)).setText(text);
    }

    /** Taps the shown view with this text, newest window first. */
    private static void tapText(String text) throws Exception {
        List<View> windows = ExampleLauncher.windows();
        ArrayList<View> found = new ArrayList<>();
        // Only the last root from ExampleLauncher.windows is searched.
        windows.get(windows.size() - 1).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if no view in that window shows this text.
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private PopupWindow menu(boolean left) throws Exception {
        // Each menu is anchored to a fresh button that is never attached to a window.
        PopupWindow menu = left ? new MenuLeft(activity, new ImageButton(activity)) : new MenuRight(activity, new ImageButton(activity));
        menu.showAtLocation(activity.getWindow().getDecorView(), Gravity.LEFT, 0, 0);
        idle();
        return menu;
    }

    private void add(Fragment fragment) {
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once, so the fragment's views exist when the test looks them up.
        activity.getFragmentManager().executePendingTransactions();
    }

    /** Shows the login dialog with a _tencent view in its view container. */
    private void hostInLoginDialog(Function<LoginDialog, View> make) {
        LoginDialog d = new LoginDialog();
        d.show(activity.getFragmentManager(), "logindialog");
        // Running the show transaction now makes getView non-null on the next line.
        activity.getFragmentManager().executePendingTransactions();
        ViewGroup box = (ViewGroup) d.getView().findViewById(id("tordaro_linearlayout_logincontrol"));
        // Removes the dialog's own login screen, so the view under test is the only one in the
        // container.
        box.removeAllViews();
        box.addView(make.apply(d));
    }

    @Test
    public void payRecordsListPaidOrdersByChosenMonth() throws Exception {
        server.createAccount("rec01", "pw0001");
        startExample();
        loginAs("rec01", "pw0001");
        click("pay");
        waitFor(() -> view("tordaro_ll_wxpay") != null);
        List<Map<String, String>> orders = server.orders();
        server.markPaid(orders.get(orders.size() - 1).get("oi"));
        tap("tordaro_iv_close_dia");
        new PayRecordFrgment().show(activity.getFragmentManager(), "payRecord");
        // The list holds the one paid order for the current month.
        waitFor(() -> view("tordaro_lv_pay_record") != null && ((ListView) view("tordaro_lv_pay_record")).getCount() == 1);
        assertEquals("累计充值￥6", text("tordaro_pay_record_money"));
        ListView list = view("tordaro_lv_pay_record");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("60钻石", text(row, "tordaro_pay_record_title"));
        assertEquals("￥6.00", text(row, "tordaro_tv_pay_record_money"));
        tap("tordaro_img_select");
        tap("tordaro_rl_select_moon");
        // (MONTH + 1) % 12 is the zero-based index of next month, and it wraps December (11) to
        // January (0). For example, MONTH 5 gives 6, which the picker shows as 07月.
        int other = (Calendar.getInstance().get(Calendar.MONTH) + 1) % 12;
        ((ListView) view("tordaro_ls_select_payrecord_data")).performItemClick(null, other, other);
        idle();
        assertEquals(String.format("%02d月", other + 1), text("tordaro_tv_select_moon"));
        tap("tordaro_btn_getselect_payrecord_date");
        // The record date uses the month without padding, so index 6 reads year-7, while the
        // picker shows 07.
        String date = Calendar.getInstance().get(Calendar.YEAR) + "-" + (other + 1);
        waitFor(() -> date.equals(text("tordaro_pay_record_date")));
        // The chosen month has no orders, so the list is empty and the total reads zero.
        assertEquals(0, list.getCount());
        assertEquals("累计充值￥0", text("tordaro_pay_record_money"));
        dialog("payRecord").dismiss();
        add(new PayRecordFrgment()); // in the game's own layout
        waitFor(() -> view("tordaro_lv_pay_record") != null && ((ListView) view("tordaro_lv_pay_record")).getCount() == 1);
    }

    @Test
    public void noticesFillFromTheUserCenterAndTurnReadWhenOpened() throws Exception {
        server.createAccount("not01", "pw0001");
        startExample();
        loginAs("not01", "pw0001");
        NoticeListFragment notices = new NoticeListFragment();
        NewMessageFragment message = new NewMessageFragment();
        add(notices);
        add(message);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().detach(notices).detach(message).commit(); // as a tab switch does
        fm.executePendingTransactions();
        // Reattaching rebuilds the fragments' views, and the notice checks below run against these
        // rebuilt views.
        fm.beginTransaction().attach(notices).attach(message).commit();
        fm.executePendingTransactions();
        click("center");
        // The list fills with three notices once the user center is opened.
        waitFor(() -> view("listView") != null && ((ListView) view("listView")).getCount() == 3);
        ListView list = view("listView");
        NoticeBean.DataBean first = (NoticeBean.DataBean) list.getItemAtPosition(0);
        assertEquals("开服公告", first.getTitle());
        assertEquals(0, first.getRead());
        // The notice web view already shows the first notice's URL.
        assertEquals(first.getURL(), shadowOf((WebView) view("tordaro_wv_notice")).getLastLoadedUrl());
        list.performItemClick(null, 0, 0);
        // Clicking a notice starts an activity with the notice's URL in the url extra.
        assertEquals(first.getURL(), shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The read flag changes asynchronously from 0 to 1, so the test waits for it.
        waitFor(() -> ((NoticeBean.DataBean) list.getItemAtPosition(0)).getRead() == 1);
    }

    @Test
    public void floatMenusOpenTheirEntries() throws Exception {
        server.createAccount("menu01", "pw0001");
        startExample();
        loginAs("menu01", "pw0001");
        String[] entries = {"账号", "客服", "礼包", "注销"};
        String[] tags = {"accountDialog", "contactCustomerServicesDialog", "giftBagDialog"};
        // Eight rounds: even i shows the left menu and odd i the right one, and i / 2 picks the
        // entry, so each of the four entries is tapped from both menus.
        for (int i = 0; i < 8; i++) {
            PopupWindow menu = menu(i % 2 == 0);
            tapText(entries[i / 2]);
            // Tapping an entry closes its menu.
            assertFalse(menu.isShowing());
            if (i < 6) dialog(tags[i / 2]).dismiss(); // NullPointerException: not shown under its tag
        }
        // The logout entry was tapped once from each menu, giving two logouts that are each
        // reported as result 8.
        waitFor(() -> activity.results.stream().filter("onLogoutResult 8"::equals).count() == 2);
    }

    @Test
    public void realNameLogoutClosesTheAccountDialogOpenedFromTheFloatMenu() throws Exception {
        server.createAccount("menu02", "pw0001");
        startExample();
        loginAs("menu02", "pw0001");
        menu(true);
        tapText("账号");
        // With real name required, the pay call shows a screen with a logout button.
        server.setRequireRealName(true);
        click("pay");
        waitFor(() -> view("btn_submit_logout") != null);
        server.setRequireRealName(false);
        tap("btn_submit_logout");
        assertTrue(activity.results.contains("onLogoutResult 8"));
        // The account dialog opened from the float menu closes together with the logout.
        assertNull(view("tordaro_change_psd"));
    }

    @Test
    public void floatWebviewBridgeRunsTheGamesJobs() throws Exception {
        server.createAccount("web01", "pw0001");
        startExample();
        loginAs("web01", "pw0001");
        FloatViewWebview web = new FloatViewWebview(activity);
        activity.addContentView(web, new ViewGroup.LayoutParams(300, 300));
        // The page registers its bridge under the name h5And, and calling that object directly is
        // what a script call on the page would do.
        WebJs js = (WebJs) shadowOf(web).getJavascriptInterface("h5And");
        // forceVerify with phone opens the bind-phone dialog.
        js.forceVerify("phone", "cb");
        idle();
        assertNotNull(view("tordaro_btn_bind_phone"));
        dialog("bindingPhoneDialog").dismiss();
        // A malformed report is sent first, and the valid report that follows must still reach the
        // server.
        js.reportUserInfo("{not json");
        idle();
        js.reportUserInfo(new Gson().toJson(ExampleActivity.roleData(2)));
        // roleData(2) is sent as dataType 2.
        waitFor(() -> server.requests("/api/report").stream().anyMatch(r -> "2".equals(r.get("dataType"))));
        js.pay(new Gson().toJson(ExampleActivity.payParams()));
        waitFor(() -> view("tordaro_ll_wxpay") != null);
        tap("tordaro_iv_close_dia");
        // switchUser logs the player out, which is reported as result 8.
        js.switchUser();
        waitFor(() -> activity.results.contains("onLogoutResult 8"));
    }

    @Test
    public void tencentAccountViewLogsInAndLeadsToRegister() throws Exception {
        server.createAccount("ten01", "pw0001");
        startExample();
        hostInLoginDialog(d -> new LoginByAccountView_tencent(activity, d));
        // The register link swaps in quick registration in the same dialog.
        tap("tordaro_login_regaccount");
        assertNotNull(view("tordaro_account_login_reg"));
        assertNull(view("tordaro_login_regaccount"));
        // The dialog is dismissed so a fresh account view can be hosted for the login below.
        dialog("logindialog").dismiss();
        hostInLoginDialog(d -> new LoginByAccountView_tencent(activity, d));
        type("tordaro_account_login_account", "ten01");
        type("tordaro_account_login_password", "pw0001");
        tap("tordaro_btn_login_account");
        waitFor(() -> activity.user != null);
        assertEquals("ten01", activity.user.getUsername());
        // A successful login closes the hosting dialog.
        assertNull(dialog("logindialog"));
    }

    @Test
    public void tencentPhoneViewLogsInWithTheTextedCode() throws Exception {
        startExample();
        hostInLoginDialog(d -> new LoginByPhoneNunView_tencent(activity, d));
        type("tordaro_phonenum_input", "13800000016");
        tap("tordaro_btn_getverificationcode");
        waitFor(() -> server.lastCode("13800000016") != null);
        type("tordaro_verificationcode_input", server.lastCode("13800000016"));
        tap("tordaro_btn_login_phonenum");
        waitFor(() -> activity.user != null);
        assertEquals("13800000016", server.accounts().get(activity.user.getUsername()).get("phone"));
        assertNull(dialog("logindialog"));
    }

    @Test
    public void tencentQuickRegisterRegistersAndLogsIn() throws Exception {
        startExample();
        hostInLoginDialog(d -> new RegisterQuickView_tencent(activity, d));
        // The generated account name appears after the view does.
        waitFor(() -> text("tordaro_account_login_account").length() > 0);
        String uname = text("tordaro_account_login_account");
        ((CheckBox) view("tordaro_cb_accept_agreement")).setChecked(true);
        tap("tordaro_account_login_reg");
        waitFor(() -> activity.user != null);
        assertEquals(uname, activity.user.getUsername());
    }

    @Test
    public void loginBaseViewsMeasureAsSquaresOfTheShorterScreenSide() {
        Context context = RuntimeEnvironment.getApplication();
        // Both views are expected to measure as a square whose side is the shorter screen side.
        int side = (int) Math.min(RUtils.getScreenWidth(context), RUtils.getScreenHeight(context));
        for (View v : new View[]{new LoginBaseView(context), new LoginBaseView_tencent(context)}) {
            // AT_MOST 2000 allows more room than the screen, so the measured size comes from the
            // view and not from the limit.
            v.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            assertEquals(side, v.getMeasuredWidth());
            assertEquals(side, v.getMeasuredHeight());
        }
    }

    @Test
    public void permissionManagerAsksEachPermissionAndExplainsARefusal() throws Exception {
        startExample();
        boolean[] granted = {false};
        PermissionManager pm = PermissionManager.getDefault();
        pm.init(activity);
        // Before any answer, the manager still needs to ask for permissions.
        assertTrue(pm.isNeedrequestPermissons(activity));
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // A refused storage write on request code 1 brings up the explanation dialog instead of
        // running the callback.
        pm.onRequestPermissionsResult(new WeakReference<>(activity), 1, new String[]{write},
                new int[]{PackageManager.PERMISSION_DENIED}, () -> granted[0] = true);
        idle();
        assertTrue(text("tordaro_tv_dialog_content").contains("写入储存卡权限"));
        // Checks that the explanation text shows in full.
        assertWholeTextShows("tordaro_tv_dialog_content");
        // Keeps the current request, so the test can see that the right-hand button makes a new
        // one.
        Object asked = shadowOf(activity).getLastRequestedPermission();
        tap("tordaro_tv_dialog_right");
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission());
        // Each grant makes the manager ask for the next permission, in order: write storage, read
        // storage, phone state. The loop checks each request and then grants it.
        for (String p : new String[]{write, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}) {
            assertEquals(p, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            pm.onRequestPermissionsResult(new WeakReference<>(activity), 1, new String[]{p},
                    new int[]{PackageManager.PERMISSION_GRANTED}, () -> granted[0] = true);
        }
        // The callback ran once the last permission was granted.
        assertTrue(granted[0]);
    }
}
