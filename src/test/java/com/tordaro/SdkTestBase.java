package com.tordaro;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.tordaro.example.ExampleActivity;
import com.tordaro.example.ExampleLauncher;
import com.tordaro.sdk.activity.WebReActivity;
import com.tordaro.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on the manifest's TORDARO_DOMAIN port and the example game, and finds
 * what a player sees by resource name. Each test class runs in its own JVM (surefire reuseForks=false).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static BackendServer server;
    protected ExampleActivity activity;
    protected ActivityController<ExampleActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is static, so this guard keeps a later @BeforeClass in the same JVM from
        // starting a second server on the same port.
        if (server == null) {
            // Port 18080 has to match the port in the manifest's TORDARO_DOMAIN, or the SDK's
            // requests reach nothing.
            server = new BackendServer(18080);
            server.start();
        }
    }

    /** Starts the example game and waits for its init result. */
    protected ExampleActivity startExample() throws Exception {
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        // Tests click only after "onInitResult 1" is recorded; clicking earlier races the SDK's
        // init.
        waitFor(() -> activity.results.contains("onInitResult 1"));
        return activity;
    }

    /** Clicks an example button and waits until the SDK has answered or settled. */
    protected void click(String button) throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // past the SDK's double-click guards
        activity.findViewById(android.R.id.content).findViewWithTag(button).performClick();
        idle();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Waits at most 10000 ms; a false result fails the test as "timed out".
        assertTrue("timed out", ExampleLauncher.waitFor(condition, 10000));
    }

    /** Each view's whole text fits inside it (drawn with real fonts: the class needs GraphicsMode NATIVE). */
    protected static void assertWholeTextShows(String... idNames) throws Exception {
        for (String idName : idNames) {
            TextView t = view(idName);
            // The laid-out text must fit in the view's height minus its compound paddings, which
            // also cover any drawables.
            assertTrue(idName + " cuts its text", t.getLayout().getHeight() <= t.getHeight() - t.getCompoundPaddingTop() - t.getCompoundPaddingBottom());
        }
    }

    /** Lets OkHttp's replies arrive and runs what they post to the main looper. */
    protected static void idle() throws Exception {
        // The condition is never true, so this always waits the full 600 ms, and the result is
        // ignored.
        ExampleLauncher.waitFor(() -> false, 600);
    }

    /** The shown view with this resource id name, searched from the newest window down. */
    protected static <T extends View> T view(String idName) throws Exception {
        return ExampleLauncher.view(idName);
    }

    protected static void tap(String idName) throws Exception {
        View v = view(idName);
        // A null here means the view is not shown; the assert names it instead of failing later
        // with a NullPointerException.
        assertNotNull(idName, v);
        v.performClick();
        idle();
    }

    /** Logs in through the login dialog's account view, as a player types it. */
    protected void loginAs(String uname, String pwd) throws Exception {
        assertTrue("login " + uname, ExampleLauncher.loginAs(activity, uname, pwd));
    }

    protected static void installWallet(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the WebReActivity the dialog started until it closes itself, and hands its result back. */
    protected void webCheckout(String oi) throws Exception {
        // Each call takes the next started intent off the shadow's queue, so call this once per
        // checkout.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebReActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getStringExtra("pay_url").contains(oi));
        Activity web = Robolectric.buildActivity(WebReActivity.class, started.intent).setup().get();
        // Finishing before the result is read; code and intent are whatever WebReActivity set
        // while it was set up.
        web.finish();
        shadowOf(activity).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T dialog(String tag) {
        // Without this, a dialog just committed or dismissed is not yet seen by findFragmentByTag.
        activity.getFragmentManager().executePendingTransactions();
        return (T) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Sets (or with null removes) an application meta-data entry, as a build's manifest would. */
    protected static void setMeta(String key, Object value) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.tordaro");
        // Booleans and ints keep their Bundle type, because a typed Bundle getter returns its
        // default for a value stored as a string; anything else is stored as its toString().
        if (value == null) info.applicationInfo.metaData.remove(key);
        else if (value instanceof Boolean) info.applicationInfo.metaData.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) info.applicationInfo.metaData.putInt(key, (Integer) value);
        else info.applicationInfo.metaData.putString(key, value.toString());
    }
}
