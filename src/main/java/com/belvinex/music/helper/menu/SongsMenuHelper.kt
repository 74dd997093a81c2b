// The song menus' actions: play, play next, add to the queue, delete from the device.
package com.belvinex.music.helper.menu

import androidx.fragment.app.FragmentActivity
import com.belvinex.music.R
import com.belvinex.music.dialogs.DeleteSongsDialog
import com.belvinex.music.model.Song
import playback.PlayerRemote

object SongsMenuHelper {
    /**
     * Returns true only for a non-empty list and one of the four handled items, so other ids fall
     * through to the caller.
     */
    fun handleMenuItem(activity: FragmentActivity, songs: List<Song>, menuItemId: Int): Boolean {
        if (songs.isEmpty()) return false
        when (menuItemId) {
            // The given songs become the whole queue, starting at index 0.
            R.id.action_play -> PlayerRemote.openQueue(songs, 0, true)
            R.id.action_play_next -> PlayerRemote.playNext(songs)
            R.id.action_add_to_current_playing -> PlayerRemote.enqueue(songs)
            // Deletion goes through a dialog, and the method returns true before anything is
            // deleted.
            R.id.action_delete_from_device -> DeleteSongsDialog.create(songs).show(activity.supportFragmentManager, "DELETE_SONGS")
            else -> return false
        }
        return true
    }

    /**
     * Wraps the song in a one-item list, so the same rules apply, including the false result for
     * an unknown id.
     */
    fun handleSongMenuItem(activity: FragmentActivity, song: Song, menuItemId: Int) = handleMenuItem(activity, listOf(song), menuItemId)
}
