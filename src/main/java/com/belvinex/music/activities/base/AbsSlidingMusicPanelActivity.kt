/*
 * Base activity for the main layout: the fragment container, a sliding player panel and the tab
 * bar. The panel is either expanded or collapsed. setPanelState ignores a repeat of the current
 * state. Otherwise it enables the back callback only while expanded, so Back collapses the panel,
 * and it reports the change to the panel callback as a slide offset of 1 or 0 followed by the new
 * state. The view fields are set in onCreate, so subclasses must call super.onCreate before using
 * them.
 */
package com.belvinex.music.activities.base

import android.os.Bundle
import android.view.*
import androidx.activity.OnBackPressedCallback
import app.bindings.DeferredProvider
import com.belvinex.music.fragments.player.normal.PlayerFragment
import com.belvinex.shared.ui.base.BaseActivity
import com.lvxingetch.musicplayer.R
import panels.SlidingPanelCallback

@Suppress("UNCHECKED_CAST")
abstract class AbsSlidingMusicPanelActivity : BaseActivity() {
    lateinit var fragmentContainer: View
    lateinit var slidingPanel: ViewGroup
    lateinit var navigationTabs: ViewGroup
    /**
     * Built on the first panel change rather than at construction, from DeferredProvider(this,
     * 12).
     */
    private val panelCallback by lazy(DeferredProvider(this, 12) as () -> SlidingPanelCallback)
    private val collapseOnBack = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = collapsePanel()
    }
    var horizontalMargin = 0
    var panelOffset = 0
        set(value) {
            field = value
            slidingPanel.translationY = -value.toFloat()
        }
    var panelState = STATE_COLLAPSED
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        fragmentContainer = findViewById<View>(R.id.fragment_container)!!
        slidingPanel = findViewById<ViewGroup>(R.id.slidingPanel)!!
        slidingPanel.setOnClickListener { expandPanel() }
        navigationTabs = findViewById<ViewGroup>(R.id.navigationTabs)!!
        // Adds PlayerFragment only on a first start; after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.slidingPanel, PlayerFragment()).commit()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, collapseOnBack)
    }

    fun updateFloatingActionButtonsPosition() {
        // Applies horizontalMargin as both the start and end margin of the panel and the tab bar;
        // each needs MarginLayoutParams.
        for (view in listOf(slidingPanel, navigationTabs))
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { marginStart = horizontalMargin; marginEnd = horizontalMargin }
    }

    fun expandPanel() = setPanelState(STATE_EXPANDED)

    fun collapsePanel() = setPanelState(STATE_COLLAPSED)

    private fun setPanelState(state: Int) {
        if (panelState == state) return
        panelState = state
        collapseOnBack.isEnabled = state == STATE_EXPANDED
        panelCallback.onSlide(slidingPanel, if (state == STATE_EXPANDED) 1f else 0f)
        panelCallback.onStateChanged(slidingPanel, state)
    }

    companion object {
        const val STATE_EXPANDED = 3
        const val STATE_COLLAPSED = 4
    }
}
