package com.bribeza.chat.data

import com.bribeza.base.app.BaseApplication
import com.bribeza.chat.data.response.RoleItem
import com.bumptech.glide.Glide

/**
 * Warms Glide's cache with role pictures, so cards and lists show them at once. Blank URLs are
 * skipped.
 */
object ImagePreloader {
    fun preload(urls: List<String?>) {
        val context = BaseApplication.appContext
        urls.filterNotNull().filter { it.isNotBlank() }.distinct().forEach {
            Glide.with(context).load(it).preload()
        }
    }

    /** The icon and portrait of each role. */
    fun preloadRoles(roles: List<RoleItem>) {
        preload(roles.flatMap { listOf(it.roleIcon, it.roleImage) })
    }
}
