/*
 * Covers the SDK's pay flow started from the example's pay button, against a fake server that
 * records orders and pay queries. openPayDialog creates and logs in a fresh account, opens the
 * dialog and reads back the order the server just recorded, so each test works on its own order
 * id. Results are checked through the onPayResult lines the example records, and through counts of
 * Payquery requests for that order. installWallet makes a wallet app visible before its pay button
 * is tapped.
 */
package com.tordaro;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tordaro.alipay.MobileSecurePayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay from the example game: the pay dialog, the web checkout, the Alipay client, the order query. */
public class PayTest extends SdkTestBase {

    /** Logs in as a new account and opens the pay dialog from the example; returns the order id. */
    private String openPayDialog(String uname) throws Exception {
        // A user name unique to each test ties the newest order below to this test's account.
        server.createAccount(uname, "secret");
        startExample();
        loginAs(uname, "secret");
        click("pay");
        waitFor(() -> view("tordaro_ll_wxpay") != null);
        List<Map<String, String>> orders = server.orders();
        // The newest order is the one this dialog created. The uname check confirms that it
        // belongs to this account.
        Map<String, String> order = orders.get(orders.size() - 1);
        assertEquals(uname, order.get("uname"));
        return order.get("oi");
    }

    private static int payqueries(String oi) {
        int n = 0;
        // Counts only the Payquery requests that carry this order id, so 0 means the order was
        // never checked with the server.
        for (Map<String, String> p : server.requests("Payquery")) if (oi.equals(p.get("oi"))) n++;
        return n;
    }

    private String lastResult() {
        return activity.results.get(activity.results.size() - 1);
    }

    @Test
    public void payFromExampleWithPaidOrderGivesTen() throws Exception {
        String oi = openPayDialog("payer01");
        // The example asks for 6 in the order request, and the dialog shows the same amount as
        // 6.0.
        assertEquals("6", server.requests("get_oi").get(server.requests("get_oi").size() - 1).get("oiM"));
        assertEquals("金额：6.0元", ((TextView) view("tordaro_tv_price")).getText().toString());
        assertEquals("【一区】- ", ((TextView) view("tordaro_tv_service_name")).getText().toString());
        assertEquals("勇者", ((TextView) view("tordaro_tv_game_name")).getText().toString());
        waitFor(() -> view("tordaro_tv_notify") != null);
        assertEquals("首充双倍，更多福利尽在游戏内活动页", ((TextView) view("tordaro_tv_notify")).getText().toString());
        assertNull(view("tordaro_ll_saoma"));

        // no WeChat on the device: a toast, no switch request
        int switches = server.requests("wx_switch").size();
        tap("tordaro_ll_wxpay");
        assertEquals("请您安装微信,或允许读取应用列表权限", ShadowToast.getTextOfLatestToast());
        // The request count is unchanged, which shows the tap stopped before any server call.
        assertEquals(switches, server.requests("wx_switch").size());

        installWallet("com.tencent.mm");
        tap("tordaro_ll_wxpay");
        // The WeChat path opens a checkout activity for a result. The intent appearing means the
        // dialog has handed off.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // The order is marked paid before the checkout returns, so the SDK's query finds it paid.
        server.markPaid(oi);
        webCheckout(oi);
        // 10 is the paid result, given after the server query confirms the order.
        waitFor(() -> activity.results.contains("onPayResult 10"));
        // The server recorded the order as paid through the web page, with pay_do w_htm.
        assertEquals("w_htm", server.orders().get(server.orders().size() - 1).get("pay_do"));
        assertNull(view("tordaro_ll_wxpay"));
    }

    @Test
    public void unpaidWebCheckoutGivesElevenAndTheWorkerAsksAgain() throws Exception {
        String oi = openPayDialog("payer02");
        installWallet("com.tencent.mm");
        tap("tordaro_ll_wxpay");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        webCheckout(oi);
        // 11 is reported when the query finds the order unpaid. That first query is the only one
        // counted at this point.
        waitFor(() -> activity.results.contains("onPayResult 11"));
        assertEquals(1, payqueries(oi));
        assertNull(view("tordaro_ll_wxpay"));
        waitFor(() -> payqueries(oi) == 2); // HbWorker's check 5 s later
        // The second check also finds the order unpaid, and the last recorded result is still 11.
        assertEquals("onPayResult 11", lastResult());
    }

    @Test
    public void alipayCancelledGivesThirtyThreeAndAFailureIsCheckedWithTheServer() throws Exception {
        String oi = openPayDialog("payer03");
        installWallet("com.eg.android.AlipayGphone");
        tap("tordaro_ll_zfbpay");
        // With no result set beforehand, the payer's answer leads to 33, the same code that
        // closing the dialog gives.
        waitFor(() -> activity.results.contains("onPayResult 33"));
        // The order string passed to the payer carries the server's order id as out_trade_no.
        assertTrue(MobileSecurePayer.lastOrderInfo.contains("out_trade_no=" + oi));
        assertNull(view("tordaro_ll_zfbpay"));

        // the Alipay client says failed, but the server has the order paid: 10
        click("pay");
        waitFor(() -> view("tordaro_ll_zfbpay") != null);
        String oi2 = server.orders().get(server.orders().size() - 1).get("oi");
        server.markPaid(oi2);
        // A failure from the payer is checked with the server. The query finds the order paid, so
        // the result becomes 10.
        MobileSecurePayer.setNextResult(MobileSecurePayer.RESULT_FAIL);
        tap("tordaro_ll_zfbpay");
        waitFor(() -> activity.results.contains("onPayResult 10"));
        // The failure leads to exactly one query for that order.
        assertEquals(1, payqueries(oi2));
    }

    @Test
    public void aCheckoutReturningAnEmptyResultGivesThirtyThree() throws Exception {
        openPayDialog("payer05");
        installWallet("com.tencent.mm");
        tap("tordaro_ll_wxpay");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        // Answers request code 1 with RESULT_CANCELED and an intent that has no extras, which the
        // SDK reports as 33.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_CANCELED, new Intent()); // a wallet's answer with no extras
        waitFor(() -> activity.results.contains("onPayResult 33"));
    }

    @Test
    public void closingTheDialogGivesThirtyThree() throws Exception {
        openPayDialog("payer04");
        tap("tordaro_iv_close_dia");
        // The result is checked right after the tap with no waiting, because closing the dialog
        // makes no server call.
        assertEquals("onPayResult 33", lastResult());
        assertNull(view("tordaro_ll_wxpay"));
    }
}
