package com.belvinex.music.util

import android.content.Context
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** The app's settings in its default SharedPreferences; defaults until [init] runs. */
object PreferenceUtil {
    var context: Context? = null
    @JvmStatic fun init(c: Context) { context = c.applicationContext ?: c }
    private val sp get() = context?.run { getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE) }

    @Suppress("UNCHECKED_CAST")
    private class Pref<T>(val key: String, val def: T) : ReadWriteProperty<Any, T> {
        override fun getValue(thisRef: Any, property: KProperty<*>) = (sp?.all?.get(key) ?: def) as T
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            sp?.edit()?.apply {
                when (value) { is Int -> putInt(key, value); is Long -> putLong(key, value); is Boolean -> putBoolean(key, value); else -> putString(key, "$value") }
            }?.apply()
        }
    }

    var crossFadeDuration by Pref("cross_fade_duration", 0)
    var audioFadeDuration by Pref("audio_fade_duration", 0L)
    var isColoredNotification by Pref("colored_notification", true)
    var isGapLessPlayback by Pref("gapless_playback", false)
    var materialYou by Pref("material_you", false)
    var isFullScreenMode by Pref("toggle_full_screen", false)
    var repeatMode by Pref("repeat_mode", 0)
    var shuffleMode by Pref("shuffle_mode", 0)
    var lastFmBaseUrl by Pref("lastfm_base_url", "")
    var albumGridSize by Pref("album_grid_size", 2)
    var artistGridSize by Pref("artist_grid_size", 2)
    var userName by Pref("user_name", "")
}
