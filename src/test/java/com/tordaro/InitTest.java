/*
 * Robolectric tests for SDK start-up from the example game: the init result, the update and
 * activation requests, and the blocking dialog when the game id is missing. They also cover domain
 * selection when the built-in domain lists fail or the server asks for the backup list, and
 * requests built with nothing but a URL.
 */
package com.tordaro;

import android.app.AlertDialog;

import com.tordaro.example.ExampleActivity;
import com.tordaro.sdk.model.BaseData;
import com.tordaro.sdk.net.http.Callback;
import com.tordaro.sdk.net.http.HttpRequest;
import com.tordaro.sdk.net.service.BaseService;
import com.tordaro.sdk.utils.HttpUtils;
import com.tordaro.sdk.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start and SDK init from the example game. */
public class InitTest extends SdkTestBase {

    @Test
    public void initFromExampleGivesInitResultAndActivates() throws Exception {
        startExample();
        // The init callback is the first thing the game receives, with result 1.
        assertEquals("onInitResult 1", activity.results.get(0));
        assertFalse(server.requests("update").isEmpty());
        waitFor(() -> !server.requests("/api/jh").isEmpty());
        // The activation request goes to /api/jh; its des_data_plain entry is the JSON
        // {"root":"0"}.
        assertEquals("{\"root\":\"0\"}", server.requests("/api/jh").get(0).get("des_data_plain"));
    }

    @Test
    public void missingGameIdShowsTheBlockingDialog() throws Exception {
        // With the game id meta-data removed, init stops at a non-cancelable error dialog.
        setMeta("TORDARO_GAME_ID", null);
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        assertEquals("ERROR : 参数不全", shadowOf(alert).getTitle().toString());
        assertFalse(shadowOf(alert).isCancelable());
    }

    @Test
    public void domainFallsBackToTheCachedListsWhenTheFirstDoesNotAnswer() throws Exception {
        // A working address is taken from the built-in list before every list is pointed at a port
        // that refuses connections.
        String good = BaseService.getDOMAIN_FACES().get(0);
        String dead = "http://localhost:1";
        for (List<String> list : Arrays.asList(BaseService.getDOMAIN_FACES(), BaseService.getDOMAIN_ADNOTIFYS(),
                BaseService.getDOMAIN_POSTERS(), BaseService.getDOMAIN_IMAGES(), BaseService.getDOMAIN_BDLOGSS())) {
            list.clear();
            list.add(dead);
        }
        // The cached lists are read back under these SPUtils keys, and each holds only the working
        // address.
        for (String key : new String[]{"DOMAIN_FACE_LIST", "DOMAIN_POSTER_LIST", "DOMAIN_ADNOTIFY_LIST", "DOMAIN_BDLOGS_LIST", "DOMAIN_IMAGE_LIST"}) {
            SPUtils.putList(RuntimeEnvironment.getApplication(), key, Arrays.asList(good));
        }
        startExample();
        // Init moves past the dead domain to the cached one and still sends at least one update
        // request.
        assertEquals(good, BaseService.COMMON_DOMAIN_FACE);
        assertTrue(server.requests("update").size() >= 1);
        // Init on the second start picks the first cached domain again, not a domain kept from the
        // first start.
        startExample(); // a second init starts again from the first cached domain
        assertEquals(good, BaseService.COMMON_DOMAIN_FACE);
    }

    @Test
    public void domainStatusTwoSwitchesToTheBackupListOnceAndInitGoesOn() throws Exception {
        for (List<String> list : Arrays.asList(BaseService.getDOMAIN_FACES(), BaseService.getDOMAIN_ADNOTIFYS(),
                BaseService.getDOMAIN_POSTERS(), BaseService.getDOMAIN_IMAGES(), BaseService.getDOMAIN_BDLOGSS())) {
            list.clear();
            list.add("http://localhost:" + server.getPort());
        }
        server.setDomainStatus(2); // also from the backup domain the stand-in lists
        int before = server.requests("update").size();
        try {
            startExample();
            idle();
            assertEquals(server.baseUrl(), BaseService.COMMON_DOMAIN_FACE);
            // Domain status 2 gives exactly one more update request, sent to the backup domain,
            // and init completes on the server's base URL.
            assertEquals(before + 2, server.requests("update").size());
        } finally {
            // The status is put back in finally so a failed assertion does not affect later tests.
            server.setDomainStatus(1);
        }
    }

    @Test
    public void requestsWithOnlyAnAddressAreSent() throws Exception {
        startExample();
        List<String> got = new ArrayList<>();
        Callback<BaseData> callback = new Callback<BaseData>(BaseData.class) {
            @Override protected void onNext(BaseData data) { got.add("ok " + data.getRet()); }
            @Override protected void onError(int ret, String msg, String requestId) { got.add("error " + ret); }
        };
        String url = server.baseUrl() + "/api/report";
        HttpUtils.getInstance().post().url(url).build().execute(callback);
        // Both the builder and the bare HttpRequest are sent with a URL and no parameters. Each
        // reaches onNext with ret 1.
        new HttpRequest(url, null, null, "", null, false).build().execute(callback);
        waitFor(() -> got.size() == 2);
        assertEquals(Arrays.asList("ok 1", "ok 1"), got);
    }
}
