package com.bribeza.iap.server.response.purchase

import com.google.gson.annotations.SerializedName

/**
 * A set of plans shown together, with its texts. The offer ends at endTime
 * ("yyyy-MM-dd HH:mm:ss") when given, otherwise duration seconds after the user's first start.
 */
data class ComboInfo(
    @SerializedName("purchase_list") var purchaseList: List<PurchaseItem> = emptyList(),
    @SerializedName("title") var title: String = "",
    @SerializedName("button_title") var buttonTitle: String = "",
    @SerializedName("main_desc") var mainDesc: String = "",
    @SerializedName("sub_desc") var subDesc: String = "",
    @SerializedName("title_image") var titleImage: List<String> = emptyList(),
    @SerializedName("end_time") var endTime: String = "",
    @SerializedName("duration") var duration: Long = 0L
)
