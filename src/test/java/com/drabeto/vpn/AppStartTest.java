/*
 * Runs the app's launch path under Robolectric against the shared local backend, which the class
 * points the app at once before any test. One test sends the launcher intent to SplashActivity,
 * moves the paused main looper past the splash delay, checks that Home is the next activity
 * started and that the splash finishes, then builds Home from that intent and saves a PNG of it.
 * The other presses Back on the splash and destroys it before the delay runs, then checks that no
 * activity was started. Both rely on Robolectric recording started activities instead of opening
 * them.
 */
package com.drabeto.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drabeto.vpn.tool.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import stubs.server.BackendServer;

/**
 * The app's start, as the README's start command runs it: the backend stand-in on this machine, the launcher
 * intent on SplashActivity, then the screen it opens, with a screenshot of Home at target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        BackendServer.shared().pointAppHere();
    }

    @Test
    public void startsAtSplashAndReachesHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof VertexApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("screen: " + splash.getClass().getSimpleName());
        // Moves the paused main looper 7 seconds ahead, so only tasks the splash posted to run
        // within that span are run here.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        // Returns null when nothing was started, so a missed handoff shows up as a
        // NullPointerException on the next line.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home is built from the captured intent because Robolectric records the start but never
        // opens the activity itself.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("screen: " + home.getClass().getSimpleName());
        screenshot(home, "target/home.png");
    }

    /** Backing out of the splash before its delay ends opens nothing (issue 25, find 16). */
    @Test
    public void backingOutOfTheSplashOpensNothing() {
        // A static that outlives each test, since Robolectric keeps the process, so it is reset to
        // keep an earlier test's value from changing this run.
        MainUtils.shownOnce = false;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Drops anything started during setup, so the final check sees only starts after Back.
        shadowOf(splash.get()).clearNextStartedActivities();
        splash.get().onBackPressed();
        // The splash is already destroyed when the clock moves on, so anything still started would
        // come from a destroyed activity.
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    static void screenshot(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Size comes from the last layout pass; a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode makes this draw real pixels rather than leave the
        // bitmap blank.
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if its folder is missing,
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + path);
    }
}
