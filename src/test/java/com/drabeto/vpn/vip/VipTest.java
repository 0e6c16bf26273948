/*
 * Drives the VIP purchase screens under Robolectric. Each test starts the app from
 * SplashActivity's launcher intent, goes on to Home and taps the views a user would.
 * FakeBillingState decides whether a purchase pays, and BackendServer records the verify and
 * status calls. VipManager, PurchaseVerifier, FakeBillingState, FirebaseAnalytics and the
 * key-value store keep static state between tests in one JVM, so asANewProcess and
 * clearKeyValueStore reset it around each test. Each activity the app starts is taken through
 * nextStarted, one intent per call in start order, and then built by hand.
 */
package com.drabeto.vpn.vip;

import static com.drabeto.vpn.AppDriver.text;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.FakeBillingState;
import com.android.billingclient.api.Purchase;
import com.bribeza.iap.PurchaseVerifier;
import com.bribeza.iap.PlanConfigManager;
import com.bribeza.iap.server.response.purchase.ComboInfo;
import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.common.more.ProxyInfoActivity;
import com.drabeto.vpn.common.vip.VipKeys;
import com.drabeto.vpn.common.vip.VipManager;
import com.drabeto.vpn.core.config.HomePrefKeys;
import com.drabeto.vpn.regions.LastServerGroupStore;
import com.drabeto.vpn.regions.RegionsActivity;
import com.drabeto.vpn.tool.SplashActivity;
import com.drabeto.vpn.vpn.TimeRemindDialogFragment;
import com.fruit.vertex.vpn.R;
import com.google.firebase.analytics.FirebaseAnalytics;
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
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.sdk.ads.AdSwitches;
import app.sdk.base.storage.KeyValueStore;
import stubs.server.BackendServer;

/**
 * Issue 9, VIP: the pay pages opened as the app opens them, on the billing stand-in (unpaid unless a test says
 * otherwise) and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VipTest {

    /**
     * Set by startHome and kept only so the splash can be paused and stopped once Home's intent
     * has been taken.
     */
    private ActivityController<SplashActivity> splash;
    /**
     * Home's controller from the last startHome. openVip, toBackgroundAndBack and the dialog check
     * read it, so startHome must run before any of them.
     */
    private ActivityController<HomeActivity> home;
    /**
     * VIP pages built by openVip. toBackgroundAndBack stops and forgets them before sending Home
     * to the background.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any test starts the app, so the app's calls reach the
        // shared BackendServer whose logs the tests count.
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void aNetworkWithInternet() {
        // Robolectric's default network lacks the internet capability, which the app's online check asks for.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Set on the active network, so these capabilities apply to the network the app reads.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @After
    public void anEmptyStoreForTheNextTest() throws Exception {
        // Runs after each test, so values a test wrote, such as the first-open date, are gone for
        // the next one.
        clearKeyValueStore();
    }

    /**
     * Runs before and after every test. aVipStatusFromTheBackendTurnsAdsOff also calls it mid-test
     * to act as a restart: billing and analytics records are dropped, VIP is forced off in memory
     * and in the store, and ads are switched back on.
     */
    @Before
    @After
    public void asANewProcess() throws Exception {
        // Clears what billing holds, so a test that wants a paid purchase sets
        // FakeBillingState.paid after this runs.
        FakeBillingState.reset();
        FirebaseAnalytics.clearRecorded();
        // VipManager and PurchaseVerifier are process-wide; Robolectric keeps them from test to test.
        VipManager vip = VipManager.getInstance();
        set(vip, VipManager.class, "lastVipCheckTime", 0L);
        set(vip, VipManager.class, "verifyStarted", false);
        ((MutableLiveData<Boolean>) vip.getVipState()).setValue(false);
        // With lastVipCheckTime zeroed above, the status test can expect a status call at start.
        // VIP_STATE is written false so the stored flag agrees with the in-memory state.
        KeyValueStore.put(
                VipKeys.VIP_STATE, false);
        set(null, PurchaseVerifier.class, "verified", null);
        // A purchase turns ads off. This puts them back for the next test and for the simulated
        // restart.
        AdSwitches.setAdsEnabled(true);
    }

    @Test
    public void vipPageOpensFromHomesEntranceWithThePlansPricedByBilling() throws Exception {
        VipActivity vip = openVipFromHome();

        // An unpaid user lands on the plan fragment.
        assertTrue(shownFragment(vip) instanceof PlanFragment);
        RecyclerView plans = vip.findViewById(R.id.rv_plan_list);
        // the backend says 7.99 and 39.99 for these; the store's price wins
        waitFor("the store's prices", () -> texts(plans, R.id.tv_current_price).contains("$ 9.99"));
        // Until the store answers, rows may still carry the backend's prices. The lists are
        // therefore read only after the store's $ 9.99 appears.
        assertEquals(Arrays.asList("1 Week", "1 Month", "1 Year"), texts(plans, R.id.tv_product_title));
        assertEquals(Arrays.asList("$ 2.99", "$ 9.99", "$ 59.99"), texts(plans, R.id.tv_current_price));
        // The first vip_pay_10 event records where the page was opened from. Home's VIP entrance
        // reports main_page_right_corner.
        assertEquals("main_page_right_corner",
                FirebaseAnalytics.loggedEvents("vip_pay_10").get(0).params.getString("open_source"));

        // the time-remind dialog's entrance, shown where Google Play is installed
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        play.applicationInfo = new ApplicationInfo();
        play.applicationInfo.packageName = play.packageName;
        shadowOf(vip.getPackageManager()).installPackage(play);
        // The dialog is shown on Home's fragment manager, not the VIP page's, and is then found
        // there by its tag.
        TimeRemindDialogFragment.showDialog(home.get().getSupportFragmentManager());
        idle();
        View more = home.get().getSupportFragmentManager().findFragmentByTag("TimeRemindDialogFragment").getView()
                .findViewById(R.id.ll_vip_get_more_time);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The dialog's entrance starts VipActivity with its own open_source value, different from
        // Home's entrance above.
        Intent fromDialog = nextStarted();
        assertEquals(VipActivity.class.getName(), fromDialog.getComponent().getClassName());
        assertEquals("vip_connect_remind_dialog", fromDialog.getStringExtra("open_source"));
    }

    @Test
    public void buyingWithoutPaymentLeavesTheUserNotVipOnThePlans() throws Exception {
        // The backend's verified list lives across tests, so only growth from this baseline is
        // checked.
        int verifiedBefore = BackendServer.shared().verifiedPurchases().size();
        VipActivity vip = openVipFromHome();

        vip.findViewById(R.id.tv_launch_pay).performClick();
        // A loading dialog is up right after the tap, and it must be gone once the purchase ends.
        assertNotNull(loading(vip));
        // vip_pay_34 marks the end of the purchase flow. For this unpaid run the test expects code
        // 1 and the weekly product, the first plan in the list.
        waitFor("the purchase to end", () -> !FirebaseAnalytics.loggedEvents("vip_pay_34").isEmpty());
        idle();

        assertNull(loading(vip));
        assertTrue(shownFragment(vip) instanceof PlanFragment);
        assertFalse(VipManager.getInstance().isVip());
        assertEquals(1, FirebaseAnalytics.loggedEvents("vip_pay_34").get(0).params.getInt("code"));
        assertEquals("vertex_vip_week", FirebaseAnalytics.loggedEvents("vip_pay_34").get(0).params.getString("product_id"));
        // No verify call reached the backend and billing owns nothing.
        assertEquals(verifiedBefore, BackendServer.shared().verifiedPurchases().size());
        assertTrue(FakeBillingState.ownedPurchases().isEmpty());
    }

    @Test
    public void aPaidPurchaseIsAcknowledgedVerifiedAndShowsTheSuccessPage() throws Exception {
        FakeBillingState.paid = true;
        VipActivity vip = openVipFromHome();

        vip.findViewById(R.id.tv_launch_pay).performClick();
        // VIP turns on only after the backend verifies the purchase, and the success page follows.
        waitFor("VIP", () -> VipManager.getInstance().isVip());
        waitFor("the success page", () -> shownFragment(vip) instanceof VipSuccessFragment);

        // The first owned purchase is the one just bought, since the reset emptied the list before
        // the test.
        Purchase purchase = FakeBillingState.ownedPurchases().get(0);
        assertTrue(purchase.isAcknowledged());
        List<JsonObject> verified = BackendServer.shared().verifiedPurchases();
        // The newest verify body must carry this purchase's token and the weekly product id. This
        // ties the verified purchase to the acknowledged one.
        JsonObject last = verified.get(verified.size() - 1);
        assertEquals(purchase.getPurchaseToken(), last.get("purchase_token").getAsString());
        assertEquals("vertex_vip_week", last.get("product_id").getAsString());
        assertNull(loading(vip));
        // The success text is vip_purchase_success_desc filled with the plan name Weekly.
        assertEquals(vip.getString(R.string.vip_purchase_success_desc, "Weekly"),
                ((TextView) vip.findViewById(R.id.tv_vip_success_desc)).getText().toString());

        vip.findViewById(R.id.tv_vip_connect_vpn).performClick();
        // The connect button closes the VIP page and starts RegionsActivity, whose intent
        // nextStarted returns next.
        assertTrue(vip.isFinishing());
        // now VIP, the user may take a VIP-only server from the list the success page opens
        RegionsActivity regions = Robolectric.buildActivity(RegionsActivity.class, nextStarted()).setup().get();
        RecyclerView list = regions.findViewById(R.id.region_server_list);
        // Rows bind only after the server list arrives, so row is polled until US Premium is laid
        // out.
        waitFor("the server list", () -> row(list, "US Premium") != null);
        row(list, "US Premium").findViewById(R.id.server_item_container).performClick();
        // Choosing a server returns to Home and stores the choice as country, a dash, then the
        // group name.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("United States - US Premium", LastServerGroupStore.getLastSelected().desc);
    }

    @Test
    public void aPurchaseTheBackendDoesNotVerifyLeavesTheUserNotVip() throws Exception {
        FakeBillingState.paid = true;
        BackendServer server = BackendServer.shared();
        // Counted before the route fails, so the difference shows only this test's verify calls.
        int verifyCalls = count(server, "POST /iap/verify");
        // The shared server keeps failures until cleared, so the finally block clears them for
        // later tests.
        server.failWith("/iap/verify", 500);
        try {
            VipActivity vip = openVipFromHome();
            vip.findViewById(R.id.tv_launch_pay).performClick();
            // The store still acknowledges the purchase even though backend verification fails.
            waitFor("the store's acknowledgement", () -> !FakeBillingState.ownedPurchases().isEmpty()
                    && FakeBillingState.ownedPurchases().get(0).isAcknowledged());
            waitFor("the failed verification", () -> !FirebaseAnalytics.loggedEvents("iap_purchase_error").isEmpty());
            // Exactly one verify call is expected. The logged iap_purchase_error marks its
            // failure.
            assertEquals(verifyCalls + 1, count(server, "POST /iap/verify"));
            assertFalse(VipManager.getInstance().isVip());
            // Ads stay on because VIP never turned on.
            assertTrue(AdSwitches.isAdsEnabled());
        } finally {
            server.clearFailures();
        }
    }

    @Test
    public void restoreQueriesOwnedPurchasesAndFindsNoneUnpaid() throws Exception {
        int verifiedBefore = BackendServer.shared().verifiedPurchases().size();
        VipActivity vip = openVipFromHome();

        vip.findViewById(R.id.tv_restore).performClick();
        // Restore logs one vip_pay_40 event. With nothing owned, no verify call is sent and the
        // plans stay shown.
        idle();

        assertEquals(1, FirebaseAnalytics.loggedEvents("vip_pay_40").size());
        assertFalse(VipManager.getInstance().isVip());
        assertTrue(shownFragment(vip) instanceof PlanFragment);
        assertEquals(verifiedBefore, BackendServer.shared().verifiedPurchases().size());
    }

    @Test
    public void aVipUserSeesThePlanAndUnsubscribeOpensTheStoresSubscriptionPage() throws Exception {
        FakeBillingState.paid = true;
        VipActivity bought = openVipFromHome();
        bought.findViewById(R.id.tv_launch_pay).performClick();
        waitFor("VIP", () -> VipManager.getInstance().isVip());
        waitFor("the success page", () -> shownFragment(bought) instanceof VipSuccessFragment);

        // A second page opened from Home after VIP turned on shows VipFragment and the bought
        // plan's name.
        VipActivity vip = openVip();
        assertTrue(shownFragment(vip) instanceof VipFragment);
        assertEquals("Weekly", ((TextView) vip.findViewById(R.id.tv_vip_type)).getText().toString());

        vip.findViewById(R.id.tv_unsubscribe).performClick();
        idle();
        // Unsubscribe starts a view intent for the store's subscription page, built from the
        // weekly product id and this app's package name.
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?product=vertex_vip_week&package="
                + vip.getPackageName(), store.getDataString());
    }

    @Test
    public void promotionOfferShowsItsComboAndCountdownRestoresOpensPrivacyAndBuys() throws Exception {
        startHome();
        // the served offers have no time left: the default combo, without a countdown
        SubscriptionFestivalActivity.start(home.get(), "home_obtain_time");
        SubscriptionFestivalActivity plain = Robolectric.buildActivity(SubscriptionFestivalActivity.class, nextStarted())
                .setup().get();
        // Go VIP is the default combo's title, and a hidden layout_time means no countdown.
        assertEquals("Go VIP", text(plain, R.id.tv_activity_title));
        assertEquals(View.GONE, plain.findViewById(R.id.layout_time).getVisibility());

        // a new-user offer that runs 2 d 3 h 4 min 50 s from the first start
        ComboInfo newUser = PlanConfigManager.INSTANCE.getConfig().getPopUpBean().getNewUser();
        // The config object is shared, so its duration is saved here and restored in finally for
        // later tests.
        long duration = newUser.getDuration();
        // 2 d 3 h 4 min 50 s is 172800 + 10800 + 240 + 50 = 183890 s. The 50 s to spare keeps the
        // minutes at 04 while the test runs.
        newUser.setDuration(2 * 86400L + 3 * 3600L + 4 * 60L + 50L);
        // A first-open date of now starts the offer now, so nearly all of the duration remains.
        KeyValueStore.put(
                HomePrefKeys.firstOpenDateKey, System.currentTimeMillis());
        try {
            // Set before the offer opens, so the buy at the end of the test pays.
            FakeBillingState.paid = true;
            SubscriptionFestivalActivity.start(home.get(), "home_obtain_time");
            SubscriptionFestivalActivity offer = Robolectric.buildActivity(SubscriptionFestivalActivity.class,
                    nextStarted()).setup().get();
            idle();
            assertEquals("Welcome offer", text(offer, R.id.tv_activity_title));
            assertEquals(View.VISIBLE, offer.findViewById(R.id.layout_time).getVisibility());
            // Days, hours and minutes show zero-padded to two digits: 183890 s gives 02, 03, 04.
            assertEquals(Arrays.asList("02", "03", "04"), Arrays.asList(text(offer, R.id.tv_days),
                    text(offer, R.id.tv_hours), text(offer, R.id.tv_minutes)));

            offer.findViewById(R.id.tv_restore).performClick();
            // A restore from this page logs vip_pay_40 with entry vip_popup.
            assertEquals("vip_popup", FirebaseAnalytics.loggedEvents("vip_pay_40").get(0).params.getString("entry"));

            offer.findViewById(R.id.tv_privacy_policy).performClick();
            Intent privacy = nextStarted();
            assertEquals(ProxyInfoActivity.class.getName(), privacy.getComponent().getClassName());
            // The privacy link opens ProxyInfoActivity and passes its URL in key_url_bundle.
            assertEquals("https://app.example/privacy_policy", privacy.getStringExtra("key_url_bundle"));

            offer.findViewById(R.id.tv_launch_pay).performClick();
            // A paid buy closes the offer and starts VipActivity with pay_success set, and VIP
            // then turns on.
            waitFor("the offer to close", offer::isFinishing);
            Intent success = nextStarted();
            assertEquals(VipActivity.class.getName(), success.getComponent().getClassName());
            assertTrue(success.getBooleanExtra("pay_success", false));
            waitFor("VIP", () -> VipManager.getInstance().isVip());
            assertEquals("vertex_vip_week", FakeBillingState.ownedPurchases().get(0).getProducts().get(0));
        } finally {
            newUser.setDuration(duration);
        }
    }

    @Test
    public void vipStatusIsAskedAtStartAndAgainOnlyAfterVipManagersInterval() throws Exception {
        BackendServer server = BackendServer.shared();
        // Baseline of POST /vip/status calls, since the backend's log spans the whole class.
        int before = statusCalls(server);

        startHome();
        // The reset zeroed lastVipCheckTime, so Home's start makes exactly one status call.
        waitFor("the status call at start", () -> statusCalls(server) == before + 1);

        // At 29 minutes since the last check, a return from the background must not ask again. At
        // 31 minutes it must, so the expected interval lies between the two.
        lastStatusCheckMinutesAgo(29);
        toBackgroundAndBack();
        // The idle gives any status call time to be sent before the count is checked.
        idle();
        assertEquals(before + 1, statusCalls(server));

        lastStatusCheckMinutesAgo(31);
        toBackgroundAndBack();
        waitFor("a second status call", () -> statusCalls(server) == before + 2);
    }

    @Test
    public void aVipStatusFromTheBackendTurnsAdsOff() throws Exception {
        FakeBillingState.paid = true;
        VipActivity vip = openVipFromHome();
        // Ads are on before any purchase.
        assertTrue(AdSwitches.isAdsEnabled());
        vip.findViewById(R.id.tv_launch_pay).performClick();
        waitFor("VIP", () -> VipManager.getInstance().isVip());
        // The verified purchase that turned VIP on also disabled ads.
        assertFalse(AdSwitches.isAdsEnabled());

        // the app started again later: only the backend knows this device is VIP
        asANewProcess();
        // The reset dropped in-memory VIP, the stored flag and billing's owned purchases. The
        // backend's record of the verified purchase is left as it was.
        assertFalse(VipManager.getInstance().isVip());
        assertTrue(AdSwitches.isAdsEnabled());
        // lastVipCheckTime is 0 after the reset, so this return makes a status call. Its VIP
        // answer turns ads off again.
        toBackgroundAndBack();
        waitFor("VIP from the status call", () -> VipManager.getInstance().isVip());
        assertFalse(AdSwitches.isAdsEnabled());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app at its splash screen as the launcher does and opens the Home screen it starts. */
    private void startHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Advances the paused main looper by seven seconds so the splash goes on to start Home.
        // nextStarted then returns that intent.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        Intent next = nextStarted();
        // The splash is paused and stopped, not destroyed, before Home is built.
        splash.pause().stop();
        home = Robolectric.buildActivity(HomeActivity.class, next).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Each call starts a new splash and Home and replaces the home field.
     */
    private VipActivity openVipFromHome() throws Exception {
        startHome();
        return openVip();
    }

    /** Taps Home's VIP entrance and opens the page it starts, with the plans loaded. */
    private VipActivity openVip() throws Exception {
        home.get().findViewById(R.id.fl_entrance_vip).performClick();
        Intent intent = nextStarted();
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<VipActivity> page = Robolectric.buildActivity(VipActivity.class, intent).setup();
        // Kept so toBackgroundAndBack can pause and stop it.
        pages.add(page);
        VipActivity vip = page.get();
        idle();
        RecyclerView plans = vip.findViewById(R.id.rv_plan_list);
        // When the shown page has no plan list, nothing is waited for. Otherwise the method
        // returns once three prices are laid out.
        if (plans != null) {
            waitFor("the plans", () -> texts(plans, R.id.tv_current_price).size() == 3);
        }
        return vip;
    }

    /** The app goes to the background and comes back to Home, as when the user switches apps. */
    private void toBackgroundAndBack() {
        // Pages are stopped first so only Home is left, and then Home is stopped and restarted as
        // in a switch away and back.
        for (ActivityController<?> page : pages) {
            page.pause().stop();
        }
        pages.clear();
        home.pause().stop();
        idle();
        // The idle between stop and restart lets stop-time work run before Home returns.
        home.restart().resume();
        idle();
    }

    /** The clock of VipManager's last status check, moved back as if that much time had passed. */
    private static void lastStatusCheckMinutesAgo(long minutes) throws Exception {
        set(VipManager.getInstance(), VipManager.class, "lastVipCheckTime",
                System.currentTimeMillis() - minutes * 60_000L);
    }

    /**
     * Calls texts first only to force a layout, so rows below the screen exist as children.
     * Returns null when no row's country name matches, which waitFor polls on.
     */
    private static View row(RecyclerView list, String name) {
        texts(list, R.id.server_item_country_name);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.server_item_country_name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static int statusCalls(BackendServer server) {
        return count(server, "POST /vip/status");
    }

    /**
     * Counts exact matches of the method-and-path string in the server's call log.
     */
    private static int count(BackendServer server, String call) {
        int n = 0;
        for (String received : server.calls()) {
            if (received.equals(call)) {
                n++;
            }
        }
        return n;
    }

    /**
     * The fragment in the fragment_layout container: PlanFragment, VipFragment or
     * VipSuccessFragment in these tests.
     */
    private static Fragment shownFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /**
     * Null once the loading dialog's fragment has been removed.
     */
    private static Fragment loading(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("common_loading_dialog");
    }

    /**
     * Pops the next intent the app started. Each call consumes one, so tests take intents in the
     * order the app started them.
     */
    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next half second of the paused clock.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /** The texts of the views with that id, one per row of the list, all rows laid out. */
    private static List<String> texts(RecyclerView list, int id) {
        // A list that is not yet laid out has width 0, so 720 px is used. The height of 20000 px
        // makes the RecyclerView lay out every row, not only those that fit on screen.
        int width = list.getWidth() > 0 ? list.getWidth() : 720;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows without a TextView of that id are skipped, so the result can be shorter than
            // the row count.
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The app's key-value store is opened once per JVM (a static); the next test should find it empty. */
    static void clearKeyValueStore() throws Exception {
        // prefs is read as a static field through reflection. It is null when the store was never
        // opened in this JVM, and then nothing is cleared.
        Field field = KeyValueStore.class
                .getDeclaredField("prefs");
        field.setAccessible(true);
        android.content.SharedPreferences prefs = (android.content.SharedPreferences) field.get(null);
        if (prefs != null) {
            // commit writes at once, so the next test cannot read old values.
            prefs.edit().clear().commit();
        }
    }

    /**
     * Writes a field even when it is private. A null target sets a static field.
     */
    private static void set(Object target, Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
