/*
 * Robolectric tests that log in from the example game, open the user center and use its
 * customer-service and gift-bag rows. Helpers click list rows, scroll rows into view to reach
 * their child views, and read the data of the next intent the activity started. Server settings
 * changed in a test show up only once the row is opened again.
 */
package com.tordaro;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordaro.sdk.activity.CommonWebActivity;
import com.tordaro.sdk.floatView.FloatView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Customer service and the gift bag, from the user center after a login. */
public class GiftAndServiceTest extends SdkTestBase {

    /** The float ball is a singleton that keeps its first activity's window manager: one per test. */
    @After
    public void dropFloatView() throws Exception {
        // The window is torn down first, then the static mInstance field is cleared by reflection
        // so the next getInstance builds a new ball for the new activity.
        FloatView.getInstance().onDestroyFloatView();
        Field instance = FloatView.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Logs in and opens a row of the user center (1 客服, 2 礼包). */
    private void open(String uname, int row) throws Exception {
        // Each test creates its own account, so gift claims and saved codes never overlap between
        // tests.
        server.createAccount(uname, "secret");
        startExample();
        loginAs(uname, "secret");
        click("center");
        userCenterRow(row);
    }

    private static void userCenterRow(int row) throws Exception {
        ListView list = view("tordaro_user_center_lv");
        // The row's child view is used as it is, so the row must already be on screen.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        // The gift row is ready only once the list holds its three gifts from the server.
        if (row == 2) waitFor(() -> view("tordaro_lv_gift_bag") != null && ((ListView) view("tordaro_lv_gift_bag")).getCount() == 3);
    }

    /** A view in a list's row, scrolled into sight. */
    private static View inRow(String list, int row, String idName) throws Exception {
        ListView lv = view(list);
        lv.setSelection(row);
        idle();
        // getChildAt counts from the first visible row, so row 2 with first visible 1 is child 1.
        // The id is looked up by name in the com.tordaro package.
        return lv.getChildAt(row - lv.getFirstVisiblePosition()).findViewById(lv.getResources().getIdentifier(idName, "id", "com.tordaro"));
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private String started() {
        // Each call takes one intent off the started-activity queue, so successive taps are read
        // back in order.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void customerServiceEntriesOpenDialerQqAndTheOnlinePage() throws Exception {
        open("kf01", 1);
        tap("tordaro_tv_call_phone");
        assertEquals("tel:400-800-8888", started());
        tap("tordaro_tv_add_qq");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789", started());
        tap("tordaro_tv_add_qq_group");
        assertEquals("mqqapi://card/show_pslcard?card_type=group&uin=987654321", started());
        tap("tordaro_rl_contact_online");
        Intent online = shadowOf(activity).getNextStartedActivity();
        // The online-contact entry opens CommonWebActivity with action "620". That page loads
        // kf.html from the server's base URL into a WebView that blocks mixed content.
        assertEquals("620", online.getStringExtra("action"));
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, online).setup().get();
        ViewGroup blank = page.findViewById(page.getResources().getIdentifier("tordaro_ll_blank_view", "id", "com.tordaro"));
        assertEquals(server.baseUrl() + "/html/kf.html", shadowOf((WebView) blank.getChildAt(0)).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) blank.getChildAt(0)).getSettings().getMixedContentMode());

        // After these two server settings, reopening the row drops the phone and QQ group entries
        // but keeps QQ and the online contact.
        server.setKf("kft", "0");
        server.setKf("pyq_url", "");
        tap("tordaro_iv_close_dia");
        userCenterRow(1);
        assertNull(view("tordaro_tv_call_phone"));
        assertNull(view("tordaro_tv_add_qq_group"));
        assertNotNull(view("tordaro_tv_add_qq"));
        assertNotNull(view("tordaro_rl_contact_online"));
    }

    @Test
    public void claimingAGiftCopiesItsCodeAndListsItUnderReceivedCodes() throws Exception {
        open("gift01", 2);
        ListView gifts = view("tordaro_lv_gift_bag");
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        idle();
        assertEquals("新手礼包", text(view("tordaro_tv_gift_name_detail")));
        // After recreation the detail dialog must come back showing the same gift.
        controller.recreate(); // the screen turns: the detail comes back with its gift
        activity = controller.get();
        idle();
        assertEquals("新手礼包", text(view("tordaro_tv_gift_name_detail")));
        tap("tordaro_iv_close_dia");
        inRow("tordaro_lv_gift_bag", 0, "tordaro_btn_getgift").performClick();
        waitFor(() -> view("tordaro_tv_giftcode") != null);
        // The server keys issued codes by account name and gift id, so this is gift01's code for
        // gift 101.
        String code = server.giftCodes().get("gift01/101");
        assertEquals(code, text(view("tordaro_tv_giftcode")));
        tap("tordaro_getgiftcode_copy");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After the claim, the row shows it as received and the remaining count drops to 99.
        assertEquals("已领取", text(inRow("tordaro_lv_gift_bag", 0, "tordaro_btn_getgift")));
        assertEquals("剩余量:99", text(inRow("tordaro_lv_gift_bag", 0, "tordaro_tv_gift_surplus")));
        // The received-codes tab then lists exactly one entry, holding the same code.
        tap("tordaro_rb_select_case_number");
        assertEquals(1, ((ListView) view("tordaro_lv_number_case")).getCount());
        assertEquals(code, text(inRow("tordaro_lv_number_case", 0, "tordaro_tv_giftcode")));
    }

    @Test
    public void anExhaustedGiftIsRefusedAndShownAsGone() throws Exception {
        server.createAccount("gift03", "secret");
        open("gift02", 2);
        // Another account claims gift 103 directly through /api/base, which leaves that gift
        // exhausted before this player tries.
        HttpURLConnection other = (HttpURLConnection) new URL(server.baseUrl() + "/api/base").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("do=get_gamecode&giftbag_id=103&uname=gift03".getBytes("UTF-8"));
        other.getInputStream().close();
        inRow("tordaro_lv_gift_bag", 2, "tordaro_btn_getgift").performClick();
        waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal shows the server's toast and no code dialog.
        assertNull(dialog("getGiftCodeDialog"));
        tap("tordaro_iv_close_dia");
        // Reopening the gift row reloads the list, and the exhausted gift's button reads 已领完 and
        // is disabled.
        userCenterRow(2);
        View button = inRow("tordaro_lv_gift_bag", 2, "tordaro_btn_getgift");
        assertEquals("已领完", text(button));
        assertFalse(button.isEnabled());
    }
}
