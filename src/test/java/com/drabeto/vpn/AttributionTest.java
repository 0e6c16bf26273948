/*
 * Drives install attribution by calling its startup initializer directly, then checks what it
 * stores, reports to the backend, logs to the recorded Firebase analytics and tells listeners. One
 * test forces a non-organic answer through static override fields on InstallAttribution, another
 * checks that the ad SDK starts and a server-list fetch follows, and the last runs splash to Home,
 * a connect and a disconnect and reads the analytics events' parameters. The backend,
 * InstallAttribution's statics, CloudServerManager's in-flight flag and the UserAttributes config
 * are shared across tests in the process, so each test is reset before it runs and cleaned up
 * after. Report and fetch counts are taken before each action so that only later ones count.
 */
package com.drabeto.vpn;

import static com.drabeto.vpn.AppDriver.fetchingServers;
import static com.drabeto.vpn.AppDriver.serverListCalls;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.bribeza.base.auth.UserAttributes;
import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig;
import com.bribeza.base.installl.bean.InstallInfoBean;
import com.bribeza.referrerlibrary.ReferrerProvider;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.tool.SplashActivity;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.database.Profile;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.LoggedEvent;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.sdk.ads.AdSdk;
import app.sdk.base.attribution.AttributionListener;
import app.sdk.base.attribution.InstallAttribution;
import stubs.server.BackendServer;

/**
 * Issue 14: install attribution as the app's startup initializer (ReferrerProvider) runs it at every start, on the
 * backend stand-in, the AppsFlyer stand-in (an organic install) and Robolectric, where the Play install referrer
 * service is unavailable; the ads and server fetch that wait for it; the trackers' analytics events (the Firebase
 * stand-in keeps them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AttributionTest {

    private final AppDriver screens = new AppDriver();
    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void fresh() throws Exception {
        // Robolectric builds a fresh application for each test, so the field is read again each
        // time.
        app = RuntimeEnvironment.getApplication();
        AppDriver.online();
        // Left true by a fetch an earlier test cut off, the flag would stay true, because that
        // reply never arrives.
        AppDriver.noServerFetchUnderWay();
        // Empties the recorded events, so lastEvent only sees what this test logged.
        FirebaseAnalytics.clearRecorded();
    }

    @After
    public void closeScreens() {
        screens.closeScreens();
        // Restores an empty rule set on the shared singleton, undoing the source rules the first
        // test sets.
        UserAttributes.shared.setConfig(app, new UserAttributesConfig());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Waits for any fetch this test started to end, so its reply does not land in the next
        // test; AppDriver fails after 20 s.
        waitFor("the server list fetch to end", () -> !fetchingServers());
    }

    /**
     * (1) With no Play referrer, the AppsFlyer organic install is picked: stored, reported to the backend and to
     * analytics, and told to the listeners; the source gate then answers from the stored source.
     */
    @Test
    public void theOrganicInstallIsPickedStoredReportedAndToldAndTheSourceGateUsesIt() throws Exception {
        // A thread-safe list, since the listener may be told on a background thread while waitFor
        // reads on the test thread.
        List<InstallInfoBean> told = new CopyOnWriteArrayList<>();
        InstallAttribution.addListener(new AttributionListener() {
            @Override
            public void onInstallInfo(boolean isSourceAllowed, InstallInfoBean installInfo) {
                told.add(installInfo);
            }

            @Override
            public void onGpUtmSource() {
            }

            @Override
            public void onReady() {
            }
        });
        BackendServer server = BackendServer.shared();
        // The backend is shared by every test and class, so only reports past this count come from
        // this start.
        int reports = server.installReports().size();
        startAttribution();

        waitFor("the install report", () -> !told.isEmpty() && server.installReports().size() > reports);
        // The latest info told, in case the listener is told more than once.
        InstallInfoBean picked = told.get(told.size() - 1);
        assertEquals("Organic", picked.getUtmSource());
        assertTrue(picked.getInfoSource(), picked.getInfoSource().endsWith("_af"));
        assertFalse(picked.getInfoSource().startsWith("gp"));
        assertTrue(picked.getAfReferrer().contains("af_status=Organic"));
        JsonObject install = last(server.installReports()).getAsJsonObject("install");
        assertEquals("Organic", install.get("utm_source").getAsString());
        assertTrue(install.get("info_source").getAsString().endsWith("_af"));
        // Reads back the stored info, so this checks persistence and not only the callback.
        assertEquals("Organic", InstallAttribution.loadInstallInfo().getUtmSource());
        assertEquals("Organic", FirebaseAnalytics.userProperties().get("utm_source"));
        assertEquals("Organic", lastEvent("ud_install_info").getString("ud_utm_source"));

        UserAttributesConfig rules = new UserAttributesConfig();
        rules.allowedSources = Collections.singletonList("google-play");
        UserAttributes.shared.setConfig(app, rules);
        // Only google-play is allowed and the stored source is Organic, so the gate says no.
        assertFalse(InstallAttribution.isSourceAllowed());
        rules.allowedSources = Collections.singletonList("organic");
        // The test expects the lower-case entry organic to allow the stored Organic.
        assertTrue(InstallAttribution.isSourceAllowed());
        assertTrue(InstallAttribution.canUseSource());
        // A blocked entry makes canUseSource false even while the same source is allowed.
        rules.blockedSources = Collections.singletonList("Organic");
        assertFalse(InstallAttribution.canUseSource());
    }

    /**
     * (1) A Non-organic AppsFlyer answer (given through the attribution's own debug override) wins over the Play
     * data: its ad network's parser names the source and campaign, and that is what the backend is told.
     */
    @Test
    public void aNonOrganicInstallIsAttributedToItsAdNetwork() throws Exception {
        BackendServer server = BackendServer.shared();
        int reports = server.installReports().size();
        // A conversion string with status, media_source, campaign and adset; useOverrideReferrer
        // makes attribution read it instead of the usual answer.
        InstallAttribution.conversionParams = "af_status=Non-organic, media_source=Facebook Ads, campaign=summer, adset=teens";
        InstallAttribution.useOverrideReferrer = true;
        try {
            startAttribution();
            waitFor("a Facebook install report", () -> facebookReport(server, reports) != null);
        } finally {
            InstallAttribution.useOverrideReferrer = false;
            InstallAttribution.conversionParams = "";
        }
        JsonObject install = facebookReport(server, reports);
        assertEquals("summer", string(install, "utm_campaign"));
        // The adset value is reported as utm_medium, and info_source here is plain af with no
        // prefix.
        assertEquals("teens", string(install, "utm_medium"));
        assertEquals("af", string(install, "info_source"));
        assertTrue(string(install, "af_referrer").contains("media_source=Facebook Ads"));
    }

    /** (2) Once attribution is known the ads start (for this start's application) and the server list is fetched. */
    @Test
    public void adsAndAForcedServerFetchStartOnceAttributionIsKnown() {
        // A fetch left over from before would raise the count with no help from attribution.
        waitFor("no server list fetch under way", () -> !fetchingServers());
        int fetches = serverListCalls();

        startAttribution();
        // Comparing the context with this test's application rules out the SDK still holding one
        // from an earlier test in the process.
        waitFor("ads started and a server list fetch", () -> AdSdk.getContext() == app && AdSdk.isInitialized()
                && serverListCalls() > fetches);
    }

    /** (3) The trackers' events and parameters at the app's start, a connect and a disconnect. */
    @Test
    public void trackersReportStartConnectAndDisconnect() throws Exception {
        HomeActivity home = startHome();
        // This event is logged during the splash-to-Home start, before any tap.
        assertEquals("splash_open", lastEvent("app_open_count").getString("key_action"));

        // The connect tap needs a server list to pick from, so the test waits until the groups are
        // in.
        waitFor("the server list", () -> CloudServerManager.getServerResponse() != null
                && CloudServerManager.getServerResponse().serverGroups != null
                && !CloudServerManager.getServerResponse().serverGroups.isEmpty());
        home.findViewById(R.id.lottie_view).performClick();
        // Read right after the click, so the connect event must be logged synchronously on the
        // tap.
        Bundle tap = lastEvent("e_vpn_core_action");
        assertEquals("connect", tap.getString("e_action"));
        assertEquals("home_connect", tap.getString("e_entrance"));
        assertEquals("normal", tap.getString("e_label"));
        waitFor("connected", () -> MMKVStore.INSTANCE.getServiceState() == BaseService.State.Connected
                && home.findViewById(R.id.ll_cot_time).isShown() && home.findViewById(R.id.connected_view).isShown());
        // Two more seconds of looper time let the success and connection-info events be logged.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Profile profile = MMKVStore.INSTANCE.getProfile();
        Bundle success = lastEvent("e_vpn_core_action");
        assertEquals("connect_success", success.getString("e_action"));
        assertEquals("smart", success.getString("e_category"));
        // The first conn_info event is the start (action 10); the disconnect below logs a later
        // one with action 13.
        Bundle start = FirebaseAnalytics.loggedEvents("ud_ss_conn_info").get(0).params;
        assertEquals(10, start.getInt("ss_conn_action"));
        assertEquals(profile.getHost(), start.getString("ss_ip"));
        assertEquals(profile.getRemotePort(), start.getInt("ss_port"));
        assertEquals(profile.getIsoCode(), start.getString("ss_region"));
        assertEquals("auto", start.getString("ss_conn_entrance"));
        assertEquals("show_container", lastEvent("ud_get_time").getString("get_time_scenes"));
        assertEquals(0, lastEvent("ud_notification").getInt("ud_notification_action"));

        Thread.sleep(2000); // the duration is taken from the wall clock
        home.findViewById(R.id.connected_view).performClick();
        Bundle stop = lastEvent("ud_ss_conn_info");
        assertEquals(13, stop.getInt("ss_conn_action"));
        // The duration is in whole seconds, so the 2000 ms sleep gives at least 2.
        assertTrue(stop.getInt("ss_conn_duration") >= 2);
        // Waits for the engine to stop before the @After cleanup runs.
        waitFor("stopped", () -> ServiceEngine.state() == BaseService.State.Stopped);
    }

    // ---------------------------------------------------------------- helpers

    /**
     * Runs the attribution initializer as androidx.startup runs it at a start (Robolectric installs no content
     * provider, so InitializationProvider does not run it here).
     */
    private void startAttribution() {
        new ReferrerProvider().create(app);
    }

    private HomeActivity startHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = screens.keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup();
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> home = screens.keep(Robolectric.buildActivity(HomeActivity.class, next)).setup();
        // Destroying the splash once Home exists mirrors the splash finishing at a real handoff.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return home.get();
    }

    private static Bundle lastEvent(String name) {
        List<LoggedEvent> events = FirebaseAnalytics.loggedEvents(name);
        // The message names the missing event, so a failure says which one.
        assertFalse("no " + name + " event", events.isEmpty());
        return events.get(events.size() - 1).params;
    }

    /** The install part of the first report after the first `from` ones that names Facebook, or null. */
    private static JsonObject facebookReport(BackendServer server, int from) {
        List<JsonObject> all = server.installReports();
        // Skips the reports counted before the action; a from larger than the list size makes
        // subList throw IndexOutOfBoundsException.
        for (JsonObject report : all.subList(from, all.size())) {
            JsonObject install = report.getAsJsonObject("install");
            if ("Facebook".equals(string(install, "utm_source"))) {
                return install;
            }
        }
        return null;
    }

    private static String string(JsonObject object, String name) {
        // Gives null for a missing key or a JSON null, so assertEquals fails with a message rather
        // than a NullPointerException.
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static <T> T last(List<T> list) {
        // Only null is caught here; an empty list still fails below, with get(-1) throwing
        // IndexOutOfBoundsException.
        assertNotNull(list);
        return list.get(list.size() - 1);
    }
}
