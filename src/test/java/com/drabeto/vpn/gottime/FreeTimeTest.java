package com.drabeto.vpn.gottime;

import static com.drabeto.vpn.AppDriver.adsShown;
import static com.drabeto.vpn.AppDriver.dialog;
import static com.drabeto.vpn.AppDriver.idle;
import static com.drabeto.vpn.AppDriver.nextStarted;
import static com.drabeto.vpn.AppDriver.shown;
import static com.drabeto.vpn.AppDriver.text;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.sdk.base.storage.KeyValueStore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.bribeza.base.auth.UserAttributes;
import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig;
import com.drabeto.vpn.core.credit.CreditPrefKeys;
import com.drabeto.vpn.core.credit.CreditRewardManager;
import com.drabeto.vpn.AppDriver;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.common.ui.LoadingDialogFragment;
import com.drabeto.vpn.dialog.time.TimeResultDialogFragment;
import com.drabeto.vpn.dialog.time.TimeUnFinishVideoDialogFragment;
import com.drabeto.vpn.tool.SplashActivity;
import com.drabeto.vpn.vip.SubscriptionFestivalActivity;
import com.drabeto.vpn.vip.VipActivity;
import com.drabeto.vpn.vip.VipTimerManager;
import com.drabeto.vpn.vpn.ConnectedSummaryActivity;
import com.drabeto.vpn.vpn.SummaryActivity;
import com.drabeto.vpn.vpn.TimeRemindDialogFragment;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.preference.MMKVStore;
import com.telsavio.handler.fullscreen.BaseAdHandler;
import com.telsavio.handler.fullscreen.RewardedAdHandler;
import com.telsavio.handler.fullscreen.SceneInterstitialHandler;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.BackendServer;

/**
 * Issue 8: free connection time. From Home (started the way the app starts it, connected by a tap on the connect
 * view) on the ad stand-in and the backend stand-in: the add-time card, the rewarded video, the countdown and its
 * end, the result dialog's button; and the budget's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FreeTimeTest {

    private static final long MIN = 60_000L;

    private final AppDriver screens = new AppDriver();
    private ActivityController<HomeActivity> homeController;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void freshState() throws Exception {
        // the rules an earlier test changed, and a rest timer left in the process
        UserAttributes.shared.setConfig(RuntimeEnvironment.getApplication(), new UserAttributesConfig());
        VipTimerManager.getInstance().resetState();
        // the claim listeners of Home screens that earlier tests left open (a process has one Home)
        for (String name : new String[] {"videoListeners", "rewardListeners"}) {
            java.lang.reflect.Field listeners = CreditRewardManager.class.getDeclaredField(name);
            listeners.setAccessible(true);
            listeners.set(CreditRewardManager.getInstance(), null);
        }
        // a new install: no time left and no claim waiting (the app's store outlives a test)
        KeyValueStore.put("sp_key_app_connected_rest_time", 0L);
        KeyValueStore.put(CreditPrefKeys.nextPlayCreditTsKey, 0L);
        // the device is online: its active network reaches the internet
        AppDriver.online();
    }

    @After
    public void closeScreens() {
        screens.closeScreens();
        // let the ad callbacks a closing screen posted run, so no ad counts as on screen in the next test
        idle(1);
    }

    /** (1) The normal button claims the time, adds it to the budget, shows the result, then waits. */
    @Test
    public void normalButtonClaimsTimeShowsResultThenCoolsDown() {
        HomeActivity home = connectedHome();
        int normal = CloudConfigManager.getInstance().getCloudConfig().getVpnTimeNormalSec();
        assertEquals(3600, normal); // the backend's cloud config
        View button = home.findViewById(R.id.ll_add_connect_time_normal_btn);
        long before = VipTimerManager.getInstance().getRemainingRestMillis();

        button.performClick();
        assertTrue("a loading dialog while the ad is waited for", shown(home, LoadingDialogFragment.class));
        idle(6);

        TimeResultDialogFragment result = dialog(home, TimeResultDialogFragment.class);
        assertEquals("+60 mins", text(result.getView(), R.id.tv_get_time));
        assertFalse(shown(home, LoadingDialogFragment.class));
        long added = VipTimerManager.getInstance().getRemainingRestMillis() - before;
        assertTrue("added " + added, Math.abs(added - normal * 1000L) < 10_000L);

        // the cooldown: 10 s (the claim's next_after), shown on the button, which no longer claims
        long wait = CreditRewardManager.getInstance().getRemainingSeconds();
        assertTrue("wait " + wait, wait > 0 && wait <= 10);
        assertTrue(text(home, R.id.add_connect_time_normal_btn).endsWith(" s"));
        assertFalse(button.isClickable());
        long budget = VipTimerManager.getInstance().getRemainingRestMillis();
        button.performClick();
        idle(6);
        assertEquals("Wait a moment please", ShadowToast.getTextOfLatestToast());
        assertTrue(VipTimerManager.getInstance().getRemainingRestMillis() <= budget);
    }

    /** (2) A finished rewarded video adds its time; with no video watched the retry dialog opens and retries. */
    @Test
    public void rewardedVideoAddsTimeAndUnfinishedOffersRetry() {
        HomeActivity home = connectedHome();
        int video = CloudConfigManager.getInstance().getCloudConfig().getVpnTimeVideoSec();
        assertEquals(7200, video);
        waitFor("a rewarded ad", () -> RewardedAdHandler.isReady(home));
        VipTimerManager budget = VipTimerManager.getInstance();

        long before = budget.getRemainingRestMillis();
        home.findViewById(R.id.ll_get_vip_video).performClick();
        idle(6);
        TimeResultDialogFragment result = dialog(home, TimeResultDialogFragment.class);
        assertEquals("+120 mins", text(result.getView(), R.id.tv_get_time));
        assertNear(before + video * 1000L, budget.getRemainingRestMillis());
        result.dismiss();
        idle(1);

        // no video in stock: the claim goes out unfinished and the retry dialog opens, granting its 10 minutes
        BaseAdHandler.releaseAll();
        before = budget.getRemainingRestMillis();
        home.findViewById(R.id.ll_get_vip_video).performClick();
        idle(6);
        TimeUnFinishVideoDialogFragment unfinished = dialog(home, TimeUnFinishVideoDialogFragment.class);
        assertEquals("+120 mins", text(unfinished.getView(), R.id.tv_un_finish_time_btn));
        assertNear(before + 600_000L, budget.getRemainingRestMillis());

        // retry: Home again with source 1002, which plays the (now loaded) video
        unfinished.getView().findViewById(R.id.rl_un_finish_btn).performClick();
        Intent retry = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals(1002, retry.getIntExtra("home_activity_launch_src", -1));
        before = budget.getRemainingRestMillis();
        homeController.newIntent(retry);
        idle(6);
        assertNotNull(dialog(home, TimeResultDialogFragment.class));
        assertNear(before + video * 1000L, budget.getRemainingRestMillis());
    }

    /**
     * (3) Connected, the time left counts down on Home and on the connected summary, whose reminder offers more time
     * or VIP; when the time runs out the VPN stops and Home opens the summary of the stop.
     */
    @Test
    public void timeCountsDownAndRunningOutStopsTheVpn() {
        // the VIP row is offered where Google Play is installed
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
        HomeActivity home = connectedHome();

        // Home: the reminder (time ends in 60 mins) and the countdown
        TimeRemindDialogFragment remind = dialog(home, TimeRemindDialogFragment.class);
        assertEquals(home.getString(R.string.dialog_vpn_stop_remind_desc, "60 mins"), text(remind.getView(), R.id.ll_update_info));
        TextView homeLeft = home.findViewById(R.id.tv_connect_remain_time);
        assertTrue(homeLeft.isShown());
        String first = homeLeft.getText().toString();
        idle(3);
        assertTrue(first + " then " + homeLeft.getText(), first.startsWith("00:59:") && homeLeft.getText().toString().compareTo(first) < 0);
        View vipRow = remind.getView().findViewById(R.id.ll_vip_get_more_time);
        assertTrue(vipRow.isShown());
        vipRow.performClick();
        Intent vip = shadowOf(home).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());

        // the connected summary Home opened: its own countdown and reminder
        Intent summaryIntent = nextStarted(home, ConnectedSummaryActivity.class);
        homeController.pause();
        ActivityController<ConnectedSummaryActivity> summaryController = screens.keep(Robolectric.buildActivity(ConnectedSummaryActivity.class, summaryIntent)).setup();
        homeController.stop();
        ConnectedSummaryActivity summary = summaryController.get();
        idle(1);
        TextView summaryLeft = summary.findViewById(R.id.tv_summary_connected_time);
        first = summaryLeft.getText().toString();
        idle(3);
        assertTrue(first + " then " + summaryLeft.getText(), first.startsWith("00:5") && summaryLeft.getText().toString().compareTo(first) < 0);
        TimeRemindDialogFragment summaryRemind = dialog(summary, TimeRemindDialogFragment.class);
        boolean video = (boolean) summaryRemind.getView().findViewById(R.id.tv_time_get_it).getTag();
        summaryRemind.getView().findViewById(R.id.rl_get_time_btn).performClick();
        Intent more = shadowOf(summary).getNextStartedActivity();
        assertEquals(ConnectedSummaryActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(video ? 1002 : 1003, more.getIntExtra("home_activity_launch_src", -1));

        // the hour runs out: the VPN stops
        idle(60 * 60 + 20);
        assertEquals(BaseService.State.Stopped, MMKVStore.INSTANCE.getServiceState());
        homeController.start().resume();
        idle(1);
        assertNotNull(nextStarted(home, SummaryActivity.class));

        // to get more time the user connects again: the new connection stays up (the ended one's limit is gone) and counts down
        home.findViewById(R.id.lottie_view).performClick();
        waitFor("connected again", () -> home.findViewById(R.id.ll_cot_time).isShown());
        idle(5);
        assertEquals(BaseService.State.Connected, MMKVStore.INSTANCE.getServiceState());
        assertTrue(homeLeft.getText().toString(), homeLeft.getText().toString().startsWith("00:59:"));
    }

    /** (5) Issue 17: the connected summary's reminder offers the video; the summary it reopens (source 1002) plays it. */
    @Test
    public void connectedSummaryVideoButtonPlaysTheVideoOverTheConnectAd() {
        HomeActivity home = connectedHome();
        waitFor("a rewarded ad and an interstitial", () -> RewardedAdHandler.isReady(home)
                && SceneInterstitialHandler.canShowNow(home));
        homeController.pause();
        ActivityController<ConnectedSummaryActivity> first = screens.keep(Robolectric.buildActivity(ConnectedSummaryActivity.class,
                nextStarted(home, ConnectedSummaryActivity.class))).setup();
        homeController.stop();
        ConnectedSummaryActivity summary = first.get();
        idle(1);
        TimeRemindDialogFragment remind = dialog(summary, TimeRemindDialogFragment.class);
        assertEquals("+120 mins", text(remind.getView(), R.id.tv_time_get_it));
        remind.getView().findViewById(R.id.rl_get_time_btn).performClick();
        Intent more = nextStarted(summary, ConnectedSummaryActivity.class);
        assertEquals(1002, more.getIntExtra("home_activity_launch_src", -1));

        int adsBefore = adsShown(summary);
        long before = VipTimerManager.getInstance().getRemainingRestMillis();
        first.pause();
        ConnectedSummaryActivity again = screens.keep(Robolectric.buildActivity(ConnectedSummaryActivity.class, more)).setup().get();
        first.stop();
        idle(6);
        assertEquals("the connect scene's ad", adsBefore + 1, adsShown(summary));
        assertEquals("+120 mins", text(dialog(again, TimeResultDialogFragment.class).getView(), R.id.tv_get_time));
        assertFalse(shown(again, TimeUnFinishVideoDialogFragment.class));
        assertNear(before + 7200 * 1000L, VipTimerManager.getInstance().getRemainingRestMillis());
    }

    /** (4) The result dialog's button: the subscription offer where no ad may be shown, else an ad. */
    @Test
    public void resultButtonLeadsToSubscriptionOfferOrAd() {
        HomeActivity home = connectedHome();
        Context app = RuntimeEnvironment.getApplication();

        // no ads for this user (ads need a Play install, this one is not): the button offers the subscription
        UserAttributesConfig rules = new UserAttributesConfig();
        rules.adsRequireGpInstall = true;
        UserAttributes.shared.setConfig(app, rules);
        int shownBefore = adsShown(app);
        home.findViewById(R.id.ll_add_connect_time_normal_btn).performClick();
        idle(6);
        dialog(home, TimeResultDialogFragment.class).getView().findViewById(R.id.tv_point_btn).performClick();
        idle(1);
        Intent offer = nextStarted(home, SubscriptionFestivalActivity.class);
        assertEquals("home_obtain_time", offer.getStringExtra("open_source"));
        assertEquals(shownBefore, adsShown(app));
        assertFalse(shown(home, TimeResultDialogFragment.class));

        // ads allowed: after the video's result the button shows an ad
        UserAttributes.shared.setConfig(app, new UserAttributesConfig());
        waitFor("a rewarded ad", () -> RewardedAdHandler.isReady(home));
        home.findViewById(R.id.ll_get_vip_video).performClick();
        idle(6);
        shownBefore = adsShown(app);
        dialog(home, TimeResultDialogFragment.class).getView().findViewById(R.id.tv_point_btn).performClick();
        idle(1);
        assertEquals("a full-screen ad was shown", shownBefore + 1, adsShown(app));
        assertFalse(shown(home, TimeResultDialogFragment.class));
    }

    /** The budget: adding extends what is left (from now once expired), the countdown ticks down to its end. */
    @Test
    public void budgetAddsCountsDownAndRunsOut() {
        VipTimerManager budget = VipTimerManager.getInstance();
        List<Pair<Integer, Long>> states = new ArrayList<>();
        VipTimerManager.StateListener listener = states::add;
        budget.addStateListener(listener);
        try {
            // add: an expired budget starts from now; a running one is extended
            budget.saveRestTime(System.currentTimeMillis() - 5 * MIN);
            assertEquals(0L, budget.getRemainingRestMillis());
            budget.addRestSeconds(600);
            assertNear(10 * MIN, budget.getRemainingRestMillis());
            budget.addRestSeconds(600);
            assertNear(20 * MIN, budget.getRemainingRestMillis());

            // a connect tops a short budget up to an hour, keeps a longer one; a connection the user did not start adds nothing
            budget.applyRestPolicy(true);
            assertNear(60 * MIN, budget.getRemainingRestMillis());
            budget.addRestSeconds(3600);
            budget.applyRestPolicy(true);
            assertNear(120 * MIN, budget.getRemainingRestMillis());
            budget.saveRestTime(System.currentTimeMillis() + 5 * MIN);
            budget.applyRestPolicy(false);
            assertNear(5 * MIN, budget.getRemainingRestMillis());
            assertTrue(budget.isWaitingForAd());

            // count down: ticks of the time left, then the end
            budget.saveRestTime(System.currentTimeMillis() + 3000);
            MainUtils.pending = false;
            states.clear();
            TextView view = new TextView(RuntimeEnvironment.getApplication());
            budget.onRestAction(true, view);
            idle(5);
            List<Long> ticks = new ArrayList<>();
            for (Pair<Integer, Long> s : states) {
                if (s.first == 4) {
                    ticks.add(s.second);
                }
            }
            assertTrue(ticks.toString(), ticks.size() >= 3 && ticks.get(0) > ticks.get(ticks.size() - 1));
            assertEquals(5, (int) states.get(states.size() - 1).first);
            assertTrue(MainUtils.pending);

            // run out: nothing is left once the end passed; a cancelled connection stops waiting
            budget.saveRestTime(System.currentTimeMillis() - 1);
            assertEquals(0L, budget.getRemainingRestMillis());
            budget.markCancelled();
            assertFalse(budget.isWaitingForAd());

            // where service is limited, a connect gives half an hour
            UserAttributesConfig limited = new UserAttributesConfig();
            limited.limitRegions = Collections.singletonList(java.util.Locale.getDefault().getCountry());
            UserAttributes.shared.setConfig(RuntimeEnvironment.getApplication(), limited);
            budget.applyRestPolicy(true);
            assertNear(30 * MIN, budget.getRemainingRestMillis());
        } finally {
            budget.removeStateListener(listener);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Splash as the launcher starts it, then the Home it opens, then a tap on the connect view until connected. */
    private HomeActivity connectedHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = screens.keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup().get();
        idle(7);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        homeController = screens.keep(Robolectric.buildActivity(HomeActivity.class, next)).setup();
        HomeActivity home = homeController.get();
        waitFor("the server list", () -> CloudServerManager.getServerResponse() != null
                && CloudServerManager.getServerResponse().serverGroups != null
                && !CloudServerManager.getServerResponse().serverGroups.isEmpty());
        home.findViewById(R.id.lottie_view).performClick();
        waitFor(() -> "connected; state " + ServiceEngine.state() + ", stored "
                + MMKVStore.INSTANCE.getServiceState() + ", toast " + ShadowToast.getTextOfLatestToast()
                + ", time row " + home.findViewById(R.id.ll_cot_time).getVisibility()
                + ", fragments " + home.getSupportFragmentManager().getFragments(), () -> MMKVStore.INSTANCE.getServiceState() == BaseService.State.Connected
                && home.findViewById(R.id.ll_cot_time).isShown());
        idle(1);
        return home;
    }

    private static void assertNear(long expectedMs, long actualMs) {
        assertTrue("expected about " + expectedMs + " ms, was " + actualMs, Math.abs(expectedMs - actualMs) < 10_000L);
    }
}
