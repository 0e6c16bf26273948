package com.drabeto.vpn.gottime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bribeza.base.auth.WaferlikeSwayingly;
import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig;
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
import com.github.shadowsocks.preference.MMKVStore;
import com.drabeto.vpn.CoastmanStylostegium.SummerlikePlatonistic.CreditRewardManager;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ActivityController<HomeActivity> homeController;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void freshState() {
        // the rules an earlier test changed, and a rest timer left in the process
        WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(RuntimeEnvironment.getApplication(), new UserAttributesConfig());
        VipTimerManager.getInstance().resetState();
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
        waitFor("a rewarded ad", () -> com.telsavio.handler.QuadriplicatedLeanest.IleocaecumExamplar_2.GodsonsLoamy(home));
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
        com.telsavio.handler.QuadriplicatedLeanest.ChogakFarish.releaseAll();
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
        ActivityController<ConnectedSummaryActivity> summaryController = keep(Robolectric.buildActivity(ConnectedSummaryActivity.class, summaryIntent)).setup();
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
        assertEquals(BaseService.State.Stopped, MMKVStore.ChogakFarish.EpifocalBeamishly());
        assertTrue("the end shows the disconnect ad next", MainUtils.pending);
        homeController.start().resume();
        idle(1);
        assertNotNull(nextStarted(home, SummaryActivity.class));
    }

    /** (4) The result dialog's button: the subscription offer where no ad may be shown, else an ad. */
    @Test
    public void resultButtonLeadsToSubscriptionOfferOrAd() {
        HomeActivity home = connectedHome();
        android.content.Context app = RuntimeEnvironment.getApplication();

        // no ads for this user (ads need a Play install, this one is not): the button offers the subscription
        UserAttributesConfig rules = new UserAttributesConfig();
        rules.adsRequireGpInstall = true;
        WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(app, rules);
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
        WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(app, new UserAttributesConfig());
        waitFor("a rewarded ad", () -> com.telsavio.handler.QuadriplicatedLeanest.IleocaecumExamplar_2.GodsonsLoamy(home));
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

            // a connect tops a short budget up to an hour, keeps a longer one, and a reconnect alone adds nothing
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
            WaferlikeSwayingly.ChogakFarish_4.ChogakFarish(RuntimeEnvironment.getApplication(), limited);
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
        SplashActivity splash = keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup().get();
        idle(7);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        homeController = keep(Robolectric.buildActivity(HomeActivity.class, next)).setup();
        HomeActivity home = homeController.get();
        waitFor("the server list", () -> CloudServerManager.getServerResponse() != null
                && CloudServerManager.getServerResponse().serverGroups != null
                && !CloudServerManager.getServerResponse().serverGroups.isEmpty());
        home.findViewById(R.id.lottie_view).performClick();
        waitFor("connected", () -> MMKVStore.ChogakFarish.EpifocalBeamishly() == BaseService.State.Connected
                && home.findViewById(R.id.ll_cot_time).isShown());
        idle(1);
        return home;
    }

    private <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        controllers.add(controller);
        return controller;
    }

    /** The next started activity of that class (others started before it are skipped). */
    private static Intent nextStarted(Activity from, Class<?> cls) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    private static <T extends Fragment> T dialog(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && f.getView() != null) {
                return cls.cast(f);
            }
        }
        fail(cls.getSimpleName() + " is not shown");
        return null;
    }

    private static boolean shown(FragmentActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.isAdded() && !f.isRemoving()) {
                return true;
            }
        }
        return false;
    }

    private static int adsShown(android.content.Context context) {
        return TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2.getTodayCount(context, "interstitial_show")
                + TelraBex.IncreateSubman.ChogakFarish.LobbingPentaptote.IleocaecumExamplar.QuadriplicatedLeanest_2.getTodayCount(context, "native_full_show");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertNear(long expectedMs, long actualMs) {
        assertTrue("expected about " + expectedMs + " ms, was " + actualMs, Math.abs(expectedMs - actualMs) < 10_000L);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Background work (HTTP) runs on real threads: poll, letting the main looper run, for up to 20 s. */
    private static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
