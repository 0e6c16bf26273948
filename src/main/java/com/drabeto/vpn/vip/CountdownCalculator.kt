/*
 * Returns the milliseconds left until a combo offer ends, negative once it has passed; the end
 * comes from endTime when that is set, else from the stored first-open time.
 */
package com.drabeto.vpn.vip

import app.sdk.base.storage.KeyValueStore
import com.blankj.utilcode.util.TimeUtils
import com.drabeto.vpn.core.config.HomePrefKeys
import com.bribeza.iap.server.response.purchase.ComboInfo

object CountdownCalculator {
    fun remainingMillis(combo: ComboInfo): Long {
        val endMillis: Long
        val nowMillis: Long

        if (combo.endTime.isNotEmpty()) {
            endMillis = TimeUtils.string2Millis(combo.endTime)
            nowMillis = System.currentTimeMillis()
        } else {
            val savedMillis = KeyValueStore.getLong(HomePrefKeys.firstOpenDateKey, -1L)
            // duration is in seconds: 3600 puts the end 3,600,000 ms after the saved time.
            endMillis = savedMillis + combo.duration * 1000
            nowMillis = System.currentTimeMillis()
        }
        return endMillis - nowMillis
    }
}
