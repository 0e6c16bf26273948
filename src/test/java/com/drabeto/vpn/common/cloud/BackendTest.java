/*
 * Exercises the app's calls to a local backend server under Robolectric: fetching and caching the
 * cloud config, fetching the server list and handing it to the proxy core, pinging servers, the
 * bundled list on an offline first run, falling back on HTTP 500 and retrying, and the VIP status
 * check. Before each test, freshProcess lets any request begun by the app's own start finish. It
 * then clears the cached fields by reflection and the stored keys, so every later assertion sees
 * only what that test caused. Background HTTP runs on real threads, so waitFor and idle alternate
 * between draining the main looper and short sleeps. Call counts are compared as deltas, because
 * the server is shared by every test and its log keeps growing.
 */
package com.drabeto.vpn.common.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.FakeBillingState;
import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.chat.data.response.ChatRoleResponse;
import com.bribeza.iap.PurchaseVerifier;
import com.bribeza.networklibrary.initializer.core.NetworkInitializer;
import com.drabeto.vpn.AppDriver;
import com.drabeto.vpn.common.bean.CloudConfigResponse;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.regions.server.bean.ServerResponse;
import com.drabeto.vpn.common.vip.VipManager;
import com.drabeto.vpn.tool.SplashActivity;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.github.shadowsocks.server.ServerManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.sdk.base.launch.LaunchState;
import app.sdk.base.storage.KeyValueStore;
import stubs.server.BackendServer;

/**
 * Issue 5: the app's calls to its backend (the stand-in on this machine): cloud config, server list, VIP status,
 * and what the code does offline and when the server fails.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    /**
     * Keys in the app's key-value store for the config, its fetch time, the server list, its
     * refresh time and the VIP flag. The two time keys tell the tests whether a fetch was stored:
     * a value above 0 can only come from a successful fetch after freshProcess erased them.
     */
    private static final String KEY_CLOUD_CONFIG = "file_key_cloud_app_cloud_config";
    private static final String KEY_CLOUD_TIME = "file_key_cloud_app_cloud_update_time";
    private static final String KEY_SERVERS = "sp_key_app_default_server_group";
    private static final String KEY_SERVERS_TIME = "sp_key_app_last_refresh_server_time";
    private static final String KEY_VIP = "sp_key_vip_state";

    /**
     * One instance for the class, obtained from BackendServer.shared(), so calls() holds the
     * requests of earlier tests as well; count() results are only meaningful as before/after
     * differences.
     */
    private static BackendServer server;
    private Application app;
    /**
     * Saved before each test and written back in restore(), because the offline test sets
     * LaunchState.openCount to 1 and would otherwise leak that into later tests.
     */
    private int openCount;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test, so every request the app makes in this class goes to the same
        // server whose call log and failures the tests control.
        server = BackendServer.shared().pointAppHere();
    }

    /** A new install's process: what an earlier test (or the app's own start) cached is forgotten. */
    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppDriver.online();
        server.clearFailures();
        FakeBillingState.reset();
        openCount = LaunchState.openCount;
        // Runs the start-up work already posted to the main looper before waiting. If the caches
        // were cleared while a start-up request was still running, its late answer would refill
        // them and break the counts below.
        ShadowLooper.idleMainLooper();
        waitFor("requests of the app's start", () -> !(boolean) field(CloudServerManager.class, null, "requesting")
                && !(boolean) field(CloudConfigManager.class, CloudConfigManager.getInstance(), "requesting"));
        // cachedResponse is read with a null owner, so it is a static field; cachedConfig is read
        // from the singleton instance, which is why the owner arguments differ.
        setField(CloudServerManager.class, null, "cachedResponse", null);
        setField(CloudConfigManager.class, CloudConfigManager.getInstance(), "cachedConfig", null);
        // Writing null under each key erases what earlier tests stored, so the time keys read 0
        // until this test's own fetch succeeds.
        for (String key : Arrays.asList(KEY_CLOUD_CONFIG, KEY_CLOUD_TIME, KEY_SERVERS, KEY_SERVERS_TIME)) {
            KeyValueStore.put(key, null, true);
        }
        // VIP state is reset in four places: the stored flag, the last check time, the verifier's
        // static result and the live data. The VIP test then starts from not-VIP with no earlier
        // check time carried over.
        KeyValueStore.put(KEY_VIP, false);
        VipManager vip = VipManager.getInstance();
        setField(VipManager.class, vip, "lastVipCheckTime", 0L);
        setField(PurchaseVerifier.class, null, "verified", null);
        ((MutableLiveData<Boolean>) vip.getVipState()).setValue(false);
        // Idle is the default; only the server-list test switches the service to Connected, and it
        // must not carry into the others.
        MMKVStore.INSTANCE.setServiceState(BaseService.State.Idle);
    }

    @After
    public void restore() {
        server.clearFailures();
        LaunchState.openCount = openCount;
    }

    @Test
    public void cloudConfigIsFetchedAtStartAndCached() throws Exception {
        // Expected values come from the JSON files in stubs/server/data, so the assertions follow
        // whatever the server data holds instead of copies in the test.
        JsonObject served = data("cloud_config.json");
        int before = count("GET /cfg/app");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        waitFor("cloud config stored", () -> KeyValueStore.getLong(KEY_CLOUD_TIME, 0L) > 0);
        // Exactly one config GET during the splash start; more would mean the start asked twice,
        // none would mean the stored time came from elsewhere.
        assertEquals(before + 1, count("GET /cfg/app"));
        CloudConfigResponse config = CloudConfigManager.getInstance().getCloudConfig();
        assertEquals(served.get("cloud_update_delay").getAsLong(), config.getCloudUpdateDelayMs());
        assertEquals(strings(served, "spec_country_list"), config.getSpecCountryList());
        assertEquals(strings(served, "pay_promote_country"), config.getPayPromoteCountry());

        // Within the update delay the next start asks nothing, and a new process reads the stored copy.
        CloudConfigManager.getInstance().fetchCloudConfig(app);
        // With the in-memory copy dropped, getCloudConfig on the next line has to read the stored
        // copy, as a new process would.
        setField(CloudConfigManager.class, CloudConfigManager.getInstance(), "cachedConfig", null);
        assertEquals(strings(served, "spec_country_list"), CloudConfigManager.getInstance().getCloudConfig().getSpecCountryList());
        // Gives any request that the fetchCloudConfig call might have started about 300 ms to
        // reach the server before the count is checked again.
        idle(300);
        assertEquals(before + 1, count("GET /cfg/app"));
    }

    @Test
    public void serverListIsFetchedStoredInTheCoreAndMeasured() throws Exception {
        // Set before the request, because the profiles are handed to the core only when the
        // service is Connected at the time the list arrives.
        MMKVStore.INSTANCE.setServiceState(BaseService.State.Connected);
        AtomicReference<ServerResponse> got = new AtomicReference<>();
        // The callback writes an AtomicReference because it may be called from a background thread
        // while waitFor polls from the test thread.
        CloudServerManager.requestServers(app, true, got::set);
        waitFor("server list", () -> got.get() != null);

        // Addresses are compared as sets of "host:port" strings, so order and duplicates do not
        // matter. containsAll only requires that each address received is one the server offers.
        Set<String> received = addresses(got.get());
        assertFalse(received.isEmpty());
        assertTrue(servedAddresses().containsAll(received));
        // getResponseSource tells a downloaded list ("remote_cfg") from the bundled one
        // ("default_local_cfg") used in the offline and failure tests.
        assertEquals("remote_cfg", got.get().serverGroups.get(0).getResponseSource());
        // Connected: the core got the new profiles before the list was handed out.
        String inCore = app.getSharedPreferences("shadowsocks_profiles", Context.MODE_PRIVATE).getString("profiles", "[]");
        Set<String> coreAddresses = new HashSet<>();
        for (Profile profile : new Gson().fromJson(inCore, Profile[].class)) {
            coreAddresses.add(profile.getHost() + ":" + profile.getRemotePort());
        }
        assertEquals(received, coreAddresses);

        // Each profile is pinged and its latency kept by the core.
        CloudServerManager.testConnections(app);
        // Latencies are looked up by the same "host:port" string, and each must be above 0,
        // meaning a measured value was stored for every received server.
        waitFor("latencies", () -> received.stream().allMatch(a ->
                ServerManager.getLatency(a) > 0));

        // A new process reads the stored list.
        setField(CloudServerManager.class, null, "cachedResponse", null);
        // With the static cache cleared, getServerResponse must rebuild the list from storage; the
        // same address set shows the stored copy matches the delivered one.
        assertEquals(received, addresses(CloudServerManager.getServerResponse()));
    }

    @Test
    public void offlineFirstRunUsesTheBundledServerListAndCallsNothing() throws Exception {
        // An openCount of 1 makes this run count as the app's first open.
        LaunchState.openCount = 1;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check report no network, so the managers
        // should skip their requests entirely.
        shadowOf(cm).setActiveNetworkInfo(null);
        // configCalls counts every /cfg/ path, so a request to any of the config endpoints would
        // change it.
        int calls = configCalls();
        AtomicBoolean answered = new AtomicBoolean();
        CloudServerManager.requestServers(app, true, r -> answered.set(true));
        CloudConfigManager.getInstance().fetchCloudConfig(app);
        idle(300);

        // The callback is still answered offline: callers get the bundled list instead of waiting
        // forever.
        assertTrue(answered.get());
        assertEquals(app.getString(R.string.network_unavailable_warning_str), ShadowToast.getTextOfLatestToast());
        assertEquals(calls, configCalls());
        ServerResponse fallback = CloudServerManager.getServerResponse();
        assertEquals("default_local_cfg", fallback.serverGroups.get(0).getResponseSource());
        // The offline list must equal the host:port set of server_list in fallback_servers.json,
        // the same data file the server directory holds.
        assertEquals(addresses(data("fallback_servers.json").getAsJsonArray("server_list")), addresses(fallback));
        // The config time stays 0: nothing fetched, so nothing is marked fresh.
        assertEquals(0L, KeyValueStore.getLong(KEY_CLOUD_TIME, 0L));
    }

    /** Issue 19: the app's built-in chat roles, shown until the backend's list arrives, are the backend's roles under the same ids. */
    @Test
    public void builtInChatRolesAreTheBackendsRolesUnderTheSameIds() throws Exception {
        // The built-in roles are read from the app's assets as UTF-8 and parsed with Gson into the
        // same response type the app uses.
        ChatRoleResponse builtIn = new Gson().fromJson(new String(app.getAssets().open("home_roles.config.json").readAllBytes(),
                StandardCharsets.UTF_8), ChatRoleResponse.class);
        // Each side maps roleId to roleName, so the equality checks both the ids and their names.
        // A repeated id keeps only its last name.
        Map<String, String> builtInRoles = new HashMap<>();
        builtIn.getChatList().forEach(role -> builtInRoles.put(role.getRoleId(), role.getRoleName()));
        Map<String, String> servedRoles = new HashMap<>();
        data("roles.json").getAsJsonArray("chatList").forEach(e -> servedRoles.put(
                e.getAsJsonObject().get("roleId").getAsString(), e.getAsJsonObject().get("roleName").getAsString()));
        assertEquals(servedRoles, builtInRoles);
    }

    @Test
    public void serverErrorFallsBackAndTheNextCallRetries() throws Exception {
        // All four config paths fail with HTTP 500, so whichever of them the server-list request
        // and the config fetch use, every call gets an error.
        for (String path : Arrays.asList("/cfg/olduser", "/cfg/newuser", "/cfg/lowuser", "/cfg/app")) {
            server.failWith(path, 500);
        }
        AtomicReference<ServerResponse> got = new AtomicReference<>();
        CloudServerManager.requestServers(app, true, got::set);
        // Taken after requestServers starts, and the wait then needs a new config GET plus
        // requesting cleared, so the config fetch has really failed and finished before the
        // asserts.
        int before = count("GET /cfg/app");
        CloudConfigManager.getInstance().fetchCloudConfig(app);
        waitFor("failed calls answered", () -> got.get() != null && count("GET /cfg/app") > before
                && !(boolean) field(CloudConfigManager.class, CloudConfigManager.getInstance(), "requesting"));
        // Nothing stored yet: the bundled list; the config keeps its defaults and is not marked fresh.
        assertEquals("default_local_cfg", got.get().serverGroups.get(0).getResponseSource());
        assertEquals(0L, KeyValueStore.getLong(KEY_CLOUD_TIME, 0L));
        // Neither refresh time is written on failure, which is what lets the next call retry
        // instead of treating the data as fresh.
        assertEquals(0L, KeyValueStore.getLong(KEY_SERVERS_TIME, 0L));

        server.clearFailures();
        AtomicReference<ServerResponse> again = new AtomicReference<>();
        // With failures cleared, the next call must reach the server again; a remote_cfg list and
        // a non-zero config time show the earlier failure did not block the retry.
        CloudServerManager.requestServers(app, false, again::set);
        CloudConfigManager.getInstance().fetchCloudConfig(app);
        waitFor("retried calls answered", () -> again.get() != null
                && KeyValueStore.getLong(KEY_CLOUD_TIME, 0L) > 0);
        assertEquals("remote_cfg", again.get().serverGroups.get(0).getResponseSource());
        assertEquals(strings(data("cloud_config.json"), "spec_country_list"),
                CloudConfigManager.getInstance().getCloudConfig().getSpecCountryList());
    }

    @Test
    public void vipCheckSaysNotVipWhileBillingIsUnpaidAndRetriesAfterAFailure() throws Exception {
        // Stored as VIP first, so the failed check below can be seen to leave the flag untouched
        // instead of resetting it.
        KeyValueStore.put(KEY_VIP, true);
        BaseAuthManager.INSTANCE.get().init();
        VipManager vip = VipManager.getInstance();

        server.failWith("/vip/status", 500);
        int before = count("POST /vip/status");
        vip.start(app);
        // Waits for exactly one more status POST, then idles 300 ms so the failure's handling has
        // run before the flag is read.
        waitFor("failed VIP check", () -> count("POST /vip/status") == before + 1);
        idle(300);
        assertTrue(KeyValueStore.getBoolean(KEY_VIP, false));

        server.clearFailures();
        // A second start after the failure sends a new POST; the count of before + 2 proves the
        // failed check did not mark VIP as recently checked.
        vip.start(app);
        waitFor("VIP check", () -> !KeyValueStore.getBoolean(KEY_VIP, true));
        assertEquals(before + 2, count("POST /vip/status"));
        assertFalse(vip.isVip());
        // The server also has no VIP record for this device id, so the local false matches the
        // backend.
        assertFalse(server.isVip(NetworkInitializer.deviceId()));

        // Unpaid billing owns nothing, so no purchase is sent for verification.
        int verifies = count("POST /iap/verify");
        // FakeBillingState was reset in freshProcess, so the billing query finds no purchases and
        // no verify request should follow.
        vip.queryPurchases();
        idle(300);
        assertEquals(verifies, count("POST /iap/verify"));
        assertFalse(vip.isVip());
    }

    // ---------------------------------------------------------------- helpers

    private static int count(String call) {
        // Matches whole entries of the form "METHOD path", for example "GET /cfg/app"; a path with
        // a query string would not match.
        return (int) server.calls().stream().filter(call::equals).count();
    }

    private static int configCalls() {
        // The leading space matches the path right after the method, so every /cfg/ endpoint
        // counts, whatever its method.
        return (int) server.calls().stream().filter(c -> c.contains(" /cfg/")).count();
    }

    /**
     * Flattens every group's servers into "host:port" strings, the format each address comparison
     * in the tests uses.
     */
    private static Set<String> addresses(ServerResponse response) {
        Set<String> set = new HashSet<>();
        for (ServerGroup group : response.serverGroups) {
            for (Profile profile : group.servers) {
                set.add(profile.getHost() + ":" + profile.getRemotePort());
            }
        }
        return set;
    }

    /**
     * Builds the same "host:port" strings from raw JSON groups, using the "servers", "host" and
     * "remote_port" fields, so server data and app objects can be compared as sets.
     */
    private static Set<String> addresses(JsonArray groups) {
        Set<String> set = new HashSet<>();
        for (JsonElement group : groups) {
            for (JsonElement profile : group.getAsJsonObject().getAsJsonArray("servers")) {
                JsonObject p = profile.getAsJsonObject();
                set.add(p.get("host").getAsString() + ":" + p.get("remote_port").getAsInt());
            }
        }
        return set;
    }

    private static Set<String> servedAddresses() {
        return addresses(server.serverGroups());
    }

    /**
     * Reads a JSON array of strings in order, matching List equality with the config getters.
     */
    private static List<String> strings(JsonObject object, String key) {
        List<String> list = new ArrayList<>();
        object.getAsJsonArray(key).forEach(e -> list.add(e.getAsString()));
        return list;
    }

    private static JsonObject data(String name) throws Exception {
        // Walks up from the working directory until stubs/server/data exists, so the files are
        // found whichever module directory the tests run from.
        Path dir = Paths.get("").toAbsolutePath();
        while (!Files.isDirectory(dir.resolve("stubs/server/data"))) {
            dir = dir.getParent();
        }
        return JsonParser.parseString(Files.readString(dir.resolve("stubs/server/data").resolve(name))).getAsJsonObject();
    }

    /**
     * Reads a field by reflection whatever its visibility; pass a null owner for static fields.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void setField(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * Unlike BooleanSupplier, this may throw checked exceptions, which the reflective field()
     * reads inside the checks need.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    /** Runs posted work until the check holds (background HTTP runs on real threads), at most 10 s. */
    private static void waitFor(String what, Check check) throws Exception {
        // 500 rounds of drain, check, then 20 ms sleep give about 10 s. Draining first lets
        // callbacks that background threads posted to the main looper run before the check looks
        // at their results.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (check.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static void idle(long ms) throws InterruptedException {
        // Runs ms / 20 + 1 rounds, so idle(300) drains 16 times with 20 ms sleeps, about 320 ms.
        for (long i = 0; i <= ms / 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
