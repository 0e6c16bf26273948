package com.drabeto.vpn.common.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * App Update Configuration Data Class
 */
data class UpgradeConfigBean(
    @SerializedName("type")
    var jumpType: Int = 0,

    @SerializedName("title")
    var title: String = "New Version",

    @SerializedName("msg")
    var updateDesc: String = "This update includes:\n- Bug fixes\n- Performance improvements",

    @SerializedName("jump_url")
    var url: String = "https://play.google.com/store/apps/details?id=com.fruit.vertex.vpn",

    @SerializedName("force_update")
    var forceUpdate: Boolean = false,

    @SerializedName("version_code")
    var versionCode: Int = 0,

    ): Serializable
