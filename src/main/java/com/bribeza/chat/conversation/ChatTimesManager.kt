package com.bribeza.chat.conversation

import com.bribeza.base.store.KvStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The daily question budget of a user who is not VIP: [DAILY_TIMES] questions a day, plus the
 * questions earned from the reminder ([addTimes]). VIP users are not counted. The budget starts
 * again every day.
 */
object ChatTimesManager {
    const val DAILY_TIMES = 30

    /** The reminder is offered once a day, when this many questions or fewer are left. */
    const val REMIND_AT = 3

    /** Questions a user earns from the reminder. */
    const val REWARD_TIMES = 10

    private const val KEY_DAY = "chat_times_day"
    private const val KEY_USED = "chat_times_used"
    private const val KEY_EXTRA = "chat_times_extra"
    private const val KEY_REMINDED_DAY = "chat_times_reminded_day"

    private fun today(): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Starts the day's budget afresh when the stored one is from another day. */
    private fun roll() {
        val day = today()
        if (KvStore.getString(KEY_DAY, "") != day) {
            KvStore.put(KEY_DAY, day)
            KvStore.put(KEY_USED, 0)
            KvStore.put(KEY_EXTRA, 0)
        }
    }

    /** Questions left today (a large number for VIP users). */
    fun remainTimes(): Int {
        if (VipStatusManager.isVip()) return Int.MAX_VALUE
        roll()
        return DAILY_TIMES + KvStore.getInt(KEY_EXTRA, 0) - KvStore.getInt(KEY_USED, 0)
    }

    fun hasRemainTimes(): Boolean = remainTimes() > 0

    /** True once a day, when few questions are left; the reminder then counts as shown. */
    fun shouldRemind(): Boolean {
        if (VipStatusManager.isVip() || remainTimes() > REMIND_AT) return false
        val day = today()
        if (KvStore.getString(KEY_REMINDED_DAY, "") == day) return false
        KvStore.put(KEY_REMINDED_DAY, day)
        return true
    }

    /** Counts one question sent. */
    fun consume() {
        if (VipStatusManager.isVip()) return
        roll()
        KvStore.put(KEY_USED, KvStore.getInt(KEY_USED, 0) + 1)
    }

    /** Adds earned questions to today's budget. */
    fun addTimes(times: Int) {
        roll()
        KvStore.put(KEY_EXTRA, KvStore.getInt(KEY_EXTRA, 0) + times)
    }
}
