// Stand-in for the ad SDK APM's network-state holder (made-up core.NetworkStateChecker): keeps the last online state seen.
package core

import android.content.Context

class NetworkStateChecker {
    var context: Context? = null
    fun setOnline(online: Boolean) { Companion.online = online }
    companion object { @JvmField @Volatile var online = false }
}
