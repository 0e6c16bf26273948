package com.telsavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig;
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
import com.telsavio.handler.hotsplash.HotSplashPageActivity;
import com.telsavio.telsavio.ad.platform.telsavio.QuadriplicatedLeanest_2;
import com.telsavio.telsavio.ad.platform.telsavio.bean.TelsaVioSplashPushBean;
import com.telsavio.telsavio.ad.ui.activity.NativeAdActivity;
import com.telsavio.telsavio.ad.ui.activity.TelsaVioAdActivity;
import com.telsavio.telsavio.listener.IleocaecumExamplar_2;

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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import TelraBex.IncreateSubman.ChogakFarish.AdSdk;
import stubs.server.BackendServer;

/**
 * Issue 13, the app's own ad library, on the AdMob stand-in (every load fills at once, a shown ad closes at once)
 * and the backend stand-in: the app started from its launcher intent, the screens opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AdsTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void asANewProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device is online: its active network reaches the internet (the app's online check asks for that)
        android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities internet = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // Robolectric keeps static state from test to test (and its clock starts again): what a new process has
        set(com.telsavio.handler.hotsplash.WaferlikeSwayingly.class, "pageShowing", false);
        set(com.telsavio.handler.hotsplash.WaferlikeSwayingly.class, "lastStartAt", 0L);
        set(com.telsavio.handler.QuadriplicatedLeanest.WaferlikeSwayingly.class, "loading", false);
        set(com.telsavio.handler.QuadriplicatedLeanest.IleocaecumExamplar_2.class, "loading", false);
        set(TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.WaferlikeSwayingly.class, "loading", false);
        AdSdk.setFullScreenShowing(false);
        com.telsavio.handler.QuadriplicatedLeanest.ChogakFarish.releaseAll();
        com.bribeza.base.auth.WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(app, new UserAttributesConfig());
    }

    @After
    public void closeScreens() {
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        AdNetworkStandIn.clearNoFill();
        for (String unit : Arrays.asList(app.getString(R.string.interstitial_ad_unit_id), app.getString(R.string.native_ad_unit_id))) {
            TelraBex.IncreateSubman.ChogakFarish.DiscourageCoxswains.WaferlikeSwayingly.ChogakFarish(unit);
        }
        com.bribeza.base.auth.WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(app, new UserAttributesConfig());
        // the callbacks of an ad a closing screen showed, and the loads they ask for
        idle(1);
        waitFor("the server list fetch to end", () -> !fetchingServers());
    }

    /** (1) The cold start shows the ad on Home; a return from the background opens the hot splash page, whose ad ends it. */
    @Test
    public void coldStartAndReturnFromBackgroundShowTheSplashAds() {
        int shown = adsShown();
        ActivityController<HomeActivity> home = startHome();
        assertEquals("the cold start ad", shown + 1, adsShown());

        home.pause().stop();
        idle(1);
        home.restart().start().resume();
        idle(1);
        ActivityController<HotSplashPageActivity> page = keep(Robolectric.buildActivity(HotSplashPageActivity.class,
                nextStarted(HotSplashPageActivity.class))).setup();
        assertEquals(app.getString(R.string.app_name_str), text(page.get(), R.id.hot_splash_app_name));
        idle(1);
        assertEquals("the hot splash ad", shown + 2, adsShown());
        assertTrue("the page closes with its ad", page.get().isFinishing());
    }

    /**
     * (2) Interstitials at the region page (opening it and its back button), as the connected summary closes and at
     * a disconnect, which waits for it.
     */
    @Test
    public void interstitialsShowAtTheRegionPageAndAtDisconnect() {
        HomeActivity home = startHome().get();
        int shown = adsShown();
        home.findViewById(R.id.rl_region_flag_info).performClick();
        RegionsActivity regions = keep(Robolectric.buildActivity(RegionsActivity.class, nextStarted(RegionsActivity.class)))
                .setup().get();
        assertEquals("region back scene, on opening", shown + 1, adsShown());
        idle(1);
        regions.findViewById(R.id.iv_toolbar_back).performClick();
        idle(1);
        assertTrue(regions.isFinishing());
        assertEquals("region back scene, on back", shown + 2, adsShown());

        connect(home);
        ActivityController<ConnectedSummaryActivity> summary = keep(Robolectric.buildActivity(ConnectedSummaryActivity.class,
                nextStarted(ConnectedSummaryActivity.class))).setup();
        idle(2);
        shown = adsShown();
        summary.pause().stop().destroy();
        controllers.remove(summary);
        idle(2);
        assertEquals("the connect scene, as the connected summary closes", shown + 1, adsShown());

        shown = adsShown();
        home.findViewById(R.id.connected_view).performClick();
        waitFor("stopped", () -> ServiceEngine.state() == BaseService.State.Stopped);
        assertEquals("the disconnect ad, before the stop", shown + 1, adsShown());
    }

    /** (3) Home's banner loads, is shown in its container and its paid event is kept. */
    @Test
    public void homeBannerLoadsAndShows() {
        long earned = AdRevenueLogger.getTotalMicros(app, "USD");
        HomeActivity home = startHome().get();

        ViewGroup special = home.findViewById(R.id.fl_ad_banner_special_container);
        assertTrue(special.isShown());
        AdView banner = (AdView) special.getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(AdRevenueLogger.getTotalMicros(app, "USD") > earned);
    }

    /** (4) With no interstitial in stock the cached native ad shows full screen; its close button ends it. */
    @Test
    public void nativeAdShowsFullScreenAndCloses() {
        AdNetworkStandIn.noFill(app.getString(R.string.interstitial_ad_unit_id));
        startHome();
        NativeAdActivity page = keep(Robolectric.buildActivity(NativeAdActivity.class, nextStarted(NativeAdActivity.class)))
                .setup().get();

        ViewGroup container = page.findViewById(R.id.frame_full_view_container);
        assertTrue(container.getChildAt(0) instanceof NativeAdView);
        assertEquals("Stand-in ad", text(container, R.id.native_ad_headline));
        assertTrue(AdSdk.isFullScreenShowing());
        page.findViewById(R.id.iv_admob_native_close).performClick();
        assertTrue(page.isFinishing());
        assertFalse("the scene heard the close", AdSdk.isFullScreenShowing());
    }

    /** (4) A cross-promotion shows its app; a tap on its button opens the app's store page with the campaign tag. */
    @Test
    public void crossPromotionShowsAndOpensItsTarget() {
        TelsaVioSplashPushBean.TelsaVioPushBean promo = new TelsaVioSplashPushBean.TelsaVioPushBean();
        promo.setCid("c7");
        promo.setPackageName("com.example.cleaner");
        promo.setPushTitle("Cleaner");
        promo.setPushDesc("Free up space");
        promo.setBtnDesc("Install");
        promo.setAppRate("4.8");
        List<String> heard = new ArrayList<>();
        QuadriplicatedLeanest_2.WaferlikeSwayingly().show(app, new TelsaVioSplashPushBean(promo, "telsavio", "cache1", "house"),
                new IleocaecumExamplar_2() {
                    @Override
                    public void ChogakFarish(String adScene, String adPlacement, String error) {
                        heard.add("failed");
                    }

                    @Override
                    public void SentGuttiferae(String adScene, String adPlacement, String detail) {
                        heard.add("shown " + adScene + " " + detail);
                    }

                    @Override
                    public void IleocaecumExamplar(String adScene, String adPlacement, String closeWay) {
                        heard.add("closed");
                    }

                    @Override
                    public void WaferlikeSwayingly(String adScene, String adPlacement, String detail, int where) {
                        heard.add("tapped " + where);
                    }
                });
        ActivityController<TelsaVioAdActivity> page = keep(Robolectric.buildActivity(TelsaVioAdActivity.class,
                nextStarted(TelsaVioAdActivity.class))).setup();

        assertEquals("Cleaner", text(page.get(), R.id.app_push_title));
        assertEquals("Free up space", text(page.get(), R.id.app_push_subtitle));
        assertEquals("4.8", text(page.get(), R.id.tv_app_rate));
        page.get().findViewById(R.id.app_push_action_btn).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("com.example.cleaner", store.getData().getQueryParameter("id"));
        assertTrue(store.getData().getQueryParameter("referrer").startsWith("utm_source=telsavio&"));
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertEquals(Arrays.asList("shown cache1 c7", "tapped 2", "closed"), heard);
    }

    /** (5) A user in a region with limited service gets no ad anywhere: not at start, on Home, on return or at a scene. */
    @Test
    public void aRestrictedUserSeesNoAds() {
        UserAttributesConfig limited = new UserAttributesConfig();
        limited.limitRegions = Collections.singletonList(Locale.getDefault().getCountry());
        com.bribeza.base.auth.WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(app, limited);
        int shown = adsShown();

        ActivityController<HomeActivity> home = startHome();
        assertFalse(home.get().findViewById(R.id.fl_ad_banner_special_container).isShown());
        home.pause().stop();
        idle(1);
        home.restart().start().resume();
        idle(1);
        home.get().findViewById(R.id.rl_region_flag_info).performClick();
        keep(Robolectric.buildActivity(RegionsActivity.class, nextStarted(RegionsActivity.class))).setup();
        idle(1);
        assertEquals(shown, adsShown());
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
        ActivityController<SplashActivity> splash = keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup();
        idle(7);
        ActivityController<HomeActivity> home = keep(Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)))
                .setup();
        splash.pause().stop().destroy();
        idle(1);
        return home;
    }

    /** A tap on Home's connect view once the server list is in, then until connected (the time row is up). */
    private static void connect(HomeActivity home) {
        waitFor("the server list", () -> CloudServerManager.getServerResponse() != null
                && CloudServerManager.getServerResponse().serverGroups != null
                && !CloudServerManager.getServerResponse().serverGroups.isEmpty());
        home.findViewById(R.id.lottie_view).performClick();
        waitFor("connected", () -> MMKVStore.ChogakFarish.EpifocalBeamishly() == BaseService.State.Connected
                && home.findViewById(R.id.ll_cot_time).isShown() && home.findViewById(R.id.connected_view).isShown());
        idle(2);
    }

    private <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** The next started activity of that class (others started before it are skipped). */
    private Intent nextStarted(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    /** Full-screen ads shown today, as the ad library's event log counts them. */
    private int adsShown() {
        return TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2.getTodayCount(app, "interstitial_show")
                + TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2.getTodayCount(app, "native_full_show");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean fetchingServers() {
        try {
            Field f = com.drabeto.vpn.common.cloud.CloudServerManager.class.getDeclaredField("requesting");
            f.setAccessible(true);
            return f.getBoolean(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Background work (HTTP) runs on real threads: poll, letting the main looper run, for at least 10 s. */
    private static void waitFor(String what, BooleanSupplier condition) {
        waitFor(() -> what, condition);
    }

    private static void waitFor(java.util.function.Supplier<String> what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what.get() + "; service " + ServiceEngine.state() + ", latest toast "
                + ShadowToast.getTextOfLatestToast());
    }
}
