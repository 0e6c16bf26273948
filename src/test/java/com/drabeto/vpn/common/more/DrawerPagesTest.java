/*
 * Robolectric tests of the drawer pages. Each page is reached the way a user would: SplashActivity
 * runs until it starts Home, a drawer row is tapped by its tag, and the intent started next is
 * opened as the page it names. nextStarted reads the application's queue of started activities, so
 * callers clear that queue before a tap to make sure the intent they get comes from that tap.
 * rows() measures and lays out a RecyclerView in a fixed frame so that its row views exist and can
 * be read and clicked. closeDialogs dismisses any dialog still showing, so the upgrade checks in a
 * later test only see dialogs they opened.
 */
package com.drabeto.vpn.common.more;

import static com.drabeto.vpn.AppDriver.text;
import static com.drabeto.vpn.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabeto.vpn.HomeActivity;
import com.drabeto.vpn.MainUtils;
import com.drabeto.vpn.common.bean.UpgradeConfigBean;
import com.drabeto.vpn.common.cloud.CloudConfigManager;
import com.drabeto.vpn.common.more.faq.FAQActivity;
import com.drabeto.vpn.common.more.feedback.FeedbackActivity;
import com.drabeto.vpn.common.more.share.ShareActivity;
import com.drabeto.vpn.tool.RateDialogFragment;
import com.drabeto.vpn.tool.SplashActivity;
import com.fruit.vertex.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.sdk.base.storage.KeyValueStore;
import stubs.server.BackendServer;

/**
 * Issue 11: the drawer's pages, each opened from Home's drawer (through MainUtils.handleItem) or from the link
 * that leads to it: About, the privacy page, FAQ, share, feedback, rate, and the update prompt on Home.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    /**
     * The exact URL the feedback page must load when opened through MainUtils.handleItem with item
     * 2.
     */
    private static final String FEEDBACK_FORM = "https://docs.google.com/forms/d/e/FEEDBACK_FORM_ID/viewform?usp=pp_url";

    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        // Done once per class, so the splash start in each test fetches its cloud config from the
        // local server.
        BackendServer.shared().pointAppHere();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The update dialog is held in a static field while it shows: one left showing would hide the next test's. */
    @After
    public void closeDialogs() {
        // Only the latest dialog is checked, which covers the upgrade and rate dialogs opened in
        // these tests.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aboutShowsNameAndVersionAndItsPrivacyRowOpensThePrivacyPage() {
        HomeActivity home = openHome().get();
        // Tag 6 is the About row; tapDrawer fails with an AssertionError if no laid-out row has
        // that tag.
        tapDrawer(home, 6);
        Activity about = open(AboutActivity.class, nextStarted());
        assertEquals("About", title(about));
        assertEquals(app.getString(R.string.app_name_str), text(about, R.id.about_app_name_tv));
        assertEquals("Release 1.1.26", text(about, R.id.about_app_version_tv));

        about.findViewById(R.id.about_privacy_policy_layout).performClick();
        Intent privacy = nextStarted();
        // The privacy row passes its page URL in the "key_url_bundle" extra, which
        // ProxyInfoActivity loads in the next test.
        assertEquals(ProxyInfoActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://app-policy.example/privacy_policy", privacy.getStringExtra("key_url_bundle"));
    }

    @Test
    public void privacyPageLoadsItsUrlInAWebViewWithItsTitle() {
        // Opened from a plain explicit intent, without Home, to show About works on its own.
        Activity about = open(AboutActivity.class, new Intent(app, AboutActivity.class));
        about.findViewById(R.id.about_privacy_policy_layout).performClick();
        Activity privacy = open(ProxyInfoActivity.class, nextStarted());
        WebView web = privacy.findViewById(R.id.wv_common_webview);
        // getLastLoadedUrl shows the extra's URL was actually loaded, and JavaScript is enabled
        // for it.
        assertEquals("https://app-policy.example/privacy_policy", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(app.getString(R.string.privacy_policy), title(privacy));
    }

    @Test
    public void faqListsQuestionsTapExpandsAndCollapsesAndTheBottomRowOpensFeedback() {
        HomeActivity home = openHome().get();
        // Tag 5 is the FAQ row.
        tapDrawer(home, 5);
        Activity faq = open(FAQActivity.class, nextStarted());
        RecyclerView list = faq.findViewById(R.id.recyler_fqa_list);
        // The list fills asynchronously; it is ready once the adapter holds all 8 items and the
        // list is visible, while the loading view is gone.
        waitFor("questions", () -> list.getAdapter().getItemCount() == 8 && list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, faq.findViewById(R.id.wl_loading).getVisibility());
        List<View> rows = rows(list);
        assertEquals(8, rows.size());
        String appName = app.getString(R.string.app_name_str);
        assertEquals(app.getString(R.string.question_id_1), text(rows.get(0), R.id.tv_faq_question));
        assertEquals(app.getString(R.string.answer_id_1), text(rows.get(0), R.id.tv_faq_answer));
        // Questions and answers are format strings: question 2 takes the app name once and answer
        // 4 takes it twice.
        assertEquals(app.getString(R.string.question_id_2, appName), text(rows.get(1), R.id.tv_faq_question));
        assertEquals(app.getString(R.string.answer_id_4, appName, appName), text(rows.get(3), R.id.tv_faq_answer));

        // the first answer opens by itself once the list is shown, the others start closed
        assertTrue(expanded(rows.get(0)));
        assertFalse(expanded(rows.get(1)));
        // Rows toggle independently. Opening row 1 leaves row 0 open, closing row 0 leaves row 1
        // open, and a second tap on row 1 closes it.
        rows.get(1).performClick();
        assertTrue(expanded(rows.get(1)));
        rows.get(0).performClick();
        assertFalse(expanded(rows.get(0)));
        rows.get(1).performClick();
        assertFalse(expanded(rows.get(1)));

        // The row below the questions starts FeedbackActivity with its form URL in
        // "key_url_bundle".
        faq.findViewById(R.id.more_question_layout).performClick();
        Intent feedback = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://docs.google.com/forms/d/e/FORM_ID/viewform?usp=pp_url", feedback.getStringExtra("key_url_bundle"));
    }

    @Test
    public void shareListsTheInstalledChannelsAndEachTapSharesTheInvite() {
        // Three apps, each with a text-sharing activity; only the first two are listed channels,
        // so the third should appear only in the chooser.
        install("org.telegram.messenger", "Telegram", "org.telegram.messenger.ShareActivity");
        install("com.facebook.orca", "Messenger", "com.facebook.orca.ShareActivity");
        install("com.example.notes", "Notes", "com.example.notes.ShareActivity");
        HomeActivity home = openHome().get();
        // Tag 4 is the share row.
        tapDrawer(home, 4);
        Activity share = open(ShareActivity.class, nextStarted());
        // The progress bar turning GONE marks the end of loading the channel list.
        waitFor("channels", () -> share.findViewById(R.id.faq_progressbar).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.share_title), title(share));
        List<View> rows = rows(share.findViewById(R.id.faq_list));
        List<String> labels = new ArrayList<>();
        for (View row : rows) {
            labels.add(text(row, R.id.invite_app_tv));
        }
        // WhatsApp, Line, SMS and mail have no app here; Notes is no listed channel
        assertEquals(Arrays.asList("Telegram", "Messenger", app.getString(R.string.invite_friends_via_copy),
                app.getString(R.string.invite_friends_via_more)), labels);
        // The expected invite is built from the same two string resources, the share title
        // formatted into the message.
        String invite = app.getString(R.string.invite_friend_msg, app.getString(R.string.invite_share_title));

        // Row 1 is the second installed channel; its tap sends the invite with an explicit
        // component naming that app's activity.
        rows.get(1).performClick();
        Intent toApp = nextStarted();
        assertEquals(new ComponentName("com.facebook.orca", "com.facebook.orca.ShareActivity"), toApp.getComponent());
        assertEquals(Intent.ACTION_SEND, toApp.getAction());
        assertEquals(invite, toApp.getStringExtra(Intent.EXTRA_TEXT));

        // The copy row puts the invite on the clipboard and shows a toast instead of starting an
        // activity.
        rows.get(2).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(invite, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.share_copy_link_tips), ShadowToast.getTextOfLatestToast());

        // the chooser offers the apps that are not channels of their own
        rows.get(3).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.share_invite_more_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser's own intent is aimed at the non-channel package, and its one initial intent
        // names that same package, so apps already listed as channels are left out.
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.notes", offered.getPackage());
        assertEquals(invite, offered.getStringExtra(Intent.EXTRA_TEXT));
        android.os.Parcelable[] initial = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, initial.length);
        assertEquals("com.example.notes", ((Intent) initial[0]).getComponent().getPackageName());
    }

    @Test
    public void feedbackOpensTheFormPageItIsGiven() {
        HomeActivity home = openHome().get();
        // Cleared here because no tapDrawer call runs first; this test calls handleItem directly
        // with item id 2.
        shadowOf(app).clearNextStartedActivities();
        MainUtils.handleItem(2, home);
        Activity feedback = open(FeedbackActivity.class, nextStarted());
        WebView web = feedback.findViewById(R.id.wv_common_webview);
        assertEquals(FEEDBACK_FORM, shadowOf(web).getLastLoadedUrl());
        assertEquals(app.getString(R.string.drawer_feedback), title(feedback));
    }

    @Test
    public void rateSendsLowStarsToFeedbackAndHighStarsToTheStoreAndRemembersTheChoice() {
        HomeActivity home = openHome().get();
        // Starts unset, so the true below proves the tap wrote it.
        assertFalse(KeyValueStore.getBoolean("sp_key_home_rate", false));

        DialogFragment rate = openRate(home);
        View two = rate.getDialog().findViewById(R.id.two_call_result_imageView);
        two.performClick();
        // The choice is stored and the star disabled as soon as it is tapped, before the delayed
        // navigation runs.
        assertTrue(KeyValueStore.getBoolean("sp_key_home_rate", false));
        assertFalse(two.isEnabled());
        // The page opens after a delay: 600 ms of looper time lets it run before nextStarted reads
        // the queue.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent feedback = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/viewform?usp=pp_url",
                feedback.getStringExtra("key_url_bundle"));
        assertFalse(rate.getDialog() != null && rate.getDialog().isShowing());

        // The drawer reopens the rate dialog even though a rating is already stored.
        rate = openRate(home);
        rate.getDialog().findViewById(R.id.five_call_result_imageView).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A high rating opens the store page for the app's package, restricted to the store app's
        // package, and shows a guide toast.
        assertEquals(Uri.parse("market://details?id=com.fruit.vertex.vpn"), store.getData());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(app.getString(R.string.rating_guide_toast_text), ShadowToast.getTextOfLatestToast());
        assertFalse(rate.getDialog() != null && rate.getDialog().isShowing());
    }

    @Test
    public void homeOffersANewerVersionWithTheOptionalOrForcedButtonsTheConfigSays() throws Exception {
        Intent homeIntent = splash();
        // The test edits this offer between Home launches and expects each Home to read the edited
        // values.
        UpgradeConfigBean offer = CloudConfigManager.getInstance().getCloudConfig().getUpgradeConfig();
        long installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();

        // the same version: nothing offered
        offer.setVersionCode((int) installed);
        offer.setForceUpdate(true);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(upgradeDialog());

        // a newer optional version, offered when Home is created: cancelable, and OK opens the store and closes it
        offer.setVersionCode((int) installed + 1);
        offer.setForceUpdate(false);
        offer.setTitle("Version 2");
        offer.setUpdateDesc("Faster servers");
        offer.setUrl("https://play.example/vertex");
        // The old Home is destroyed and a new one built, because the optional offer is checked
        // when Home is created.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog optional = upgradeDialog();
        assertNotNull(optional);
        assertEquals("Version 2", ((TextView) optional.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Faster servers", ((TextView) optional.findViewById(R.id.tvSubTitle)).getText().toString());
        assertTrue(shadowOf(optional).isCancelable());
        // Cleared so the intent read after OK is the one that click started.
        shadowOf(app).clearNextStartedActivities();
        optional.findViewById(R.id.single_ok).performClick();
        assertEquals(Uri.parse("https://play.example/vertex"), nextStarted().getData());
        assertFalse(optional.isShowing());

        // a forced one is offered again whenever Home comes back, and stays up after OK
        offer.setForceUpdate(true);
        // The same Home is only stopped and resumed, not rebuilt, so a forced offer is shown again
        // on resume.
        controller.pause().stop().start().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Dialog forced = upgradeDialog();
        assertNotNull(forced);
        assertFalse(shadowOf(forced).isCancelable());
        forced.findViewById(R.id.single_ok).performClick();
        assertEquals(Uri.parse("https://play.example/vertex"), nextStarted().getData());
        // After OK the forced dialog is still showing and cannot be cancelled, so a user cannot
        // get past it.
        assertTrue(forced.isShowing());
    }

    // ---- helpers ----

    /** The app's start up to the intent that opens Home, with the cloud config fetched. */
    private Intent splash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Advances the looper by 7 s so the splash screen's delayed steps run, including starting
        // Home.
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // Waits for the config's stored time, so Home later reads a fetched config rather than
        // defaults.
        waitFor("cloud config", () -> KeyValueStore.getLong("file_key_cloud_app_cloud_update_time", 0L) > 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private ActivityController<HomeActivity> openHome() {
        // Every Home in these tests is built from the splash intent, after the config fetch.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, splash()).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return controller;
    }

    /** Taps the drawer's row for the item id. */
    private void tapDrawer(HomeActivity home, int id) {
        // Cleared first so nextStarted after the tap returns this tap's intent and not one queued
        // earlier.
        shadowOf(app).clearNextStartedActivities();
        for (View row : rows(home.findViewById(R.id.rl_drawer_list))) {
            // Compares with an Integer, so a row matches only if its tag is an Integer equal to
            // the id.
            if (Integer.valueOf(id).equals(row.getTag())) {
                row.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no drawer row " + id);
    }

    private DialogFragment openRate(HomeActivity home) {
        tapDrawer(home, 3);
        // RateDialogFragment is found by the tag equal to its simple class name.
        DialogFragment rate = (DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(RateDialogFragment.class.getSimpleName());
        assertNotNull(rate);
        assertTrue(rate.getDialog().isShowing());
        return rate;
    }

    private Dialog upgradeDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that contains a single_ok view counts as the upgrade dialog; any
        // other latest dialog yields null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.single_ok) != null ? dialog : null;
    }

    private Intent nextStarted() {
        // Drains the looper first so any startActivity call posted by a click has run before the
        // queue is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    private static <T extends Activity> T open(Class<T> page, Intent intent) {
        // Checks the intent targets the expected class before building it, so a wrong navigation
        // fails here.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** An app with a text-sharing activity. */
    private void install(String pkg, String label, String activity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel is the label the package manager reports, which the share list shows.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName component = new ComponentName(pkg, activity);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // An ACTION_SEND filter with the DEFAULT category and text/plain type, so queries for apps
        // that share text resolve to this activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static List<View> rows(RecyclerView list) {
        // Exact 1080 by 20000 pixel specs make the list tall enough that every row is created and
        // bound before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static boolean expanded(View row) {
        boolean shown = row.findViewById(R.id.tv_faq_answer).getVisibility() == View.VISIBLE;
        // The arrow's rotation must match the answer: 0 degrees when open, 180 when closed, with
        // no tolerance.
        assertEquals(shown ? 0f : 180f, row.findViewById(R.id.iv_faq_forward).getRotation(), 0f);
        return shown;
    }

    private static String title(Activity page) {
        // The title is read from the toolbar inside the activity's content view.
        return text(page.findViewById(android.R.id.content), R.id.tv_toolbar_common_title);
    }
}
