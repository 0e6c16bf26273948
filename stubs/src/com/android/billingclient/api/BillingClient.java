// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here. It connects at once
// and answers unpaid: no purchases owned, and a purchase flow ends with USER_CANCELED. Only test code may set
// FakeBillingState.paid, which makes the flow deliver a purchase. Callbacks come on the main looper. This file: the client.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Imitates the Play Billing client with no Play Store connection: each call answers from
 * FakeBillingState, and every result reaches its listener through a Handler on the main looper, so
 * a caller on the main thread sees it only after its own code returns.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
        public static final String SUBSCRIPTIONS_UPDATE = "subscriptionsUpdate";
        public static final String PRODUCT_DETAILS = "fff";

        private FeatureType() {
        }
    }

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.purchasesUpdatedListener = listener;
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /** Connects at once: onBillingSetupFinished(OK) follows on the main looper. */
    public void startConnection(@NonNull BillingClientStateListener listener) {
        // ready only ever becomes true; the stub never calls onBillingServiceDisconnected and has
        // no endConnection, unlike the library, whose connection can drop.
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, "")));
    }

    @NonNull
    public BillingResult isFeatureSupported(@NonNull String feature) {
        if (!ready) {
            return disconnected();
        }
        // Any feature name, known or not, gets OK once connected, where the library asks Play
        // Store and can answer FEATURE_NOT_SUPPORTED.
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    /** The purchases owned of the type: none unless a test set FakeBillingState.paid and bought something. */
    public void queryPurchasesAsync(@NonNull QueryPurchasesParams params, @NonNull PurchasesResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> purchases = FakeBillingState.owned(params.getProductType());
        main.post(() -> listener.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), purchases));
    }

    /** Details for every product asked for, from the stand-in price table. */
    public void queryProductDetailsAsync(@NonNull QueryProductDetailsParams params,
                                         @NonNull ProductDetailsResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            list.add(FakeBillingState.details(product.getProductId(), product.getProductType()));
        }
        main.post(() -> listener.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), list));
    }

    /**
     * Starts the purchase flow and returns OK; the flow's end reaches the PurchasesUpdatedListener on the main
     * looper: USER_CANCELED with no purchases, unless a test set FakeBillingState.paid (then OK with the purchase,
     * or ITEM_ALREADY_OWNED for a product owned already).
     */
    @NonNull
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        // The activity argument is unused and no purchase screen appears; only the first
        // ProductDetailsParams is read.
        BillingFlowParams.ProductDetailsParams first = params.getProductDetailsParamsList().get(0);
        ProductDetails details = first.getProductDetails();
        if (ProductType.SUBS.equals(details.getProductType()) && first.getOfferToken() == null) {
            return BillingResult.of(BillingResponseCode.DEVELOPER_ERROR, "Offer token is required for subscriptions.");
        }
        if (!FakeBillingState.paid) {
            main.post(() -> deliver(BillingResult.of(BillingResponseCode.USER_CANCELED, "User canceled the purchase."), null));
        } else if (FakeBillingState.owns(details.getProductId())) {
            main.post(() -> deliver(BillingResult.of(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null));
        } else {
            Purchase purchase = FakeBillingState.buy(context.getPackageName(), details);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            main.post(() -> deliver(BillingResult.of(BillingResponseCode.OK, ""), purchases));
        }
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private void deliver(BillingResult result, List<Purchase> purchases) {
        if (purchasesUpdatedListener != null) {
            purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
        }
    }

    public void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                    @NonNull AcknowledgePurchaseResponseListener listener) {
        BillingResult result = !ready ? disconnected()
                : FakeBillingState.acknowledge(params.getPurchaseToken()) ? BillingResult.of(BillingResponseCode.OK, "")
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumePurchase(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener) {
        BillingResult result = !ready ? disconnected()
                : FakeBillingState.consume(params.getPurchaseToken()) ? BillingResult.of(BillingResponseCode.OK, "")
                : BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        main.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    private static BillingResult disconnected() {
        return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            // A no-op, and build requires neither this call nor a listener, whereas the library's
            // builder throws IllegalArgumentException when either is missing.
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            return new BillingClient(context, listener);
        }
    }
}
