// Puts the sliding panel the given px above the bottom.
package app.extensions

import com.belvinex.music.activities.base.AbsSlidingMusicPanelActivity

fun AbsSlidingMusicPanelActivity.setPanelOffset(offset: Int) {
    panelOffset = offset
}
