// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here. It connects at once
// and answers unpaid: no purchases owned, and a purchase flow ends with USER_CANCELED. Only test code may set
// FakeBillingState.paid, which makes the flow deliver a purchase. Callbacks come on the main looper. This file: the switch for tests, the purchases owned once paid, and the price table.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class FakeBillingState {
    /**
     * TEST CODE ONLY. false (the default): nothing is owned and every purchase flow is cancelled. true: a purchase
     * flow delivers a PURCHASED purchase, which queries then return until it is consumed. No main code sets this.
     */
    public static volatile boolean paid;

    private static final Map<String, Owned> owned = new LinkedHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();

    private FakeBillingState() {
    }

    /** TEST CODE ONLY: back to unpaid with nothing owned. */
    public static synchronized void reset() {
        paid = false;
        owned.clear();
    }

    /** The purchases owned now (a copy). */
    public static synchronized List<Purchase> ownedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (Owned o : owned.values()) {
            list.add(o.purchase);
        }
        return list;
    }

    private static final class Owned {
        final String productType;
        Purchase purchase;

        Owned(String productType, Purchase purchase) {
            this.productType = productType;
            this.purchase = purchase;
        }
    }

    // ---- purchases ----

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        if (!paid) {
            return list;
        }
        for (Owned o : owned.values()) {
            if (o.productType.equals(productType)) {
                list.add(o.purchase);
            }
        }
        return list;
    }

    static synchronized boolean owns(String productId) {
        if (!paid) {
            return false;
        }
        for (Owned o : owned.values()) {
            if (o.purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    static synchronized Purchase buy(String packageName, ProductDetails details) {
        int n = orders.incrementAndGet();
        String token = "stand-in-token-" + UUID.randomUUID();
        Purchase purchase = purchase(packageName, details.getProductId(), details.getProductType(),
                String.format(Locale.US, "GPA.3300-0000-0000-%05d", n), token, System.currentTimeMillis(), false);
        owned.put(token, new Owned(details.getProductType(), purchase));
        return purchase;
    }

    /** Marks the purchase acknowledged; false when the token is not owned. */
    static synchronized boolean acknowledge(String token) {
        Owned o = owned.get(token);
        if (o == null) {
            return false;
        }
        Purchase p = o.purchase;
        o.purchase = purchase(p.getPackageName(), p.getProducts().get(0), o.productType, p.getOrderId(), token,
                p.getPurchaseTime(), true);
        return true;
    }

    /** Uses the purchase up (in-app products); false when the token is not owned. */
    static synchronized boolean consume(String token) {
        return owned.remove(token) != null;
    }

    private static Purchase purchase(String packageName, String productId, String productType, String orderId,
                                     String token, long time, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", orderId);
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("productIds", new JSONArray(Collections.singletonList(productId)));
            json.put("purchaseTime", time);
            json.put("purchaseState", 0);
            json.put("purchaseToken", token);
            json.put("acknowledged", acknowledged);
            return new Purchase(json.toString(), "stand-in-signature");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- price table ----

    /**
     * Details for an id: the price comes from words in the id (week, month, 3month/quarter/season, 6month/half,
     * year/annual/12month); an id with "trial" or "free" starts with a free phase. Prices are USD. In-app products
     * without such a word cost 4.99.
     */
    static ProductDetails details(String productId, String productType) {
        String id = productId.toLowerCase(Locale.US);
        long micros;
        if (id.contains("week")) {
            micros = 2_990_000L;
        } else if (id.contains("quarter") || id.contains("season") || id.contains("3month") || id.contains("3_month")) {
            micros = 24_990_000L;
        } else if (id.contains("half") || id.contains("6month") || id.contains("6_month")) {
            micros = 39_990_000L;
        } else if (id.contains("year") || id.contains("annual") || id.contains("12month") || id.contains("12_month")) {
            micros = 59_990_000L;
        } else if (id.contains("month")) {
            micros = 9_990_000L;
        } else {
            micros = BillingClient.ProductType.INAPP.equals(productType) ? 4_990_000L : 9_990_000L;
        }
        String name = displayName(productId);
        String title = name + " (VPN)";
        if (BillingClient.ProductType.INAPP.equals(productType)) {
            return new ProductDetails(productId, productType, name, title,
                    new ProductDetails.OneTimePurchaseOfferDetails(price(micros), micros, "USD"), null);
        }
        List<ProductDetails.PricingPhase> phases = new ArrayList<>();
        String offerId = null;
        if (id.contains("trial") || id.contains("free")) {
            phases.add(new ProductDetails.PricingPhase("Free", 0L, "USD"));
            offerId = "free-trial";
        }
        phases.add(new ProductDetails.PricingPhase(price(micros), micros, "USD"));
        String basePlan = id.replaceAll("[^a-z0-9-]", "-") + "-base";
        String token = "stand-in-offer:" + productId + ":" + basePlan + (offerId == null ? "" : ":" + offerId);
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails(token,
                new ProductDetails.PricingPhases(phases));
        return new ProductDetails(productId, productType, name, title, null, Collections.singletonList(offer));
    }

    private static String price(long micros) {
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    private static String displayName(String productId) {
        StringBuilder sb = new StringBuilder();
        for (String word : productId.split("[^A-Za-z0-9]+")) {
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.length() == 0 ? productId : sb.toString();
    }
}
