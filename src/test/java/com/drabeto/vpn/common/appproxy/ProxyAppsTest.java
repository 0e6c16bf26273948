/*
 * Drives the per-app proxy screen end to end under Robolectric. Each test installs three fake
 * packages, seeds the stored bypass list and mode, opens the screen either directly or through
 * Home, and waits for the grid to finish loading before it taps items, the menu or dialog options.
 * The stored list under KEY_BYPASSED holds newline-separated package names of apps left out of the
 * proxy, so an empty string means every app is chosen, and the header shows chosen over total, as
 * in "(2/3)". Helpers lay out the RecyclerView by hand so its children exist, and read each item's
 * dot drawable to tell chosen from bypassed.
 */
package com.drabeto.vpn.common.appproxy;

import static com.drabeto.vpn.AppDriver.text;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.ServerPicker;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.tool.SplashActivity;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.database.Profile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.sdk.base.storage.KeyValueStore;
import stubs.server.BackendServer;

/**
 * Issue 10: per-app proxy. The screen is opened from Home's proxy row (or with the intent that row builds), lists the
 * apps a test installs, switches modes, toggles apps, exports and imports the choice through the clipboard, and on
 * leaving hands the choice to the VPN core through Home.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyAppsTest {

    /**
     * Preference key the test reads and writes directly; its value is the newline-joined package
     * names of bypassed apps, and the empty string means none.
     */
    private static final String KEY_BYPASSED = "sp_key_common_select_option_proxy_apps_pkg_str";
    private static final String ALPHA = "com.example.alpha";
    private static final String BETA = "com.example.beta";
    private static final String GAMMA = "com.example.gamma";

    /**
     * Fetched afresh before each test so installs and store writes go to the current test's
     * application.
     */
    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the whole class, before any Splash or Home launch or VPN connect in the
        // tests below.
        BackendServer.shared().pointAppHere();
    }

    /** Three apps installed, nothing chosen yet, custom mode; the app list cache of an earlier test forgotten. */
    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        install(ALPHA, "Alpha", 10101);
        install(BETA, "Beta", 10102);
        install(GAMMA, "Gamma", 10103);
        // A new empty list makes the screen rebuild its cache from the three packages just
        // installed instead of reusing one filled by a previous test.
        ProxyAppUtils.appList = new ArrayList<>();
        // Nothing bypassed, so a freshly opened page counts all three apps as chosen: "(3/3)".
        KeyValueStore.put(KEY_BYPASSED, "");
        // False selects custom mode, the one in which the app grid is visible.
        KeyValueStore.put(ProxyAppStore.globalProxyModeKey, false);
    }

    @Test
    public void homeProxyRowListsInstalledAppsWithIconsNamesAndChosenCount() {
        // Only Beta is bypassed, so the page should count two of three chosen.
        KeyValueStore.put(KEY_BYPASSED, BETA);
        HomeActivity home = openHome().get();
        // Cleared so the next started activity read below is the one the proxy row starts, not
        // anything Home started while launching.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.ll_home_proxy).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyAppsActivity.class.getName(), opened.getComponent().getClassName());

        // Built with the exact intent the row produced, so the page sees whatever extras Home put
        // on it.
        ProxyAppsActivity page = Robolectric.buildActivity(ProxyAppsActivity.class, opened).setup().get();
        // The list fills in later; waiting until the adapter has three items and the progress bar
        // is gone avoids reading a half-built grid.
        waitForList(page, 3);
        Map<String, View> items = items(page);
        assertEquals(new HashSet<>(Arrays.asList("Alpha", "Beta", "Gamma")), items.keySet());
        for (View item : items.values()) {
            assertNotNull(((ImageView) item.findViewById(R.id.app_proxy_app_icon_iv)).getDrawable());
        }
        // the bypassed app has the grey dot, the chosen ones the green dot
        assertFalse(chosen(items.get("Beta")));
        assertTrue(chosen(items.get("Alpha")));
        assertTrue(chosen(items.get("Gamma")));
        assertEquals("(2/3)", text(page, R.id.tv_proxy_info));
        assertEquals(View.GONE, page.findViewById(R.id.app_proxy_progress_bar).getVisibility());
    }

    @Test
    public void modesSwitchTapTogglesAnAppAndSelectAllChoosesEveryApp() {
        ProxyAppsActivity page = openPage();
        waitForList(page, 3);
        assertEquals("(3/3)", text(page, R.id.tv_proxy_info));

        // Global mode hides the grid; switching back to custom shows it again, and the list is
        // awaited afresh before items are read.
        page.findViewById(R.id.rl_global_mode_status).performClick();
        assertTrue(ProxyAppStore.isGlobalProxyMode());
        assertEquals(View.GONE, page.findViewById(R.id.rl_app_proxy_list).getVisibility());
        page.findViewById(R.id.ll_custom_mode_status).performClick();
        assertFalse(ProxyAppStore.isGlobalProxyMode());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_app_proxy_list).getVisibility());
        waitForList(page, 3);

        // Items are looked up again after each idle so the dot is read from the current layout
        // rather than from a view bound before the tap.
        items(page).get("Gamma").performClick();
        idle();
        assertFalse(chosen(items(page).get("Gamma")));
        // Tapping a chosen app bypasses it, so the stored list becomes exactly GAMMA and the count
        // drops to 2; the second tap removes it and leaves "".
        assertEquals(GAMMA, bypassed());
        assertEquals("(2/3)", text(page, R.id.tv_proxy_info));
        items(page).get("Gamma").performClick();
        idle();
        assertTrue(chosen(items(page).get("Gamma")));
        assertEquals("", bypassed());

        // every app was chosen when the list loaded, so the first tap clears them all, the second chooses them all
        page.findViewById(R.id.menu_app_proxy_select_all).performClick();
        idle();
        assertEquals("(0/3)", text(page, R.id.tv_proxy_info));
        // Only the set of names is checked, not the order in which they were joined.
        assertEquals(new HashSet<>(Arrays.asList(ALPHA, BETA, GAMMA)), new HashSet<>(Arrays.asList(bypassed().split("\n"))));
        page.findViewById(R.id.menu_app_proxy_select_all).performClick();
        idle();
        assertEquals("(3/3)", text(page, R.id.tv_proxy_info));
        assertEquals("", bypassed());
        for (View item : items(page).values()) {
            assertTrue(chosen(item));
        }
    }

    /** The choice an older version saved is taken over once: cleared, it stays cleared (issue 26, find 22). */
    @Test
    public void anOlderVersionsChoiceIsTakenOverOnce() {
        // Seeds the older preferences file and key with GAMMA while the current key is empty; the
        // page still shows "(2/3)", so it read the older choice.
        app.getSharedPreferences("go_free_vpn_android", Context.MODE_PRIVATE).edit()
                .putString("key_disallow_proxy_apps_pkg_names", GAMMA).commit();
        ProxyAppsActivity page = openPage();
        waitForList(page, 3);
        assertEquals("(2/3)", text(page, R.id.tv_proxy_info));
        items(page).get("Gamma").performClick();
        idle();
        // After Gamma is tapped back to chosen the current list is empty, and the older entry must
        // not be read in again.
        assertEquals("", ProxyAppStore.getSelectedAppsText(app));
    }

    /** Export then import gives back the same choice (export once wrote a list that import read inverted). */
    @Test
    public void optionsDialogExportsToClipboardAndImportRestoresTheSameChoice() {
        KeyValueStore.put(KEY_BYPASSED, BETA);
        ProxyAppsActivity page = openPage();
        waitForList(page, 3);

        // Export writes a flag line "true" followed by the bypassed names, here just BETA.
        option(page, R.id.rl_proxy_option_output);
        assertEquals("copy success", ShadowToast.getTextOfLatestToast());
        assertEquals("true\n" + BETA, clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        // Picking an option closes the options dialog.
        assertNull(dialog(page));

        // Bypassing Alpha as well changes the count to "(1/3)", so the import below has a visible
        // change to undo.
        items(page).get("Alpha").performClick();
        idle();
        assertEquals("(1/3)", text(page, R.id.tv_proxy_info));

        option(page, R.id.rl_proxy_option_import);
        // The import result arrives later, so the toast is polled for rather than read once.
        waitFor("import", () -> "Import Successful".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(dialog(page));
        assertEquals(BETA, bypassed());
        waitFor("reload", () -> "(2/3)".equals(text(page, R.id.tv_proxy_info)));
        Map<String, View> items = items(page);
        assertFalse(chosen(items.get("Beta")));
        assertTrue(chosen(items.get("Alpha")));
        assertTrue(chosen(items.get("Gamma")));
    }

    /** An unreadable clipboard fails and keeps the choice; a "false" list names the proxied apps; "null" clears. */
    @Test
    public void importRulesAndUnreadableClipboard() {
        KeyValueStore.put(KEY_BYPASSED, BETA);
        ProxyAppsActivity page = openPage();
        waitForList(page, 3);

        // Both an empty clipboard and a list with no flag line must be rejected, leaving the
        // stored list at BETA.
        for (String unreadable : new String[]{"", "com.example.alpha\ncom.example.beta"}) {
            clipboard().setPrimaryClip(ClipData.newPlainText("x", unreadable));
            // Resetting toasts keeps an earlier toast from satisfying this round's wait.
            ShadowToast.reset();
            option(page, R.id.rl_proxy_option_import);
            waitFor("failure", () -> "Import Failed! Please Try Again.".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(dialog(page));
            assertEquals(BETA, bypassed());
        }

        // With "false" the lines name the proxied apps: ALPHA alone is proxied, so BETA and GAMMA
        // become bypassed and the count reads "(1/3)".
        clipboard().setPrimaryClip(ClipData.newPlainText("x", "false\n" + ALPHA));
        option(page, R.id.rl_proxy_option_import);
        waitFor("proxied list", () -> new HashSet<>(Arrays.asList(BETA, GAMMA)).equals(new HashSet<>(Arrays.asList(bypassed().split("\n")))));
        waitFor("reload", () -> "(1/3)".equals(text(page, R.id.tv_proxy_info)));

        // "null" after a "true" flag line empties the bypass list, so all three apps count as
        // chosen again.
        clipboard().setPrimaryClip(ClipData.newPlainText("x", "true\nnull"));
        option(page, R.id.rl_proxy_option_import);
        waitFor("cleared", () -> "".equals(bypassed()));
        waitFor("reload", () -> "(3/3)".equals(text(page, R.id.tv_proxy_info)));
    }

    /** Loading the lists once took the bypassed apps out of the shared app cache, so they vanished from later lists. */
    @Test
    public void reopenedPagesStillListEveryApp() {
        KeyValueStore.put(KEY_BYPASSED, BETA);
        // Two openings with Beta bypassed, each left through back, must both still list all three
        // apps.
        for (int opening = 0; opening < 2; opening++) {
            ProxyAppsActivity page = openPage();
            waitForList(page, 3);
            assertFalse(chosen(items(page).get("Beta")));
            page.findViewById(R.id.iv_toolbar_back).performClick();
        }
        ProxyAppsActivity page = openPage();
        waitForList(page, 3);
        // Un-bypassing Beta and reopening must show "(3/3)" with Beta's dot green.
        items(page).get("Beta").performClick();
        idle();
        page.findViewById(R.id.iv_toolbar_back).performClick();

        page = openPage();
        waitForList(page, 3);
        assertEquals("(3/3)", text(page, R.id.tv_proxy_info));
        assertTrue(chosen(items(page).get("Beta")));
    }

    @Test
    public void leavingAfterAChangeHandsTheChoiceToTheVpnCoreThroughHome() {
        ActivityController<HomeActivity> homeController = openHome();
        HomeActivity home = homeController.get();
        // Connects to the last selected server group; once connected, the profile starts with
        // per-app proxy off.
        ServerPicker.connect(home, LastServerGroupStore.getLastSelected(), false);
        waitFor("connected", () -> ServiceEngine.state() == BaseService.State.Connected);
        assertFalse(ServiceEngine.profile().getProxyApps());

        // leaving without a change goes nowhere
        ProxyAppsActivity unchanged = openPage();
        waitForList(unchanged, 3);
        shadowOf(app).clearNextStartedActivities();
        unchanged.findViewById(R.id.iv_toolbar_back).performClick();
        assertTrue(unchanged.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        home.findViewById(R.id.ll_home_proxy).performClick();
        // This time the page is built from the intent Home's proxy row started.
        ProxyAppsActivity page = Robolectric.buildActivity(ProxyAppsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitForList(page, 3);
        // Bypassing Alpha is the change that makes leaving the page start Home.
        items(page).get("Alpha").performClick();
        idle();
        page.findViewById(R.id.iv_toolbar_back).performClick();
        assertTrue(page.isFinishing());
        Intent back = shadowOf(app).getNextStartedActivity();
        // The extra must carry the launch source value this test pins; -1 would mean the extra is
        // missing.
        assertEquals(3002, back.getIntExtra("home_activity_launch_src", -1));
        ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
        assertEquals(HomeActivity.class.getName(), target.activityInfo.name);
        // Single-task launch mode means a running Home takes the intent through onNewIntent
        // instead of a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);

        // Home is running and single-task: the intent reaches it as a new intent, and the connected VPN is switched
        homeController.newIntent(back);
        idle();
        assertEquals(app.getString(R.string.app_proxy_setting_changed_and_restart_vpn_txt), ShadowToast.getTextOfLatestToast());
        waitFor("switched", () -> ServiceEngine.state() == BaseService.State.Connected && ServiceEngine.profile().getProxyApps());
        Profile profile = ServiceEngine.profile();
        // After the switch the profile is in bypass mode and its individual list is ALPHA, the
        // only app bypassed on the page.
        assertTrue(profile.getBypass());
        assertEquals(ALPHA, profile.getIndividual());
    }

    // ---- helpers ----

    private ActivityController<HomeActivity> openHome() {
        // A launcher intent starts from Splash, the same way the app starts on a device.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the main looper seven seconds so any delayed step in Splash has run and it has
        // started Home.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, next).setup();
        // One more second lets Home's posted start-up work run before a test taps it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    /** The screen as Home's proxy row and the drawer open it. */
    private ProxyAppsActivity openPage() {
        // A plain explicit intent with no extras.
        return Robolectric.buildActivity(ProxyAppsActivity.class, new Intent(app, ProxyAppsActivity.class)).setup().get();
    }

    /**
     * Each fake package gets its own uid, and its nonLocalizedLabel is the name the grid shows and
     * items() keys by.
     */
    private void install(String pkg, String label, int uid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Taps the toolbar's more button to show the options dialog, then clicks the option inside the
     * dialog's own view, idling after each so their effects settle.
     */
    private void option(ProxyAppsActivity page, int optionId) {
        page.findViewById(R.id.menu_app_proxy_more).performClick();
        idle();
        DialogFragment dialog = dialog(page);
        assertNotNull(dialog);
        dialog.getDialog().findViewById(optionId).performClick();
        idle();
    }

    private static DialogFragment dialog(ProxyAppsActivity page) {
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(ProxyOptionDialogFragment.SHOW_DIALOG_TAG);
        // Returns null when the fragment is absent, has no dialog or is not showing, so assertNull
        // means the dialog closed.
        return dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String bypassed() {
        // Absent and empty both read as "", meaning no app is bypassed.
        return KeyValueStore.getString(KEY_BYPASSED, "");
    }

    /** The grid's items by app name, in grid order. */
    private static Map<String, View> items(ProxyAppsActivity page) {
        // Without a window pass the RecyclerView has no children, so it is measured and laid out
        // at 1080 by 1920, which fits all three items.
        RecyclerView list = page.findViewById(R.id.app_proxy_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Keyed by label, so two apps with the same label would share one entry; the three
        // installed labels are distinct.
        Map<String, View> items = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            items.put(((TextView) item.findViewById(R.id.app_proxy_app_name_tv)).getText().toString(), item);
        }
        return items;
    }

    private static boolean chosen(View item) {
        // The resource the dot's background was inflated from tells its state; any drawable other
        // than the two dots fails the assertion.
        int dot = shadowOf(item.findViewById(R.id.app_proxy_switch_dot).getBackground()).getCreatedFromResId();
        assertTrue(dot == R.drawable.bg_green_dot || dot == R.drawable.bg_gray_dot);
        return dot == R.drawable.bg_green_dot;
    }

    private static void waitForList(ProxyAppsActivity page, int count) {
        // Requires the item count and the hidden progress bar together, so an adapter that holds
        // three rows while still loading does not pass.
        waitFor("app list", () -> {
            RecyclerView list = page.findViewById(R.id.app_proxy_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count
                    && page.findViewById(R.id.app_proxy_progress_bar).getVisibility() == View.GONE;
        });
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper so a click's effects are applied before
        // the next assertion.
        ShadowLooper.idleMainLooper();
    }
}
