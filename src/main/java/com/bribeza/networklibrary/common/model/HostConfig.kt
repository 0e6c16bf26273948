package com.bribeza.networklibrary.common.model

import com.google.gson.annotations.SerializedName

/**
 * One HTTP host as the app's config file describes it: the host URL and the name of the asset that
 * holds the host's x-token. The token bytes are read later and kept here, never serialized.
 */
class HostConfig(
    @SerializedName("hostUrl")
    private var hostUrl: String = "",
    @SerializedName("assetsResXTokenName")
    private var assetsResXTokenName: String = "",
) {
    @Transient
    private var rawXTokenByteArray: ByteArray? = null

    /** Host URL without a trailing slash, e.g. "https://api.example.org". */
    fun getHostUrl(): String = hostUrl

    /** Name of the asset holding the x-token. */
    fun getTokenAssetName(): String = assetsResXTokenName

    fun setRawToken(bytes: ByteArray?) {
        rawXTokenByteArray = bytes
    }

    fun getRawToken(): ByteArray? = rawXTokenByteArray

    /** Replaces the host, keeping the token; used for the host setting. */
    fun setHostUrl(url: String) {
        hostUrl = url.trimEnd('/')
    }

    /** The x-token as text, trimmed of the file's line end; empty before it is loaded. */
    fun token(): String = rawXTokenByteArray?.toString(Charsets.UTF_8)?.trim() ?: ""

    fun baseUrl(): String = hostUrl
}
