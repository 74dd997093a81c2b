// The playlist row menu (kind 7): plays or queues the row's playlist, or deletes it.
package popup

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import com.belvinex.music.R
import com.belvinex.music.adapter.playlist.PlaylistAdapter
import com.belvinex.music.db.*
import com.belvinex.music.helper.menu.SongsMenuHelper
import mapping.toSong

/**
 * Resolves the clicked row's playlist, then either deletes it or hands its songs to the shared
 * song-menu handler.
 */
class PlaylistMenuListener(@JvmField val kind: Int, @JvmField val adapter: PlaylistAdapter, @JvmField val holder: PlaylistAdapter.ViewHolder) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // A stale or NO_POSITION (-1) index makes getOrNull return null, so the click is reported
        // unhandled instead of throwing.
        val playlist = adapter.dataSet.getOrNull(holder.getBindingAdapterPosition()) ?: return false
        val db = MusicDatabase.getInstance(adapter.getActivity())
        if (item.itemId != R.id.action_delete_playlist) {
            return SongsMenuHelper.handleMenuItem(adapter.getActivity(), db.songs(playlist.id).map { it.toSong() }, item.itemId)
        }
        db.deletePlaylist(PlaylistEntity(playlist.id, playlist.name))
        // After the database delete, a copy of the data set without the playlist is swapped in so
        // the row disappears.
        adapter.swapDataSet(adapter.dataSet - playlist)
        return true
    }
}
