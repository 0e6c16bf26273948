package com.bribeza.networklibrary.common.model

import com.google.gson.annotations.SerializedName

/**
 * The app's HTTP config file: the common API host (VPN config, server list, VIP) and the business
 * host (business config, AI chat).
 */
class NetworkConfig(
    @SerializedName("http_common")
    val httpCommon: HostConfig = HostConfig(),
    @SerializedName("http_business")
    val httpBusiness: HostConfig = HostConfig(),
)
