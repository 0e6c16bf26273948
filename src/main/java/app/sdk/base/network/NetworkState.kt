package app.sdk.base.network

import com.bribeza.base.app.BaseApplication
import com.bribeza.base.util.NetworkUtil

/**
 * The device's network state, as seen by the app's widgets.
 */
object NetworkState {

    /** Whether the device has a network that reaches the internet. */
    @JvmStatic
    fun isConnected(): Boolean = NetworkUtil.isOnline(BaseApplication.appContext)
}
