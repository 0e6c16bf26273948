/*
 * Robolectric tests of two rules of the base library, run against the local stub backend. The
 * first saves a VipManager purchase item, reads it back, and checks that unparseable stored text
 * reads as null. The second checks that an auth error keeps the user id but gives a new token,
 * tells user-loaded listeners once, shows the token_expired toast, and leaves a session that a
 * fresh BaseAuthManager loads on init.
 */
package com.bribeza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.bribeza.base.auth.BaseAuthManager;
import com.bribeza.base.auth.bean.User;
import com.bribeza.iap.server.response.purchase.PurchaseItem;
import com.drabeto.vpn.core.auth.UserAuthManager;
import com.drabeto.vpn.common.vip.VipManager;
import com.fruit.vertex.vpn.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import app.sdk.base.storage.KeyValueStore;
import stubs.server.BackendServer;

/**
 * Issue 3: rules of the base library that jobs rest on: the key-value store keeps objects as JSON, and an auth
 * error starts a new session.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRulesTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any test, so every auth and store call reaches the stub
        // backend.
        BackendServer.shared().pointAppHere();
    }

    @Test
    public void storedPlanReadsBackAndUnreadableTextGivesNone() {
        VipManager vip = VipManager.getInstance();
        PurchaseItem plan = new PurchaseItem("year", "vertex_vip_year", "subs", "1 Year", "39.99", "3.33",
                "79.99", "50%", "Best value");
        vip.savePurchaseItem(plan);
        assertEquals(plan, vip.readPurchaseItem());

        // Truncated JSON under the key readPurchaseItem reads; the read must return null rather
        // than throw.
        KeyValueStore.put("sp_key_vip_purchase_item", "{\"product_id\": ");
        assertNull(vip.readPurchaseItem());
        // Runs only if both assertions pass, so a failure leaves the truncated text in the store.
        KeyValueStore.put("sp_key_vip_purchase_item", null, true);
    }

    @Test
    public void authErrorStartsANewSessionForTheSameUser() {
        UserAuthManager auth = UserAuthManager.getInstance();
        auth.init();
        User before = BaseAuthManager.INSTANCE.signedInUser();
        AtomicInteger told = new AtomicInteger();
        // Counts listener calls; exactly one is expected after one invalid session.
        auth.addUserLoadedListener(told::incrementAndGet);

        auth.onSessionInvalid(6);
        // Runs the work posted to the main looper, including the listener call and the toast,
        // before the assertions.
        ShadowLooper.idleMainLooper();

        User after = BaseAuthManager.INSTANCE.signedInUser();
        assertEquals(before.getUid(), after.getUid());
        assertNotEquals(before.getToken(), after.getToken());
        assertEquals(1, told.get());
        // Needs a toast to have been shown; with none, getLatestToast gives null and this line
        // throws.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_expired), toast.getText().toString());
        // A restart loads the new session instead of signing in again.
        BaseAuthManager restarted = new BaseAuthManager() {
        };
        // A new anonymous subclass instead of INSTANCE, so init starts with no in-memory user and
        // has to load the stored session.
        restarted.init();
        assertEquals(after.getToken(), restarted.currentUser().getToken());
    }
}
