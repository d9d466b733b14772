/*
 * Checks the background reports the SDK sends while the example runs: heartbeats around login and
 * logout, media checks with AppLog events and success reports, crash logs uploaded on the next
 * start, and the report of a reply that cannot be parsed. Requests are read back from the fake
 * server's log. sent filters them by one parameter's value and returns another parameter from each
 * match, in request order. The logout after each test ends any session a test left open. One test
 * drives BusObserver directly, without the example.
 */
package com.tordaro;

import android.app.Application;
import android.os.Environment;
import android.widget.EditText;

import com.bytedance.applog.AppLog;
import com.tordaro.reporter.observer.IReportObserver;
import com.tordaro.reporter.util.BusObserver;
import com.tordaro.sdk.utils.crash.CrashUtil;

import org.junit.After;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reports that run behind the jobs: heartbeat, attribution, crash and error reports. */
public class ReportsTest extends SdkTestBase {

    @After
    public void logout() throws Exception {
        // Logs out any session a test left open, so its reports do not carry into the next test.
        if (activity != null && activity.user != null) click("logout");
    }

    /** Values of key in the recorded requests to path whose match has value. */
    private static List<String> sent(String path, String match, String value, String key) {
        List<String> r = new ArrayList<>();
        // value is the receiver of equals, so requests that lack the match key are skipped instead
        // of throwing; value itself must not be null.
        for (Map<String, String> p : server.requests(path)) if (value.equals(p.get(match))) r.add(p.get(key));
        return r;
    }

    @Test
    public void heartbeatGoesOnlineBeatsAndGoesOfflineAroundLoginAndLogout() throws Exception {
        // A heart time of 1 keeps beats frequent enough for waitFor to see one.
        server.setHeartTime(1);
        String uid = server.createAccount("beat01", "secret1");
        startExample();
        loginAs("beat01", "secret1");
        waitFor(() -> sent("/sdk/heart", "uid", uid, "type").contains("heart"));
        // The first request for this uid is the online one, sent before any beat.
        assertEquals("online", sent("/sdk/heart", "uid", uid, "type").get(0));
        assertEquals("beat01", sent("/sdk/heart", "uid", uid, "uname").get(0));
        click("logout");
        waitFor(() -> sent("/sdk/heart", "uid", uid, "type").contains("offline"));
        int count = sent("/sdk/heart", "uid", uid, "type").size();
        // Waits long enough that a beat still scheduled would have been recorded before the count
        // is compared.
        Thread.sleep(2500);
        assertEquals("no beat after offline", count, sent("/sdk/heart", "uid", uid, "type").size());
    }

    @Test
    public void registrationGoesThroughTheMediaCheckToAppLogAndTheSuccessReport() throws Exception {
        // The media check of type 1 is answered with report 1, so the registration is reported.
        server.setMediaReport("1", 1);
        // AppLog.EVENTS is static and shared by all tests, so it is cleared here to keep the
        // counts below to this test.
        AppLog.EVENTS.clear();
        // Gives the index that this test's first media check will have in the server log.
        int checks = server.requests("/api/mediacheck").size();
        startExample();
        click("login");
        waitFor(() -> view("tordaro_tv_registeraccount") != null);
        if (view("tordaro_account_login_reg") == null) tap("tordaro_tv_registeraccount");
        waitFor(() -> ((EditText) view("tordaro_account_login_account")).length() > 0);
        String uname = ((EditText) view("tordaro_account_login_account")).getText().toString();
        tap("tordaro_cb_accept_agreement");
        tap("tordaro_account_login_reg");
        waitFor(() -> !sent("/api/ttreport", "user_name", uname, "type").isEmpty());
        assertEquals("1", server.requests("/api/mediacheck").get(checks).get("type"));
        assertEquals("3", server.requests("/api/mediacheck").get(checks).get("ad_id"));
        assertTrue(AppLog.EVENTS.contains("register method=tordaro success=true"));
        assertEquals("1", sent("/api/ttreport", "user_name", uname, "type").get(0));
        // the login that follows is checked too and answered report 0: no event, no success report
        waitFor(() -> server.requests("/api/mediacheck").size() > checks + 1);
        assertEquals("2", server.requests("/api/mediacheck").get(checks + 1).get("type"));
        // idle lets any late report arrive before the counts below are taken.
        idle();
        assertEquals(1, sent("/api/ttreport", "user_name", uname, "type").size());
        // There is exactly one register event, so the login's check added none.
        assertEquals(1, AppLog.EVENTS.stream().filter(e -> e.startsWith("register")).count());
    }

    /** Pays the example's order through the web checkout (WeChat installed) once checked is true; answers its id. */
    private String payThroughTheWebCheckout(Callable<Boolean> checked) throws Exception {
        click("pay");
        waitFor(() -> view("tordaro_ll_wxpay") != null);
        // The caller's condition shows that the dialog's media check answer has been handled, so
        // the payment that follows is reported with it.
        waitFor(checked);
        String oi = server.orders().get(server.orders().size() - 1).get("oi");
        tap("tordaro_ll_wxpay");
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        server.markPaid(oi);
        webCheckout(oi);
        return oi;
    }

    @Test
    public void aPaidOrderIsReportedWithTheMoneyTheMediaCheckGaveAndNotWhenItSaysNo() throws Exception {
        server.setMediaReport("5", 1);
        server.setMediaMoney("5", 4); // the example's price is 6
        // The app id is set only for this test, and the finally block clears it again.
        setMeta("TORDARO_JRTT_APPIID", 123);
        AppLog.EVENTS.clear();
        try {
            server.createAccount("ttpay01", "secret");
            startExample();
            loginAs("ttpay01", "secret");
            installWallet("com.tencent.mm");
            // The checkout event carries the amount 4 from the media check, not the price of 6.
            String oi = payThroughTheWebCheckout(() -> AppLog.EVENTS.stream().anyMatch(e -> e.startsWith("checkout") && e.endsWith(" amount=4")));
            waitFor(() -> !sent("/api/ttreport", "user_name", "ttpay01", "ext").isEmpty());
            JSONObject ext = new JSONObject(sent("/api/ttreport", "user_name", "ttpay01", "ext").get(0));
            assertEquals("4", ext.getString("money"));
            assertEquals(oi, ext.getString("order_id"));
            assertEquals(1, AppLog.EVENTS.stream().filter(e -> e.startsWith("purchase") && e.endsWith("success=true amount=4")).count());

            server.setMediaReport("5", 0);
            // With report 0, the SDK logs a not-report line for type 5 instead of sending an
            // event, and that log line is the signal to pay.
            payThroughTheWebCheckout(() -> ShadowLog.getLogsForTag("tordaro").stream().anyMatch(l -> "jrtt: not report : 5".equals(l.msg)));
            // Two paid results now exist, one per order, yet the purchase event and the report are
            // still single.
            waitFor(() -> activity.results.stream().filter("onPayResult 10"::equals).count() == 2);
            assertEquals(1, AppLog.EVENTS.stream().filter(e -> e.startsWith("purchase")).count());
            assertEquals(1, sent("/api/ttreport", "user_name", "ttpay01", "ext").size());

            // reported with no money from the check: the order's price
            server.setMediaReport("5", 1);
            server.setMediaMoney("5", 0);
            payThroughTheWebCheckout(() -> AppLog.EVENTS.stream().anyMatch(e -> e.startsWith("checkout") && e.endsWith(" amount=0")));
            waitFor(() -> sent("/api/ttreport", "user_name", "ttpay01", "ext").size() == 2);
            // The second report's money is 6, the order's price, although the checkout event
            // showed 0.
            assertEquals("6", new JSONObject(sent("/api/ttreport", "user_name", "ttpay01", "ext").get(1)).getString("money"));
        } finally {
            // null removes the meta value again.
            setMeta("TORDARO_JRTT_APPIID", null);
        }
    }

    @Test
    public void anObserverLeavingTheBusInItsCallbackLetsTheNextOneHaveTheBeat() {
        BusObserver bus = new BusObserver();
        List<String> got = new ArrayList<>();
        bus.add(new IReportObserver() {
            @Override public void onDataArrived(String result) { }
            // The first observer removes itself during dispatch, and the second observer must
            // still get this same beat.
            @Override public void onHeartArrived(String result) { got.add("first " + result); bus.remove(this); }
        });
        bus.add(new IReportObserver() {
            @Override public void onDataArrived(String result) { }
            @Override public void onHeartArrived(String result) { got.add("second " + result); }
        });
        bus.onHeartArrived("beat");
        bus.onHeartArrived("again");
        // The first observer gets only the first beat and the second gets both, so a removal
        // during the callback neither skips nor repeats an observer.
        assertEquals(Arrays.asList("first beat", "second beat", "second again"), got);
    }

    @Test
    public void crashIsWrittenUploadedOnTheNextStartAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
        startExample();
        // The exception goes uncaught in a plain thread, so the default handler in place after the
        // start records the crash.
        Thread game = new Thread(() -> { throw new IllegalStateException("boom in the game thread"); });
        game.start();
        game.join();
        // The crash record can be read before any upload has happened.
        assertTrue(CrashUtil.getCrashHandlerInfo(app).contains("boom in the game thread"));
        startExample();
        // The second start uploads the crash and deletes the record, and null means the record is
        // gone.
        waitFor(() -> CrashUtil.getCrashHandlerInfo(app) == null);
        List<String> uploads = new ArrayList<>();
        for (Map<String, String> p : server.requests("/sdkErrorLog/crash"))
            if (p.get("content").contains("boom in the game thread")) uploads.add(p.get("type"));
        assertEquals(1, uploads.size());
        // Exactly one upload contains this crash, and it is sent with type "2".
        assertEquals("2", uploads.get(0));
    }

    @Test
    public void aReplyThatCannotBeParsedIsReportedOnce() throws Exception {
        server.setBrokenReply("forcedUpdate");
        // Both the update reply and the callback log's own reply are broken. Reporting the first
        // failure therefore also meets a broken reply.
        server.setBrokenReply("/sdkCallbackLog");
        int before = server.requests("/sdkCallbackLog").size();
        startExample();
        waitFor(() -> server.requests("/sdkCallbackLog").size() > before);
        // idle lets any further report arrive before counting.
        idle();
        List<Map<String, String>> logs = server.requests("/sdkCallbackLog");
        assertEquals(before + 1, logs.size());
        assertEquals("forcedUpdate", logs.get(before).get("control"));
        // The report names the failing control and carries the broken reply's body.
        assertTrue(logs.get(before).get("content").contains("502 Bad Gateway"));
    }
}
