/*
 * Drives the example game under Robolectric through QQ sign-in and the version update that follows
 * init, and checks what the SDK asked of the fake server and of Android. Before each test,
 * oauthIds puts the QQ and WeChat app IDs into the meta-data. After each test, noUpdate clears the
 * forced-update reply so that no update dialog carries into the next test. Robolectric only
 * records the services the SDK starts. runStartedServices therefore creates and starts each queued
 * DownLoadService by hand and then lets the queued work settle.
 */
package com.tordaro;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.tordaro.sdk.service.DownLoadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QQ/WeChat sign-in and the version update after init. */
public class OauthAndUpdateTest extends SdkTestBase {

    /**
     * The Robolectric application. Its shadow records the activities and services the SDK starts,
     * and the tests read those records instead of a real system.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void oauthIds() {
        setMeta("TORDARO_QQAPPID", "1105001");
        setMeta("TORDARO_WXAPPID", "wx5001");
    }

    @After
    public void noUpdate() {
        // Passing null for every field turns the forced update off, so the next test starts
        // without an update dialog.
        server.setForcedUpdate(null, null, null, null);
    }

    /** Runs the services the SDK asked the system to start, as Android would. */
    private void runStartedServices() throws Exception {
        // getNextStartedService removes each intent as it returns it. The loop ends once the queue
        // is empty, and a later call only sees services started after this one.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            Robolectric.buildService(DownLoadService.class, i).create().startCommand(0, 1);
        idle();
    }

    private String last() {
        // Returns the newest callback line the example recorded; it throws if no line has been
        // recorded yet.
        return activity.results.get(activity.results.size() - 1);
    }

    @Test
    public void qqSignInReachesTheGameThenGoesStraightThroughUntilLogout() throws Exception {
        startExample();
        click("login");
        waitFor(() -> view("tordaro_imgbtn_qq") != null);
        assertNotNull(view("tordaro_imgbtn_wx"));
        tap("tordaro_imgbtn_qq");
        waitFor(() -> activity.user != null);
        // The fake server keys third-party accounts by login type and app ID, so the QQ app ID set
        // in oauthIds appears in the key.
        String uid = server.accounts().get("qq_qq_1105001").get("uid");
        assertEquals("onLoginResult " + uid + " qq_qq_1105001", last());
        // The first request to the third-party login endpoint carries loginType qq.
        assertEquals("qq", server.requests("/api/thirdlogin").get(0).get("loginType"));

        startExample(); // the next start logs in without the chooser
        click("login");
        waitFor(() -> activity.user != null);
        assertEquals("onLoginResult " + uid + " qq_qq_1105001", last());
        // The chooser button is still absent after the login, so this login went through without
        // showing the chooser.
        assertNull(view("tordaro_imgbtn_qq"));

        // Logging out drops the saved sign-in, so the next login shows the chooser again.
        click("logout");
        click("login");
        waitFor(() -> view("tordaro_imgbtn_qq") != null);
    }

    @Test
    public void forcedUpdateShowsTheDialogWithoutClose() throws Exception {
        String url = server.baseUrl() + "/download/game-v3.apk";
        // The last argument, "1" here and "2" in the optional-update test, is the only setting
        // that separates a forced update from an optional one in these tests.
        server.setForcedUpdate("3", url, "请更新到最新版本", "1");
        startExample();
        waitFor(() -> view("tordaro_tv_version_upgrade") != null);
        assertEquals("请更新到最新版本", ((TextView) view("tordaro_tv_version_upgrade")).getText().toString());
        // The dialog has no close button, so the player cannot dismiss it.
        assertNull(view("tordaro_iv_close_dia"));
        tap("tordaro_tv_confirm");
        // Confirming a forced update hands the URL to a browser through ACTION_VIEW; the SDK does
        // not download the file itself.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        assertNotNull("a forced update stays", dialog("versionUpdateDialog"));
    }

    @Test
    public void optionalUpdateDownloadsInTheBackgroundThenOffersTheInstall() throws Exception {
        String url = server.baseUrl() + "/download/game-v2.apk";
        server.setForcedUpdate("1", url, "新版本已下载好", "2");
        // a device has the system download manager
        PackageInfo provider = new PackageInfo();
        // Installing a package under the download provider's name makes the system download
        // manager appear present to the SDK.
        provider.packageName = "com.android.providers.downloads";
        provider.applicationInfo = new ApplicationInfo();
        provider.applicationInfo.packageName = provider.packageName;
        shadowOf(app.getPackageManager()).installPackage(provider);
        startExample();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The download service starts asynchronously after init, so the test waits for its intent
        // before running it.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedServices();
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0)); // Robolectric numbers downloads from 0
        assertEquals(url, request.getUri().toString());
        // An optional update downloads silently first, and no dialog appears yet.
        assertNull(view("tordaro_tv_version_upgrade"));
        // the system download manager finishes
        File apk = new File(request.getDestination().getPath());
        // Writes two bytes to the destination the request asked for, so a file exists there when
        // the next start looks for it.
        try (FileOutputStream out = new FileOutputStream(apk)) { out.write(new byte[]{'P', 'K'}); }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The SDK reacts to the completion broadcast, and idle lets its receiver run.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();

        startExample(); // the file is there: the next start offers it
        waitFor(() -> view("tordaro_tv_version_upgrade") != null);
        assertNotNull(view("tordaro_iv_close_dia"));
        tap("tordaro_tv_confirm");
        // Confirming starts the download service again; this time it finds the finished file and
        // launches the installer.
        runStartedServices();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at a content provider authority, not at a file path.
        assertEquals("com.tordaro.tordaro.assistProvider", install.getData().getAuthority());
        waitFor(() -> view("tordaro_tv_confirm") != null); // the download dialog's install button
        // The progress row is absent because no new download ran; only the install button shows.
        assertNull(view("tordaro_ll_progress"));
    }
}
