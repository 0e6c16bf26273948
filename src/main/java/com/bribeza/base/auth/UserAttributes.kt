package com.bribeza.base.auth

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.auth.bean.adlimit.UserAttributesConfig
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The user's attributes, worked out from the rules in UserAttributesConfig (loaded at start by
 * ReferrerProvider through setConfig(context, config)) and from the device: install source,
 * region, install age and installer. Until the rules are loaded nothing is restricted.
 */
object UserAttributes {

    /** Java access to this object: `UserAttributes.shared`. */
    @JvmField
    val shared: UserAttributes = this

    private const val PLAY_STORE = "com.android.vending"

    @Volatile
    private var config = UserAttributesConfig()

    /** Sets the rules. */
    fun setConfig(context: Context, userAttributesConfig: UserAttributesConfig) {
        config = userAttributesConfig
    }

    /** Whether the install source passes the source gate (any source when no list is set). */
    fun isSourceAllowed(source: String?): Boolean {
        val allowed = config.allowedSources
        if (allowed.isNullOrEmpty()) return true
        return !source.isNullOrEmpty() && allowed.any { it.equals(source, ignoreCase = true) }
    }

    /** Whether the install source may be used, that is, it is not on the blocked list. */
    fun isSourceNotBlocked(source: String?): Boolean {
        val blocked = config.blockedSources ?: return true
        return source.isNullOrEmpty() || blocked.none { it.equals(source, ignoreCase = true) }
    }

    /** Old user: installed longer ago than the configured number of days. */
    fun isOldUser(): Boolean {
        val days = config.oldUserDays
        if (days <= 0) return false
        val installed = firstInstallTime() ?: return false
        return System.currentTimeMillis() - installed > TimeUnit.DAYS.toMillis(days.toLong())
    }

    /** The device is in a region where the service is refused. */
    fun isForbiddenRegion(): Boolean = inRegions(config.forbiddenRegions)

    /** The device is in a region with limited service. */
    fun isLimitedRegion(): Boolean = inRegions(config.limitRegions)

    /** The app was not installed by Google Play. */
    fun isNotFromPlay(): Boolean = installerPackage() != PLAY_STORE

    /** Ads may be requested: not in a forbidden or limited region, and from Play when that is required. */
    fun canRequestAds(): Boolean =
        !isForbiddenRegion() && !isLimitedRegion() && !(config.adsRequireGpInstall && isNotFromPlay())

    private fun inRegions(regions: List<String>?): Boolean {
        if (regions.isNullOrEmpty()) return false
        val country = country()
        return country.isNotEmpty() && regions.any { it.equals(country, ignoreCase = true) }
    }

    private fun appContext(): Context? = try {
        BaseApplication.getApplication()
    } catch (e: IllegalStateException) {
        null
    }

    /** The SIM's country, else the locale's. */
    private fun country(): String {
        val tm = appContext()?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val sim = try {
            tm?.simCountryIso
        } catch (e: RuntimeException) {
            null
        }
        return if (!sim.isNullOrEmpty()) sim.uppercase(Locale.US) else Locale.getDefault().country.uppercase(Locale.US)
    }

    private fun firstInstallTime(): Long? {
        val context = appContext() ?: return null
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    private fun installerPackage(): String? {
        val context = appContext() ?: return null
        return try {
            val pm = context.packageManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
        } catch (e: Exception) {
            null
        }
    }
}
