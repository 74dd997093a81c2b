/*
 * Opens the app's private preferences file, named from the package name, and exposes the stored
 * device id as a property.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

class PreferenceStorage(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Unset reads return "0"; writes are applied asynchronously.
     */
    var deviceId: String
        get() = prefs.getString("device_id", "0")!!
        set(value) = prefs.edit().putString("device_id", value).apply()
}
