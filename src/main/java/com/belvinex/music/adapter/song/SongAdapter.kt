// Songs: a tap plays the list from that song, the menu button pops the song menu.
package com.belvinex.music.adapter.song

import android.widget.PopupMenu
import androidx.fragment.app.FragmentActivity
import com.belvinex.music.R
import com.belvinex.music.adapter.*
import com.belvinex.music.helper.menu.SongsMenuHelper
import com.belvinex.music.model.Song
import playback.PlayerRemote

/**
 * Song rows. A tap opens the whole current list as the queue, starting at the tapped position.
 */
class SongAdapter(val activity: FragmentActivity, dataSet: List<Song> = emptyList()) : RowAdapter<Song>(dataSet) {
    override fun bind(holder: RowHolder, item: Song, position: Int) {
        holder.bind(item.title, item.artistName) { PlayerRemote.openQueue(dataSet, position, true) }
        holder.menu {
            PopupMenu(activity, it).apply {
                inflate(R.menu.menu_file)
                // Each choice goes to SongsMenuHelper with this row's song and the item id; the
                // Boolean it returns tells the popup whether the click was handled.
                setOnMenuItemClickListener { m -> SongsMenuHelper.handleSongMenuItem(activity, item, m.itemId) }
                show()
            }
        }
    }
}
