/*
 * Maps the business config JSON through Gson; Kotlin defaults supply the aspect ratio presets and
 * the authorized country code list when values are absent.
 */
package com.drabeto.vpn.common.cloud

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AppBusinessConfigResp(
    @SerializedName("aspect_ratio")
    val aspectRatio: AspectRatio = AspectRatio(),
    @SerializedName("authorized_countries")
    val county:List<String> = listOf( "US", "MX","DE","GB","CA","AU","TH","SE","FR","AT")
    ):Serializable
