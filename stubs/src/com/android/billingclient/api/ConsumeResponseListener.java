// Stand-in for Google Play Billing (com.android.billingclient.api), which is not served here. It connects at once
// and answers unpaid: no purchases owned, and a purchase flow ends with USER_CANCELED. Only test code may set
// FakeBillingState.paid, which makes the flow deliver a purchase. Callbacks come on the main looper.
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public interface ConsumeResponseListener {
    void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken);
}
