/*
 * Checks where the app's ad library shows ads. Each test starts the app from SplashActivity's
 * launcher intent and builds every started activity by hand under Robolectric. AppDriver counts
 * shown ads and hands out started intents, and the tests compare the count before and after each
 * scene. Static load and showing flags, the hot-splash timer and the user-attribute config survive
 * between tests in one JVM. asANewProcess resets them before each test, and closeScreens closes
 * the kept screens, undoes forced no-fills, reopens unit loading and waits out any server fetch.
 */
package com.telsavio;

import static com.drabeto.vpn.AppDriver.adsShown;
import static com.drabeto.vpn.AppDriver.fetchingServers;
import static com.drabeto.vpn.AppDriver.idle;
import static com.drabeto.vpn.AppDriver.nextStarted;
import static com.drabeto.vpn.AppDriver.text;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribeza.base.auth.UserAttributes;
import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig;
import com.drabeto.vpn.AppDriver;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.common.ad.AdRevenueLogger;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.regions.RegionsActivity;
import com.drabeto.vpn.tool.SplashActivity;
import com.drabeto.vpn.vpn.ConnectedSummaryActivity;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.preference.MMKVStore;
import com.google.android.gms.ads.AdNetworkStandIn;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.telsavio.handler.fullscreen.BaseAdHandler;
import com.telsavio.handler.fullscreen.RewardedAdHandler;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;
import com.telsavio.handler.hotsplash.HotSplash;
import com.telsavio.handler.hotsplash.HotSplashPageActivity;
import com.telsavio.telsavio.ad.platform.telsavio.TelsaVioPlatform;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.ui.activity.NativeAdActivity;
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity;
import com.telsavio.telsavio.listener.AdShowListener;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.sdk.ads.AdSdk;
import app.sdk.ads.nativead.NativeAdCache;
import app.sdk.ads.util.UnitLoadGate;
import stubs.server.BackendServer;

/**
 * Issue 13, the app's own ad library, on the AdMob stand-in (every load fills at once, a shown ad closes at once)
 * and the backend stand-in: the app started from its launcher intent, the screens opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

    /**
     * Holds each controller passed through keep, so closeScreens can close them after the test.
     */
    private final AppDriver screens = new AppDriver();
    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void asANewProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app sees a network with internet, and no server fetch is already under way.
        AppDriver.online();
        AppDriver.noServerFetchUnderWay();
        // Robolectric keeps static state from test to test (and its clock starts again): what a new process has
        set(HotSplash.class, "pageShowing", false);
        set(HotSplash.class, "lastStartAt", 0L);
        set(SceneInterstitialHandler.class, "loading", false);
        set(RewardedAdHandler.class, "loading", false);
        set(NativeAdCache.class, "loading", false);
        // Clears the full-screen showing flag and releases the handlers, so a new test can show
        // its first ad.
        AdSdk.setFullScreenShowing(false);
        BaseAdHandler.releaseAll();
        // An empty config with no limited regions. aRestrictedUserSeesNoAds replaces it.
        UserAttributes.shared.setConfig(app, new UserAttributesConfig());
    }

    @After
    public void closeScreens() {
        screens.closeScreens();
        // Undoes noFill, so the interstitial unit fills again.
        AdNetworkStandIn.clearNoFill();
        for (String unit : Arrays.asList(app.getString(R.string.interstitial_ad_unit_id), app.getString(R.string.native_ad_unit_id))) {
            // Reports a successful load for both units, so failed loads from this test do not hold
            // back later loads.
            UnitLoadGate.onLoadSucceeded(unit);
        }
        UserAttributes.shared.setConfig(app, new UserAttributesConfig());
        // the callbacks of an ad a closing screen showed, and the loads they ask for
        idle(1);
        // A fetch left running by the closing screens would otherwise overlap the next test's
        // start.
        waitFor("the server list fetch to end", () -> !fetchingServers());
    }

    /** (1) The cold start shows the ad on Home; a return from the background opens the hot splash page, whose ad ends it. */
    @Test
    public void coldStartAndReturnFromBackgroundShowTheSplashAds() {
        // adsShown counts across tests, so each check is made against this baseline.
        int shown = adsShown(app);
        ActivityController<HomeActivity> home = startHome();
        assertEquals("the cold start ad", shown + 1, adsShown(app));

        // Stop and restart act as a return from the background, which starts the hot splash page.
        home.pause().stop();
        idle(1);
        home.restart().start().resume();
        idle(1);
        ActivityController<HotSplashPageActivity> page = screens.keep(Robolectric.buildActivity(HotSplashPageActivity.class,
                nextStarted(app, HotSplashPageActivity.class))).setup();
        // The hot splash page shows the app's name.
        assertEquals(app.getString(R.string.app_name_str), text(page.get(), R.id.hot_splash_app_name));
        // After its ad has shown, the page is expected to finish by itself.
        idle(1);
        assertEquals("the hot splash ad", shown + 2, adsShown(app));
        assertTrue("the page closes with its ad", page.get().isFinishing());
    }

    /**
     * (2) Interstitials at the region page (opening it and its back button), as the connected summary closes and at
     * a disconnect, which waits for it.
     */
    @Test
    public void interstitialsShowAtTheRegionPageAndAtDisconnect() {
        HomeActivity home = startHome().get();
        int shown = adsShown(app);
        // Opening the region page shows an interstitial as the page is built, and its back button
        // shows another.
        home.findViewById(R.id.rl_region_flag_info).performClick();
        RegionsActivity regions = screens.keep(Robolectric.buildActivity(RegionsActivity.class, nextStarted(app, RegionsActivity.class)))
                .setup().get();
        assertEquals("region back scene, on opening", shown + 1, adsShown(app));
        idle(1);
        regions.findViewById(R.id.iv_toolbar_back).performClick();
        idle(1);
        assertTrue(regions.isFinishing());
        assertEquals("region back scene, on back", shown + 2, adsShown(app));

        // connect waits until the app is connected, after which the app starts the connected
        // summary.
        connect(home);
        ActivityController<ConnectedSummaryActivity> summary = screens.keep(Robolectric.buildActivity(ConnectedSummaryActivity.class,
                nextStarted(app, ConnectedSummaryActivity.class))).setup();
        // The idle comes before the baseline, so ads shown while the summary opened are left out
        // of the count.
        idle(2);
        shown = adsShown(app);
        // Destroying the summary brings the connect-scene interstitial.
        summary.pause().stop().destroy();
        idle(2);
        assertEquals("the connect scene, as the connected summary closes", shown + 1, adsShown(app));

        shown = adsShown(app);
        // Tapping connected_view disconnects. One ad is expected by the time the service reports
        // Stopped.
        home.findViewById(R.id.connected_view).performClick();
        waitFor("stopped", () -> ServiceEngine.state() == BaseService.State.Stopped);
        assertEquals("the disconnect ad, before the stop", shown + 1, adsShown(app));
    }

    /** (3) Home's banner loads, is shown in its container and its paid event is kept. */
    @Test
    public void homeBannerLoadsAndShows() {
        // USD revenue in micros before the start, so the banner's paid event can be seen adding to
        // it.
        long earned = AdRevenueLogger.getTotalMicros(app, "USD");
        HomeActivity home = startHome().get();

        ViewGroup special = home.findViewById(R.id.fl_ad_banner_special_container);
        assertTrue(special.isShown());
        // The banner is the container's first child, and the banner's own first child reads Ad.
        AdView banner = (AdView) special.getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(AdRevenueLogger.getTotalMicros(app, "USD") > earned);
    }

    /** (4) With no interstitial in stock the cached native ad shows full screen; its close button ends it. */
    @Test
    public void nativeAdShowsFullScreenAndCloses() {
        // With the interstitial unit forced to no-fill, the cold-start ad shows the cached native
        // ad in NativeAdActivity instead.
        AdNetworkStandIn.noFill(app.getString(R.string.interstitial_ad_unit_id));
        startHome();
        NativeAdActivity page = screens.keep(Robolectric.buildActivity(NativeAdActivity.class, nextStarted(app, NativeAdActivity.class)))
                .setup().get();

        ViewGroup container = page.findViewById(R.id.frame_full_view_container);
        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        assertEquals("Stand-in ad", text(container, R.id.native_ad_headline));
        // The full-screen flag stays set while the native page is up and clears when it closes.
        assertTrue(AdSdk.isFullScreenShowing());
        page.findViewById(R.id.iv_admob_native_close).performClick();
        assertTrue(page.isFinishing());
        assertFalse("the scene heard the close", AdSdk.isFullScreenShowing());
    }

    /** (4) A cross-promotion shows its app; a tap on its button opens the app's store page with the campaign tag. */
    @Test
    public void crossPromotionShowsAndOpensItsTarget() {
        // A cross-promotion bean built by hand, with cid c7 and a target package.
        TelsaVioSplashPushBean.TelsaVioPushBean promo = new TelsaVioSplashPushBean.TelsaVioPushBean();
        promo.setCid("c7");
        promo.setPackageName("com.example.cleaner");
        promo.setPushTitle("Cleaner");
        promo.setPushDesc("Free up space");
        promo.setBtnDesc("Install");
        promo.setAppRate("4.8");
        // Listener callbacks are recorded as strings in the order they arrive.
        List<String> heard = new ArrayList<>();
        // cache1, passed here, comes back as onShown's adScene, and the cid c7 comes back as its
        // detail.
        TelsaVioPlatform.getInstance().show(app, new TelsaVioSplashPushBean(promo, "telsavio", "cache1", "house"),
                new AdShowListener() {
                    @Override
                    public void onShowFailed(String adScene, String adPlacement, String error) {
                        heard.add("failed");
                    }

                    @Override
                    public void onShown(String adScene, String adPlacement, String detail) {
                        heard.add("shown " + adScene + " " + detail);
                    }

                    @Override
                    public void onClosed(String adScene, String adPlacement, String closeWay) {
                        heard.add("closed");
                    }

                    @Override
                    public void onClicked(String adScene, String adPlacement, String detail, int where) {
                        heard.add("tapped " + where);
                    }
                });
        ActivityController<TelsaVioAdActivity> page = screens.keep(Robolectric.buildActivity(TelsaVioAdActivity.class,
                nextStarted(app, TelsaVioAdActivity.class))).setup();

        assertEquals("Cleaner", text(page.get(), R.id.app_push_title));
        assertEquals("Free up space", text(page.get(), R.id.app_push_subtitle));
        assertEquals("4.8", text(page.get(), R.id.tv_app_rate));
        page.get().findViewById(R.id.app_push_action_btn).performClick();
        // Read straight from the shadow application, since the store intent is checked by its
        // action, package and data.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("com.example.cleaner", store.getData().getQueryParameter("id"));
        // The referrer query starts with utm_source set to telsavio, the first name passed to the
        // bean.
        assertTrue(store.getData().getQueryParameter("referrer").startsWith("utm_source=telsavio&"));
        assertTrue(page.get().isFinishing());
        // The page is destroyed before the check, so the closed callback has been heard.
        page.destroy();
        // Expected order: shown, then the tap with where 2, then closed.
        assertEquals(Arrays.asList("shown cache1 c7", "tapped 2", "closed"), heard);
    }

    /** (5) A user in a region with limited service gets no ad anywhere: not at start, on Home, on return or at a scene. */
    @Test
    public void aRestrictedUserSeesNoAds() {
        UserAttributesConfig limited = new UserAttributesConfig();
        // Limiting the device's own country makes this user a restricted one.
        limited.limitRegions = Collections.singletonList(Locale.getDefault().getCountry());
        UserAttributes.shared.setConfig(app, limited);
        int shown = adsShown(app);

        ActivityController<HomeActivity> home = startHome();
        assertFalse(home.get().findViewById(R.id.fl_ad_banner_special_container).isShown());
        home.pause().stop();
        idle(1);
        home.restart().start().resume();
        idle(1);
        home.get().findViewById(R.id.rl_region_flag_info).performClick();
        screens.keep(Robolectric.buildActivity(RegionsActivity.class, nextStarted(app, RegionsActivity.class))).setup();
        idle(1);
        // No ad was shown across the start, the return and the region page.
        assertEquals(shown, adsShown(app));
        // Drains every remaining started intent and fails if any of them is the hot splash page.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse("hot splash page", HotSplashPageActivity.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The launcher intent on SplashActivity, then the Home it starts; the splash stops once Home is up, as on a
     * device.
     */
    private ActivityController<HomeActivity> startHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = screens.keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup();
        // Seven seconds of looper time for the splash to go on and start Home.
        idle(7);
        ActivityController<HomeActivity> home = screens.keep(Robolectric.buildActivity(HomeActivity.class, nextStarted(app, HomeActivity.class)))
                .setup();
        // The splash is destroyed once Home is up.
        splash.pause().stop().destroy();
        idle(1);
        return home;
    }

    /** A tap on Home's connect view once the server list is in, then until connected (the time row is up). */
    private static void connect(HomeActivity home) {
        // Waits for a non-empty server list before the tap.
        waitFor("the server list", () -> CloudServerManager.getServerResponse() != null
                && CloudServerManager.getServerResponse().serverGroups != null
                && !CloudServerManager.getServerResponse().serverGroups.isEmpty());
        home.findViewById(R.id.lottie_view).performClick();
        // Connected means connected in the stored service state, with both the time row and the
        // connected view shown.
        waitFor("connected", () -> MMKVStore.INSTANCE.getServiceState() == BaseService.State.Connected
                && home.findViewById(R.id.ll_cot_time).isShown() && home.findViewById(R.id.connected_view).isShown());
        idle(2);
    }

    /**
     * Sets static fields only, so the target passed is null.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
