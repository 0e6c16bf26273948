/*
 * Drives the app's server-list screen end to end under Robolectric. Each test launches the splash
 * screen, follows the intent it starts to Home, taps the region row and builds the regions screen
 * from the next started intent, then checks rows, selection results, refresh behaviour or the
 * request-location dialogs. The backend is pointed at once per class. Before each test the active
 * network is given Wi-Fi transport and internet capability. After each test the default network is
 * made active again and the app's static key-value store is emptied. Rows are found by laying the
 * list out very tall and matching each row's first text, searched depth-first.
 */
package com.drabeto.vpn.regions;

import static com.drabeto.vpn.AppDriver.fetchingServers;
import static com.drabeto.vpn.AppDriver.serverListCalls;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.sdk.base.storage.KeyValueStore;

import com.drabeto.vpn.AppDriver;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.regions.newlocation.RequestLocationDialog;
import com.drabeto.vpn.regions.newlocation.RequestLocationResultDialog;
import com.drabeto.vpn.tool.SplashActivity;
import com.drabeto.vpn.vip.VipActivity;
import com.fruit.vertex.vpn.R;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.bg.ServiceEngine;
import com.github.shadowsocks.server.ServerManager;
import com.telsavio.handler.ConnectState;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.BackendServer;

/**
 * Issue 7, the server list: opened from Home's region row as the app opens it, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegionsTest {

    /**
     * Runs once for the class, so every test in it talks to the same backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void aNetworkWithInternet() throws Exception {
        AppDriver.noServerFetchUnderWay();
        // Robolectric's default network lacks the internet capability, which the app's online check asks for.
        ConnectivityManager manager = connectivity();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to whatever network is active at this moment, replacing
        // what Robolectric reported for it.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @After
    public void online() throws Exception {
        // The offline step of the swipe test switches the default network off, so turning it back
        // on keeps later tests from starting offline.
        shadowOf(connectivity()).setDefaultNetworkActive(true);
        // The app's key-value store is opened once per JVM (a static); the next test should find it empty.
        java.lang.reflect.Field store = KeyValueStore.class
                .getDeclaredField("prefs");
        store.setAccessible(true);
        // The field stays null until the store is first opened, so there may be nothing to clear.
        // commit writes synchronously, so the store is empty before the next test starts.
        if (store.get(null) != null) {
            ((android.content.SharedPreferences) store.get(null)).edit().clear().commit();
        }
    }

    @Test
    public void listShowsAggregateRowsThenCountriesThatExpandToTheirServersWithVipTagsAndLatency() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        RecyclerView list = regions.findViewById(R.id.region_server_list);

        // Three aggregate rows come first, then each country header followed by its servers. Only
        // the first nine rows are compared, so more rows after UK London do not fail the check.
        assertEquals(Arrays.asList("Fastest server", "Video & music", "Game",
                        "United States", "US East", "US West", "US Premium", "United Kingdom", "UK London"),
                rowTexts(list).subList(0, 9));
        // Only the VIP server's row shows the VIP tag; a free server's tag is GONE, not merely
        // invisible.
        assertEquals(View.VISIBLE, row(list, "US Premium").findViewById(R.id.server_item_vip_info).getVisibility());
        assertEquals(View.GONE, row(list, "US East").findViewById(R.id.server_item_vip_info).getVisibility());
        // Not connected: the rows show the strongest signal without a probe, as the row item says.
        assertEquals(R.mipmap.ic_signal_4, imageRes(row(list, "UK London").findViewById(R.id.server_item_signal_view)));

        // The expand button toggles. The first tap collapses the United States group, removing its
        // server rows while other countries keep theirs, and the second tap brings them back.
        row(list, "United States").findViewById(R.id.server_header_expand_btn).performClick();
        // Gives the adapter's update time to reach the laid-out children before the rows are read
        // again.
        idle();
        assertNull(row(list, "US East"));
        assertNotNull(row(list, "UK London"));
        row(list, "United States").findViewById(R.id.server_header_expand_btn).performClick();
        idle();
        assertNotNull(row(list, "US East"));
    }

    @Test
    public void whileConnectedTheRowsMeasureLatencyAgainstTheServers() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        RecyclerView list = regions.findViewById(R.id.region_server_list);
        row(list, "UK London").findViewById(R.id.server_item_container).performClick();
        // Clicking a free server starts Home; building Home from that intent is what makes it
        // connect.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
        waitFor("connected", () -> ServiceEngine.state() == BaseService.State.Connected);
        // Home ignores the region row while its busy flag is set, so without this wait the next
        // tap would start nothing and nextStarted would fail.
        waitFor("Home to finish connecting", () -> !busy(home));

        home.findViewById(R.id.rl_region_flag_info).performClick();
        RegionsActivity again = Robolectric.buildActivity(RegionsActivity.class, nextStarted()).setup().get();
        RecyclerView rows = again.findViewById(R.id.region_server_list);
        waitFor("server rows", () -> row(rows, "US West") != null);
        String address = ServiceEngine.profile().getFormattedAddress();
        // Latency is keyed by the connected profile's formatted address. A positive value shows
        // that a probe ran against the connected server.
        waitFor("latency of " + address, () -> ServerManager.getLatency(address) > 0);
        assertEquals(R.mipmap.ic_signal_4, imageRes(row(rows, "UK London").findViewById(R.id.server_item_signal_view)));
    }

    @Test
    public void choosingAFreeServerSavesItAndHomeConnectsToIt() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        RecyclerView list = regions.findViewById(R.id.region_server_list);

        row(list, "UK London").findViewById(R.id.server_item_container).performClick();

        // The click stores the choice before returning, as the country name and the server name
        // joined by " - ".
        assertEquals("United Kingdom - UK London", LastServerGroupStore.getLastSelected().desc);
        assertTrue(regions.isFinishing());
        // This consumes the Home intent queued by the click, so a later nextStarted would see a
        // newer one.
        Intent back = nextStarted();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, back).setup();
        waitFor("connected", () -> ServiceEngine.state() == BaseService.State.Connected);
        assertEquals("UK London", ServiceEngine.profile().getName());
        // the country of the connection is the server's (issue 25, find 30)
        assertEquals("GB", ConnectState.getCurrentRegion());
    }

    /** A country's row chooses its servers and keeps where the list came from (issue 26, find 14). */
    @Test
    public void choosingACountryKeepsWhereItsServerListCameFrom() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        RecyclerView list = regions.findViewById(R.id.region_server_list);

        // A country header picks a server from that country rather than one named row, so only the
        // country prefix of desc is checked.
        row(list, "United Kingdom").findViewById(R.id.server_header_container).performClick();

        assertTrue(LastServerGroupStore.getLastSelected().desc.startsWith("United Kingdom - "));
        // The stored choice carries the source of the list it came from, which here is the remote
        // config fetched from the backend.
        assertEquals("remote_cfg", LastServerGroupStore.getLastSelected().getResponseSource());
    }

    @Test
    public void aVipOnlyServerOpensTheVipPageForAUserWhoIsNotVip() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        RecyclerView list = regions.findViewById(R.id.region_server_list);
        // Recorded before the click, so the test can show that a VIP-only tap leaves the saved
        // choice unchanged.
        String before = LastServerGroupStore.getLastSelected().desc;

        row(list, "US Premium").findViewById(R.id.server_item_container).performClick();

        Intent vip = nextStarted();
        assertEquals(VipActivity.class.getName(), vip.getComponent().getClassName());
        assertEquals("vip_regions_select", vip.getStringExtra("open_source"));
        // The list stays open behind the VIP page, unlike a free choice, which finishes it.
        assertFalse(regions.isFinishing());
        assertEquals(before, LastServerGroupStore.getLastSelected().desc);
    }

    @Test
    public void swipeAndRepairFetchTheListAgainAndOfflineShowsTheNetworkMessage() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        SwipeRefreshLayout refresh = regions.findViewById(R.id.regions_refresh);
        BackendServer server = BackendServer.shared();

        // serverListCalls counts fetches. Comparing it with the count taken just before each
        // action shows exactly one fetch per action.
        int beforeSwipe = serverListCalls();
        swipeDown(refresh);
        waitFor("a fetch after the swipe", () -> serverListCalls() == beforeSwipe + 1);
        waitFor("the swipe spinner to stop", () -> !refresh.isRefreshing());

        int beforeRepair = serverListCalls();
        regions.findViewById(R.id.regions_repair_btn).performClick();
        // The repair button turns the spinner on synchronously in its click, whereas the swipe
        // starts it through the gesture.
        assertTrue(refresh.isRefreshing());
        waitFor("a fetch after repair", () -> serverListCalls() == beforeRepair + 1);
        waitFor("the repair spinner to stop", () -> !refresh.isRefreshing());

        // With the default network inactive, repair only shows the network toast. The fetch count
        // stays at the repair's value, the spinner stays off and the rows already shown remain.
        shadowOf(connectivity()).setDefaultNetworkActive(false);
        regions.findViewById(R.id.regions_repair_btn).performClick();
        idle();
        assertEquals(regions.getString(R.string.network_unavailable_warning_str), ShadowToast.getTextOfLatestToast());
        assertEquals(beforeRepair + 1, serverListCalls());
        assertFalse(refresh.isRefreshing());
        assertNotNull(row(regions.findViewById(R.id.region_server_list), "UK London"));
    }

    @Test
    public void requestALocationListsTheRegionsWithSearchAndSendsTheChoice() throws Exception {
        RegionsActivity regions = openRegionsFromHome();
        BackendServer server = BackendServer.shared();
        // The backend counts location requests per country code. This baseline lets the test
        // expect exactly one more for JP.
        int before = server.wantCount("JP");

        regions.findViewById(R.id.regions_request_new_location_btn).performClick();
        DialogFragment dialog = (DialogFragment) regions.getSupportFragmentManager()
                .findFragmentByTag(RequestLocationDialog.TAG);
        assertNotNull(dialog);
        RecyclerView list = dialog.getView().findViewById(R.id.request_new_location_list);
        // More than 20 rows tells the full region list apart from a filtered one.
        waitFor("the regions", () -> list.getAdapter().getItemCount() > 20);
        assertTrue(rowTexts(list).containsAll(Arrays.asList("United States", "Japan", "Germany")));

        EditText search = dialog.getView().findViewById(R.id.search_region_et);
        // Padding and upper case in the query still leave only Japan, so the search trims the
        // query and ignores case.
        search.setText("  JAP ");
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Japan"), rowTexts(list));
        // Clearing the query restores the whole list before a second, lower-case search.
        search.setText("");
        waitFor("the whole list again", () -> list.getAdapter().getItemCount() > 20);
        search.setText("japan");
        waitFor("the search", () -> list.getAdapter().getItemCount() == 1);

        // The row only exists as a child after layout. With the filter down to one row, child 0 is
        // Japan.
        layoutAll(list);
        list.getChildAt(0).performClick();
        idle();
        waitFor("the request at the backend", () -> server.wantCount("JP") == before + 1);
        // Choosing a region closes the request dialog and opens the result dialog, which names the
        // chosen region.
        assertNull(regions.getSupportFragmentManager().findFragmentByTag(RequestLocationDialog.TAG));
        DialogFragment result = (DialogFragment) regions.getSupportFragmentManager()
                .findFragmentByTag(RequestLocationResultDialog.TAG);
        assertNotNull(result);
        assertEquals("Japan", ((TextView) result.getView()
                .findViewById(R.id.request_new_location_result_region_name_tv)).getText().toString());
        // The OK button dismisses the result dialog, so after the idle its tag is no longer found.
        result.getView().findViewById(R.id.request_new_location_result_ok_btn).performClick();
        idle();
        assertNull(regions.getSupportFragmentManager().findFragmentByTag(RequestLocationResultDialog.TAG));
    }

    @Test
    public void backClosesTheList() throws Exception {
        RegionsActivity regions = openRegionsFromHome();

        regions.findViewById(R.id.iv_toolbar_back).performClick();

        assertTrue(regions.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app at its splash screen, then taps Home's region row and opens the intent it starts. */
    private static RegionsActivity openRegionsFromHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Seven seconds of main-looper time let the splash finish and start Home, which is then
        // built from the intent it started.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The region row starts the regions screen as an intent only. It is built by hand below so
        // the test holds the real intent the app sent.
        home.findViewById(R.id.rl_region_flag_info).performClick();
        Intent intent = nextStarted();
        assertEquals(RegionsActivity.class.getName(), intent.getComponent().getClassName());
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, intent).setup().get();
        RecyclerView list = regions.findViewById(R.id.region_server_list);
        SwipeRefreshLayout refresh = regions.findViewById(R.id.regions_refresh);
        // The first wait needs rows present and the spinner stopped. The second needs no fetch
        // running, so each test's fetch counts start from a quiet screen.
        waitFor("the server list", () -> row(list, "UK London") != null && !refresh.isRefreshing());
        waitFor("the start fetch to end", () -> !fetchingServers());
        return regions;
    }

    /** Home's own busy flag: while it is set, Home ignores the region row. */
    private static boolean busy(HomeActivity home) {
        try {
            // The flag is a private field read by reflection. A missing field becomes an
            // AssertionError, failing the test rather than reading as not busy.
            java.lang.reflect.Field f = HomeActivity.class.getDeclaredField("isBusy");
            f.setAccessible(true);
            return Boolean.TRUE.equals(f.get(home));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent nextStarted() {
        // Reads from the application's queue of started activities, so each call consumes one
        // intent. It fails with a message when none is queued.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void idle() {
        // Advances the main looper by 500 ms, running posted UI work such as adapter updates and
        // fragment transactions.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** A drag from the top of the view downwards, as a finger pulls to refresh. */
    private static void swipeDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = 40f;
        // Thirty moves of 30 px, 10 ms apart, take the finger from y=40 to y=940. The up event at
        // 320 ms lands at 40+900=940, a 900 px pull in all.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 320, MotionEvent.ACTION_UP, x, y + 900, 0));
        // Robolectric runs the spinner's animation but not View.onAnimationEnd, where the layout hears that it
        // ended and tells its listener: call it as the last frame would.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Child 1 of the refresh layout is taken to be the spinner. The class-name check fails
        // loudly if the layout's child order is different.
        View spinner = ((ViewGroup) view).getChildAt(1);
        assertEquals("CircleImageView", spinner.getClass().getSimpleName());
        try {
            // onAnimationEnd is protected on View, so it is reached by reflection and invoked on
            // the spinner view itself.
            java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out tall enough that every row is attached. */
    private static void layoutAll(RecyclerView list) {
        // Before the first layout the width can be 0. 720 px is used then, which is 360dp at the
        // xhdpi density set in the test config.
        int width = list.getWidth() > 0 ? list.getWidth() : 720;
        // An exact 20000 px height makes RecyclerView attach rows until that height is filled,
        // enough here for getChildAt to reach every adapter row and not only those on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 20000);
    }

    private static List<String> rowTexts(RecyclerView list) {
        // After this layout, child order follows adapter order. Each entry is the row's first
        // text, which is null for a row holding no TextView.
        layoutAll(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(firstText(list.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first row whose first text matches exactly, or null. The tests use null to show
     * that a row is gone.
     */
    private static View row(RecyclerView list, String text) {
        layoutAll(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(firstText(list.getChildAt(i)))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String firstText(View view) {
        // EditText and Button are TextViews too, so the first such view in the row wins, and empty
        // text counts as a match.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Searches depth-first in child order and stops at the first descendant that yields any
        // text.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = firstText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private static int imageRes(View view) {
        // Compares the resource id Robolectric recorded when the drawable was created, so the test
        // matches R.mipmap ids rather than images. The view must be an ImageView holding a
        // drawable.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
