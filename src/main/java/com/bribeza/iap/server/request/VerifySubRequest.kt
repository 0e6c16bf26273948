package com.bribeza.iap.server.request

import com.bribeza.networklibrary.http.librequest.BaseRequest
import com.google.gson.annotations.SerializedName

/**
 * Body of the purchase verification call: the backend checks the token with the store and
 * answers with the VIP state. type is 0 for a subscription, 1 for a one-time product.
 */
class VerifySubRequest(
    @SerializedName("product_id") val productId: String,
    @SerializedName("purchase_token") val purchaseToken: String,
    @SerializedName("price") val price: String?,
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("type") val type: Int
) : BaseRequest()
