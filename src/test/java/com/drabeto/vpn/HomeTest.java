package com.drabeto.vpn;

import static com.drabeto.vpn.AppDriver.dialog;
import static com.drabeto.vpn.AppDriver.idle;
import static com.drabeto.vpn.AppDriver.nextStarted;
import static com.drabeto.vpn.AppDriver.shown;
import static com.drabeto.vpn.AppDriver.sleep;
import static com.drabeto.vpn.AppDriver.text;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.format.Formatter;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.vpn.common.appproxy.ProxyAppsActivity;
import com.drabeto.vpn.common.cloud.CloudServerManager;
import com.drabeto.vpn.common.more.AboutActivity;
import com.drabeto.vpn.common.more.ProxyInfoActivity;
import com.drabeto.vpn.common.more.faq.FAQActivity;
import com.drabeto.vpn.common.more.share.ShareActivity;
import com.drabeto.vpn.common.regions.server.bean.ServerGroup;
import com.drabeto.vpn.common.tool.TimeUtils;
import com.drabeto.vpn.dialog.PreConnectVipServerDialogFragment;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.tool.RateDialogFragment;
import com.drabeto.vpn.tool.SplashActivity;
import com.drabeto.vpn.vpn.ConnectedSummaryActivity;
import com.drabeto.vpn.vpn.SummaryActivity;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.database.Profile;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.BackendServer;

/**
 * Issue 6, the Home screen: started from the app's start (SplashActivity and the intent it builds), on the VPN core
 * stand-in and the backend stand-in; the connect view, the VIP-server gate, fix network, the drawer, the two summary
 * screens and Back; and the failed-server rule fix network rests on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {

    private final AppDriver screens = new AppDriver();
    private ActivityController<HomeActivity> homeController;

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    /** A device on a network that reaches the internet (the app's online check asks for that capability). */
    @Before
    public void online() {
        // frames only as the clock is moved on: running animations would otherwise push the clock ahead on each idle
        ShadowChoreographer.setPaused(true);
        AppDriver.online();
    }

    @After
    public void closeScreens() throws Exception {
        screens.closeScreens();
        idle(1);
        // ServerPicker keeps failed servers for the process; Robolectric keeps the process from test to test
        failedServers().clear();
    }

    /** (1) Home at start: the state, the chosen region's flag (and VIP tag), the rates, the privacy link, VIP entrance, sale tag. */
    @Test
    public void homeShowsStateRegionRatesPrivacyLinkVipEntranceAndSaleTag() {
        HomeActivity home = startHome();

        assertEquals(home.getString(R.string.home_unconnect_status_title), text(home, R.id.tv_connect_status));
        assertEquals("Connect", text(home, R.id.tv_connect));
        assertTrue(home.findViewById(R.id.lottie_view).isShown());
        assertFalse(home.findViewById(R.id.connected_view).isShown());
        // nothing chosen yet: the fastest-server group, shown with the smart-connect icon and no VIP tag
        assertEquals(home.getString(R.string.regions_smart_connect_fastest_server_str), LastServerGroupStore.getLastSelected().desc);
        assertEquals(R.mipmap.vertex_ic_smart_connect, imageRes(home.findViewById(R.id.regions_current_regions_icon)));
        assertFalse(home.findViewById(R.id.img_region_vip_tag).isShown());
        String zero = Formatter.formatFileSize(home, 0) + "/s";
        assertEquals(zero, text(home, R.id.tv_main_upload));
        assertEquals(zero, text(home, R.id.tv_main_download));
        assertTrue(home.findViewById(R.id.fl_entrance_vip).isShown());
        assertTrue(home.findViewById(R.id.tv_sale_tag).isShown());

        TextView privacy = home.findViewById(R.id.tv_privacy);
        assertTrue(privacy.isShown());
        assertEquals("By Using this app, you agree the " + home.getString(R.string.privacy_policy) + ".",
                privacy.getText().toString());
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(privacy);
        Intent policy = nextStarted(home, ProxyInfoActivity.class);
        assertEquals("https://www.app-site.example/privacy_policy", policy.getStringExtra("key_url_bundle"));
    }

    /** (2) A tap connects (Connecting, then Connected, with rates); a second tap disconnects; taps in between are refused. */
    @Test
    public void tapConnectsAndTapAgainDisconnectsAndTapsWhileBusyShowTheWarning() {
        HomeActivity home = startHome();
        home.findViewById(R.id.lottie_view).performClick();
        idle(0.1);
        assertEquals(BaseService.State.Connecting, ServiceEngine.state());
        assertEquals(home.getString(R.string.home_connecting_status_title), text(home, R.id.tv_connect_status));
        // the core got a server of the chosen group
        Profile profile = ServiceEngine.profile();
        assertNotNull(profile);
        assertTrue(LastServerGroupStore.getLastSelected().servers.contains(profile));
        // the fastest-server group of a user who is not VIP holds no VIP-only server (issue 18)
        assertEquals(home.getString(R.string.regions_smart_connect_fastest_server_str), LastServerGroupStore.getLastSelected().desc);
        for (Profile p : LastServerGroupStore.getLastSelected().servers) {
            assertFalse(p.getName(), p.isVip());
        }

        // a tap while connecting
        sleepPastFastClick();
        home.findViewById(R.id.lottie_view).performClick();
        idle(0.1);
        assertEquals(home.getString(R.string.vpn_is_connecting_warning_str), ShadowToast.getTextOfLatestToast());

        waitFor("connected", () -> home.findViewById(R.id.connected_view).isShown());
        assertEquals(BaseService.State.Connected, ServiceEngine.state());
        assertTrue(home.findViewById(R.id.ll_cot_time).isShown());
        assertFalse(home.findViewById(R.id.tv_privacy).isShown());
        idle(2);
        String zero = Formatter.formatFileSize(home, 0) + "/s";
        assertNotEquals(zero, text(home, R.id.tv_main_download));
        assertTrue(text(home, R.id.tv_main_download).endsWith("/s"));
        assertTrue(text(home, R.id.tv_main_upload).endsWith("/s"));

        // the second tap disconnects
        ShadowToast.reset();
        home.findViewById(R.id.connected_view).performClick();
        idle(0.1);
        assertTrue(home.findViewById(R.id.tv_dis_tip).isShown());
        assertTrue(text(home, R.id.tv_dis_tip).startsWith(home.getString(R.string.dialog_disconnect_btn) + "..."));
        // a tap while stopping
        sleepPastFastClick();
        home.findViewById(R.id.connected_view).performClick();
        idle(0.1);
        assertEquals(home.getString(R.string.vpn_is_stoping_warning_str), ShadowToast.getTextOfLatestToast());

        waitFor("stopped", () -> ServiceEngine.state() == BaseService.State.Stopped);
        idle(1);
        assertEquals(home.getString(R.string.home_unconnect_status_title), text(home, R.id.tv_connect_status));
        assertEquals("Connect", text(home, R.id.tv_connect));
        assertTrue(home.findViewById(R.id.lottie_view).isShown());
        assertFalse(home.findViewById(R.id.connected_view).isShown());
        assertEquals(zero, text(home, R.id.tv_main_download));
    }

    /** (3) A VIP-only server chosen earlier, the user not VIP: a tap opens the VIP-server dialog instead; its ad connects. */
    @Test
    public void aVipOnlyServerForAUserWhoIsNotVipOpensTheDialogAndItsAdConnects() {
        Intent next = splashToHome();
        ServerGroup premium = null;
        for (ServerGroup group : CloudServerManager.getServerResponse().serverGroups) {
            for (Profile p : group.getVipServers()) {
                if ("US Premium".equals(p.getName())) {
                    premium = new ServerGroup();
                    premium.isoCode = group.isoCode;
                    premium.groupId = group.groupId;
                    premium.desc = group.desc + " - " + p.getName();
                    premium.mode = 0;
                    premium.servers = new ArrayList<>(Collections.singletonList(p));
                }
            }
        }
        assertNotNull("the backend lists US Premium", premium);
        // chosen while the user was VIP
        LastServerGroupStore.saveLastSelected(premium);
        HomeActivity home = openHome(next);
        assertTrue(home.findViewById(R.id.img_region_vip_tag).isShown());

        home.findViewById(R.id.lottie_view).performClick();
        idle(1);
        PreConnectVipServerDialogFragment dialog = dialog(home, PreConnectVipServerDialogFragment.class);
        assertEquals(home.getString(R.string.pre_connect_vip_server_title), text(dialog.getView(), R.id.dialog_regions_tittle));
        assertEquals(BaseService.State.Idle, ServiceEngine.state());

        // the rewarded ad, watched to its end, then Home comes back on top
        View watch = dialog.getView().findViewById(R.id.tv_white_user);
        ShadowToast.reset();
        watch.performClick();
        idle(1);
        if (home.getString(R.string.pre_connect_vip_server_ad_loading).equals(ShadowToast.getTextOfLatestToast())) {
            watch.performClick(); // no ad was loaded yet: the dialog asked for one, the user taps again
            idle(1);
        }
        homeController.pause().resume();
        waitFor("connected", () -> ServiceEngine.state() == BaseService.State.Connected);
        assertEquals("US Premium", ServiceEngine.profile().getName());
        idle(1);
        assertFalse(shown(home, PreConnectVipServerDialogFragment.class));
    }

    /** (4) Fix network: asks to connect first; while connected it leaves the server in use for another, skipping it. */
    @Test
    public void fixNetworkWhileConnectedSwitchesAwayFromTheServerInUse() {
        HomeActivity home = startHome();
        home.findViewById(R.id.ll_fix_network).performClick();
        idle(0.1);
        assertEquals("Please connect firstly!", ShadowToast.getTextOfLatestToast());
        assertEquals(BaseService.State.Idle, ServiceEngine.state());

        connect(home);
        Profile first = ServiceEngine.profile();

        Profile second = fixNetwork(home);
        assertNotEquals(first, second);
        assertTrue(home.findViewById(R.id.connected_view).isShown());

        // again: the first server failed a moment ago, so it is still left out
        Profile third = fixNetwork(home);
        assertNotEquals(second, third);
        assertNotEquals(first, third);
    }

    /** The rule fix network rests on: a failed server is left out for 15 minutes from each failure; when all are out, the group starts over. */
    @Test
    public void aFailedServerIsSkippedForFifteenMinutesAndAllFailedStartsOver() throws Exception {
        Profile a = profile("a", 1001);
        Profile b = profile("b", 1002);
        ServerPicker.markFailed("a", 1001, "g");
        assertEquals(Arrays.asList(b), ServerPicker.filterProfiles(new ArrayList<>(Arrays.asList(a, b)), "g"));
        failedAgo(15 * 60_000L - 1000L);
        assertEquals(Arrays.asList(b), ServerPicker.filterProfiles(new ArrayList<>(Arrays.asList(a, b)), "g"));
        failedAgo(15 * 60_000L);
        assertEquals(Arrays.asList(a, b), ServerPicker.filterProfiles(new ArrayList<>(Arrays.asList(a, b)), "g"));
        // failing again later leaves it out again
        ServerPicker.markFailed("a", 1001, "g");
        assertEquals(Arrays.asList(b), ServerPicker.filterProfiles(new ArrayList<>(Arrays.asList(a, b)), "g"));

        // both failed: the whole list comes back and the group's failures are forgotten
        ServerPicker.markFailed("b", 1002, "g");
        assertEquals(Arrays.asList(a, b), ServerPicker.filterProfiles(new ArrayList<>(Arrays.asList(a, b)), "g"));
        assertEquals(Arrays.asList(a, b), ServerPicker.filterProfiles(new ArrayList<>(Arrays.asList(a, b)), "g"));
    }

    /** (5) The drawer: opens from the toolbar button with the user id and the items; each item opens its page. */
    @Test
    public void drawerOpensWithUidAndItemsAndEachItemOpensItsPage() {
        HomeActivity home = startHome();
        DrawerLayout drawer = home.findViewById(R.id.dl_drawer_main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.iv_toolbar_drawer).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        waitFor("the user id", () -> text(home, R.id.tv_drawer_uid).matches("UID: \\S+"));

        RecyclerView list = home.findViewById(R.id.rl_drawer_list);
        assertEquals(Arrays.asList("Apps using VPN", "Rate us", "Share", "FAQ", "About"), rowTexts(list));

        tapRow(list, "Rate us");
        assertTrue(shown(home, RateDialogFragment.class));
        assertTrue("rate leaves the drawer open", drawer.isDrawerOpen(Gravity.START));

        Object[][] pages = {{"Apps using VPN", ProxyAppsActivity.class}, {"Share", ShareActivity.class},
                {"FAQ", FAQActivity.class}, {"About", AboutActivity.class}};
        for (Object[] page : pages) {
            drawer.openDrawer(Gravity.START);
            settle(drawer);
            shadowOf(home).clearNextStartedActivities();
            tapRow(list, (String) page[0]);
            assertNotNull(page[0] + " opens", nextStarted(home, (Class<?>) page[1]));
            settle(drawer);
            assertFalse(page[0] + " closes the drawer", drawer.isDrawerOpen(Gravity.START));
        }
    }

    /** (6) After a connect the user asked for, the connected summary; after the stop, the summary of the session. */
    @Test
    public void connectedSummaryShowsRegionTimerAndRatesAndSummaryShowsDurationAndTraffic() {
        HomeActivity home = startHome();
        // a connection that drops while Home still shows connecting opens no connected summary (issue 25, find 21)
        home.findViewById(R.id.lottie_view).performClick();
        waitFor("connected", () -> ServiceEngine.state() == BaseService.State.Connected);
        ServiceEngine.stop(null);
        waitFor("stopped", () -> ServiceEngine.state() == BaseService.State.Stopped);
        idle(6);
        assertFalse(home.findViewById(R.id.connected_view).isShown());
        Intent started;
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            assertNotEquals(ConnectedSummaryActivity.class.getName(), started.getComponent().getClassName());
        }
        sleepPastFastClick();

        long start = System.currentTimeMillis();
        connect(home);
        ConnectedSummaryActivity connected = open(ConnectedSummaryActivity.class, nextStarted(home, ConnectedSummaryActivity.class));
        assertEquals(home.getString(R.string.regions_smart_connect_fastest_server_str), text(connected, R.id.tv_summary_regions_name));
        idle(2);
        assertTrue(text(connected, R.id.tv_summary_total_download).endsWith("/s"));
        assertNotEquals(Formatter.formatFileSize(home, 0) + "/s", text(connected, R.id.tv_summary_total_download));
        assertTrue(text(connected, R.id.tv_summary_connected_time).matches("\\d\\d:\\d\\d:\\d\\d"));

        // back to Home, a moment later the user disconnects (the app times the session by the wall clock)
        connected.findViewById(R.id.back_button).performClick();
        assertTrue(connected.isFinishing());
        sleep(1100);
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.connected_view).performClick();
        waitFor("stopped", () -> ServiceEngine.state() == BaseService.State.Stopped);
        Intent intent = nextStarted(home, SummaryActivity.class);
        long duration = intent.getLongExtra("extra_key_summary_connect_duration", 0);
        long tx = intent.getLongExtra("extra_key_summary_tx_total", 0);
        long rx = intent.getLongExtra("extra_key_summary_rx_total", 0);
        assertTrue("duration " + duration, duration >= 1100 && duration <= System.currentTimeMillis() - start);
        assertTrue(tx > 0 && rx > 0);
        SummaryActivity summary = open(SummaryActivity.class, intent);
        assertEquals(TimeUtils.formatHmsSpaced((int) (duration / 1000)).replaceAll(" ", ""),
                text(summary, R.id.tv_summary_connected_time));
        assertEquals(Formatter.formatFileSize(summary, tx), text(summary, R.id.tv_summary_total_upload));
        assertEquals(Formatter.formatFileSize(summary, rx), text(summary, R.id.tv_summary_total_download));
        assertEquals(home.getString(R.string.regions_smart_connect_fastest_server_str), text(summary, R.id.tv_summary_regions_name));
    }

    /** (7) Back on Home goes to the launcher and leaves Home running. */
    @Test
    public void backGoesToTheLauncher() {
        HomeActivity home = startHome();
        shadowOf(home).clearNextStartedActivities();
        home.onBackPressed();
        Intent launcher = shadowOf(home).getNextStartedActivity();
        assertNotNull(launcher);
        assertEquals(Intent.ACTION_MAIN, launcher.getAction());
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(home.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The launcher intent on SplashActivity, up to the intent that opens Home, with the server list in. */
    private Intent splashToHome() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = screens.keep(Robolectric.buildActivity(SplashActivity.class, launcher)).setup();
        idle(7);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        waitFor("the server list", () -> !CloudServerManager.getServerResponse().serverGroups.isEmpty());
        splash.pause().stop();
        return next;
    }

    private HomeActivity openHome(Intent next) {
        homeController = screens.keep(Robolectric.buildActivity(HomeActivity.class, next)).setup();
        idle(1);
        return homeController.get();
    }

    private HomeActivity startHome() {
        return openHome(splashToHome());
    }

    /** A tap on the connect view, until Home shows the connection made. */
    private static void connect(HomeActivity home) {
        home.findViewById(R.id.lottie_view).performClick();
        waitFor("connected", () -> ServiceEngine.state() == BaseService.State.Connected
                && home.findViewById(R.id.connected_view).isShown() && home.findViewById(R.id.ll_cot_time).isShown());
        idle(1);
    }

    /** A tap on fix network, until the switch is done (the connected summary opens again); the server then in use. */
    private static Profile fixNetwork(HomeActivity home) {
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ll_fix_network).performClick();
        waitFor("the switch", () -> {
            Intent next;
            while ((next = shadowOf(home).getNextStartedActivity()) != null) {
                if (ConnectedSummaryActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(BaseService.State.Connected, ServiceEngine.state());
        return ServiceEngine.profile();
    }

    private <T extends Activity> T open(Class<T> page, Intent intent) {
        return screens.keep(Robolectric.buildActivity(page, intent)).setup().get();
    }

    /** Moves every recorded failure to ms before now (the app takes failure times from the wall clock). */
    private static void failedAgo(long ms) throws Exception {
        for (Object failure : failedServers()) {
            java.lang.reflect.Field time = failure.getClass().getDeclaredField("time");
            time.setAccessible(true);
            time.setLong(failure, System.currentTimeMillis() - ms);
        }
    }

    private static List<?> failedServers() throws Exception {
        java.lang.reflect.Field f = ServerPicker.class.getDeclaredField("failedServers");
        f.setAccessible(true);
        return (List<?>) f.get(null);
    }

    private static Profile profile(String host, int port) {
        return new com.google.gson.Gson().fromJson(
                "{\"name\":\"" + host + "\",\"host\":\"" + host + "\",\"remote_port\":" + port + "}", Profile.class);
    }

    /** Lets the drawer's slide run: it moves on as the drawer is drawn, and Robolectric draws no frames. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            idle(0.02);
            drawer.computeScroll();
        }
    }

    private static void tapRow(RecyclerView list, String title) {
        layoutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.tv_drawer_item)).getText().toString())) {
                row.performClick();
                idle(0.5);
                return;
            }
        }
        fail("no drawer row " + title);
    }

    private static List<String> rowTexts(RecyclerView list) {
        layoutAll(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_drawer_item)).getText().toString());
        }
        return texts;
    }

    private static void layoutAll(RecyclerView list) {
        int width = list.getWidth() > 0 ? list.getWidth() : 720;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 20000);
    }

    private static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** Taps on one view within 500 ms of the wall clock count as one (FastClickUtils). */
    private static void sleepPastFastClick() {
        sleep(550);
    }
}
