package panels

import android.view.View
import android.view.ViewGroup.LayoutParams
import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity
import com.lvxingetch.musicplayer.R

class SlidingPanelCallback(private val activity: AbsSlidingMusicPanelActivity) {
    fun onSlide(panel: View, slideOffset: Float) { activity.navigationTabs.alpha = 1f - slideOffset }

    fun onStateChanged(panel: View, state: Int) {
        val expanded = state == AbsSlidingMusicPanelActivity.STATE_EXPANDED
        activity.fragmentContainer.visibility = if (expanded) View.GONE else View.VISIBLE
        activity.navigationTabs.visibility = activity.fragmentContainer.visibility
        panel.layoutParams = panel.layoutParams.apply { height = if (expanded) LayoutParams.MATCH_PARENT else activity.resources.getDimensionPixelSize(R.dimen.mini_player_height) }
    }
}
