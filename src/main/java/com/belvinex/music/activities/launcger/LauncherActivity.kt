/*
 * Entry screen. On first run it shows a privacy dialog that cannot be cancelled and waits for
 * allow, which stores consent in this screen's own preferences. Once consent is stored, it shows
 * the splash ad straight away. When the splash loader calls back, openNextScreen starts the main
 * screen if audio permission is granted, or else the permission screen, and then finishes.
 */
package com.belvinex.music.activities.launcger

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import callback.PrivacyCallback
import com.belvinex.ad.core.enums.*
import com.belvinex.music.activities.MainActivity
import com.belvinex.music.activities.PermissionActivity
import com.belvinex.music.activities.hasAudioPermission
import com.belvinex.shared.viewmodel.SplashAdViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LauncherActivity : AppCompatActivity(), PrivacyCallback {
    @JvmField var isSplashClosedOnce = false
    @JvmField var shownAdPlatform: AdPlatform? = null
    val splashAdViewModel: SplashAdViewModel by viewModel()
    private val prefs by lazy { getSharedPreferences("launcher", MODE_PRIVATE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (prefs.getBoolean("consent", false)) showSplash()
        else PrivacyPolicyBottomDialog(this).apply { dialogCallback = this@LauncherActivity; setCancelable(false) }.show()
    }

    override fun allow() {
        prefs.edit().putBoolean("consent", true).apply()
        showSplash()
    }

    private fun showSplash() {
        splashAdViewModel.show()
        splashAdViewModel.loadAd(AdType.SPLASH) { openNextScreen() }
    }

    fun openNextScreen() {
        // After the first call has run finish, isFinishing is true, so a second callback does not
        // start a second screen.
        if (isFinishing) return
        startActivity(Intent(this, if (hasAudioPermission()) MainActivity::class.java else PermissionActivity::class.java))
        finish()
    }
}
