package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName

/**
 * The plans the backend offers: the combos of the promotion popup and of the purchase page, each
 * for a holiday sale, for new users and by default, plus the attribution event names
 * (eventTokens) of the purchase events.
 */
data class PurchaseConfigResponse(
    @SerializedName("pop_up") var popUpBean: PurchaseTypeBean = PurchaseTypeBean(),
    @SerializedName("purchase_page") var purchasePageBean: PurchaseTypeBean = PurchaseTypeBean(),
    @SerializedName("event_tokens") var eventTokens: Map<String, String> = emptyMap()
) {
    data class PurchaseTypeBean(
        @SerializedName("holiday") var holiday: ComboInfo = ComboInfo(),
        @SerializedName("new_user") var newUser: ComboInfo = ComboInfo(),
        @SerializedName("default") var default: ComboInfo = ComboInfo()
    )
}
