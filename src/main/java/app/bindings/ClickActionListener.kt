/*
 * One click listener serves many rows and toolbars: kind picks the action, and owner and payload
 * are cast to the types that action expects. Kinds 0–3, 5 and 6 forward payload as a MenuItem to a
 * list fragment's onMenuItemSelected. Kind 4 passes the snackbar, the listener and the clicked
 * view to Snackbar.a. Kind 7 opens a folder or file popup for a row, kind 8 navigates to a storage
 * root, and every other kind opens a playlist popup. The clicked view anchors each popup.
 */
package app.bindings

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.snackbar.Snackbar
import com.belvinex.music.R
import com.belvinex.music.adapter.SongFileAdapter
import com.belvinex.music.adapter.StorageAdapter
import com.belvinex.music.adapter.playlist.PlaylistAdapter
import com.belvinex.music.fragments.albums.AlbumsFragment
import com.belvinex.music.fragments.artists.ArtistsFragment
import com.belvinex.music.fragments.folder.FolderMenuListener
import com.belvinex.music.fragments.genres.GenresFragment
import com.belvinex.music.fragments.home.HomeFragment
import com.belvinex.music.fragments.playlists.PlaylistsFragment
import com.belvinex.music.fragments.songs.SongsFragment
import com.belvinex.music.util.FileUtil
import com.belvinex.music.views.BreadCrumbLayout
import popup.PlaylistMenuListener

class ClickActionListener(
    val kind: Int,
    val owner: Any,
    val payload: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (owner as AlbumsFragment).onMenuItemSelected(payload as MenuItem)
            1 -> (owner as ArtistsFragment).onMenuItemSelected(payload as MenuItem)
            2 -> (owner as GenresFragment).onMenuItemSelected(payload as MenuItem)
            3 -> (owner as HomeFragment).onMenuItemSelected(payload as MenuItem)
            4 -> Snackbar.a(owner as Snackbar, payload as View.OnClickListener, v)
            5 -> (owner as PlaylistsFragment).onMenuItemSelected(payload as MenuItem)
            6 -> (owner as SongsFragment).onMenuItemSelected(payload as MenuItem)
            7 -> {
                // Show file/folder menu
                val holder = owner as SongFileAdapter.ViewHolder
                val position = holder.getLayoutPosition()
                // The layout position is negative when the holder is not laid out, and it can
                // exceed the list after items are removed. Either case returns before indexing.
                if (position < 0 || position >= holder.outer.files.size) return

                val adapter = payload as SongFileAdapter
                val file = adapter.files[position]
                val fragment = adapter.fragment
                val activity = fragment.requireActivity()

                val popupMenu = PopupMenu(activity, v)
                // A directory gets menu_folder with FolderMenuListener kind 0. Any other file gets
                // menu_file with kind 1. Both listeners receive the same fragment and file.
                if (file.isDirectory()) {
                    popupMenu.inflate(R.menu.menu_folder)
                    popupMenu.setOnMenuItemClickListener(FolderMenuListener(fragment, file, 0))
                } else {
                    popupMenu.inflate(R.menu.menu_file)
                    popupMenu.setOnMenuItemClickListener(FolderMenuListener(fragment, file, 1))
                }
                popupMenu.show()
            }
            8 -> {
                // Navigate to storage path
                val adapter = owner as StorageAdapter
                val position = (payload as StorageAdapter.ViewHolder).getBindingAdapterPosition()

                val storageItem = adapter.storages[position]
                val foldersFragment = adapter.folders
                // The crumb trail is cleared before pushing, so the storage's canonical directory
                // is pushed onto an empty trail rather than added after the previous path.
                foldersFragment.resetCrumbs()
                val storageDir = FileUtil.safeGetCanonicalFile(storageItem.file)
                foldersFragment.pushCrumb(BreadCrumbLayout.Crumb(storageDir), true)
            }
            else -> {
                // Show playlist menu
                val adapter = owner as PlaylistAdapter
                val activity = adapter.getActivity()

                val popupMenu = PopupMenu(activity, v)
                popupMenu.inflate(R.menu.menu_playlist)
                val holder = payload as PlaylistAdapter.ViewHolder
                // The listener is built with kind 7 and gets both the adapter and the clicked
                // row's holder.
                popupMenu.setOnMenuItemClickListener(PlaylistMenuListener(7, adapter, holder))
                popupMenu.show()
            }
        }
    }
}
