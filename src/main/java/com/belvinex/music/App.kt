/*
 * At start-up, initialises the preferences first and then hands J5.b.c a CallbackFunction holding
 * this app.
 */
package com.belvinex.music

import android.app.Application
import app.model.CallbackFunction
import com.belvinex.music.util.PreferenceUtil

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        PreferenceUtil.init(this)
        J5.b.c(CallbackFunction(this, 23))
    }
}
