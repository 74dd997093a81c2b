/*
 * Main screen. It builds a navigation controller over the fragment container from the library
 * destinations plus lyrics and backup, and adds one equal-width button per visible category to the
 * tab bar. A tab tap collapses the player panel, clears the back stack and opens that category's
 * destination. The first category opens only on a fresh start, because a restored state keeps its
 * own stack. The activity binds to the playback service in onCreate and unbinds in onDestroy only
 * if binding succeeded, and it asks the ad view model to load an interstitial.
 */
package com.belvinex.music.activities

import android.os.Bundle
import android.widget.*
import androidx.navigation.*
import app.category.CategoryLists
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity
import com.belvinex.music.fragments.LibraryDestinations
import com.belvinex.music.fragments.backup.BackupFragment
import com.belvinex.music.fragments.lyrics.LyricsFragment
import com.belvinex.music.model.CategoryInfo
import com.belvinex.music.util.PreferenceUtil
import com.belvinex.shared.viewmodel.*
import com.lvxingetch.musicplayer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import playback.PlayerRemote

class MainActivity : AbsSlidingMusicPanelActivity() {
    val adViewModel: MainAdViewModel by viewModel()
    val bannerAdViewModel: BannerAdViewModel by viewModel()
    val feedAdViewModel: FeedAdViewModel by viewModel()
    lateinit var navController: NavController
    /**
     * Visible categories in default order. The list must not be empty, or the first selectTab on a
     * fresh start throws.
     */
    val categories = CategoryLists.defaultCategories(PreferenceUtil).filter { it.visible }
    private var bound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navController = NavController(supportFragmentManager, R.id.fragment_container, LibraryDestinations.destinations +
            mapOf(R.id.lyrics_fragment to LyricsFragment::class.java, R.id.backup_fragment to BackupFragment::class.java))
        Navigation.setViewNavController(fragmentContainer, navController)
        for (info in categories) navigationTabs.addView(Button(this).apply {
            text = info.category.name
            layoutParams = LinearLayout.LayoutParams(0, -2, 1f)
            setOnClickListener { selectTab(info.category) }
        })
        if (savedInstanceState == null) selectTab(categories[0].category)
        bound = PlayerRemote.bindToService(this)
        adViewModel.loadInterstitialAd(false)
    }

    fun selectTab(category: CategoryInfo.Category) {
        collapsePanel()
        // Pops until popBackStack returns false, so the chosen tab becomes the only entry and Back
        // does not return to an earlier tab.
        while (navController.popBackStack()) Unit
        navController.navigate(LibraryDestinations.tabs.getValue(category))
    }

    fun openLyrics() {
        collapsePanel()
        navController.navigate(R.id.lyrics_fragment)
    }

    override fun onDestroy() {
        if (bound) PlayerRemote.unbindFromService(this)
        super.onDestroy()
    }
}
