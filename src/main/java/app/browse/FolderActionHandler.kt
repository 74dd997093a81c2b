/*
 * Runs one action on the callback argument, with kind choosing the action and mode passed along as
 * its setting. Kinds 0 to 2 read the argument as a song list and hand it to SongsMenuHelper with
 * the FoldersFragment host's activity. Any other kind casts the host to MusicService and updates
 * its shuffle, repeat and metadata state.
 */
package app.browse

import android.content.ComponentCallbacks

import com.belvinex.music.fragments.folder.FoldersFragment
import com.belvinex.music.helper.menu.SongsMenuHelper
import com.belvinex.music.model.Song
import com.belvinex.music.service.MusicService

class FolderActionHandler(
    @JvmField val host: ComponentCallbacks,
    @JvmField val mode: Int,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        // Kinds 0 and 2 run the same steps, and kind 1 passes only the first song. An empty list
        // does nothing, so requireActivity is not reached.
        when (kind) {
            0 -> {
                val songs = p1 as List<Song>
                if (songs.isNotEmpty()) {
                    SongsMenuHelper.handleMenuItem(
                        (host as FoldersFragment).requireActivity(),
                        songs,
                        mode,
                    )
                }
            }
            1 -> {
                val songs = p1 as List<Song>
                if (songs.isNotEmpty()) {
                    val song = songs.first()
                    SongsMenuHelper.handleSongMenuItem(
                        (host as FoldersFragment).requireActivity(),
                        song,
                        mode,
                    )
                }
            }
            2 -> {
                val songs = p1 as List<Song>
                if (songs.isNotEmpty()) {
                    SongsMenuHelper.handleMenuItem(
                        (host as FoldersFragment).requireActivity(),
                        songs,
                        mode,
                    )
                }
            }
            else -> {
                // The argument must be a non-null Boolean
                p1 as Boolean
                val service = host as MusicService
                service.setShuffleMode()
                // A mode of zero or below leaves repeat untouched; for example, mode 2 calls
                // setRepeatMode(2, true).
                if (mode > 0) {
                    service.setRepeatMode(mode, true)
                }
                service.update = true
                service.sendChangeInternal(MusicService.META_CHANGED)
            }
        }
    }
}
