/*
 * Function callback bound to an AlbumsFragment. Kind 0 replaces the album adapter's data with the
 * given list, and any other kind refreshes the host activity's options menu.
 */
package app.bindings

import menu.MenuEvent
import com.belvinex.music.adapter.album.AlbumAdapter
import com.belvinex.music.fragments.albums.AlbumsFragment

// Callback adapters

class AlbumListCallback(
    val fragment: AlbumsFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Albums list change
                val albums = p1 as List<Nothing>
                // Both branches assign the data and notify the adapter; an empty list becomes
                // emptyList(). If the adapter is null, nothing happens. A null p1 fails the
                // non-null cast.
                if (albums.isNotEmpty()) {
                    (fragment.adapter as AlbumAdapter?)?.run {
                        dataSet = albums
                        notifyDataSetChanged()
                    }
                } else {
                    (fragment.adapter as AlbumAdapter?)?.run {
                        dataSet = emptyList()
                        notifyDataSetChanged()
                    }
                }
            }
            else -> {
                // Refresh the options menu
                val menuEvent = p1 as MenuEvent
                // requireActivity throws when the fragment is not attached, so the menu is
                // refreshed only while it is added.
                if (fragment.isAdded()) {
                    fragment.requireActivity().invalidateOptionsMenu()
                }
            }
        }
    }
}
