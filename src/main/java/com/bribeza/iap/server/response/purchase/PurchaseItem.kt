package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName

/**
 * One plan offered for sale. type is the plan length ("week", "month", "quarter", "year",
 * "lifetime"), purchaseIapType the store product type ("subs" or "inapp"). price is shown after
 * a "$ " sign; IapManager's product details replace it with the store's price when they arrive.
 */
data class PurchaseItem(
    @SerializedName("type") var type: String = "",
    @SerializedName("product_id") var productId: String = "",
    @SerializedName("purchase_iap_type") var purchaseIapType: String = "subs",
    @SerializedName("client_product_title") var clientProductTitle: String = "",
    @SerializedName("price") var price: String = "",
    @SerializedName("converted_price") var convertedPrice: String = "",
    @SerializedName("strike_through_price") var strikeThroughPrice: String = "",
    @SerializedName("discount") var discount: String = "",
    @SerializedName("promote_description") var promoteDescription: String = ""
)
