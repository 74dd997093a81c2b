// Playlists: a tap opens the playlist, the menu button pops the playlist menu.
package com.belvinex.music.adapter.playlist

import android.view.*
import androidx.fragment.app.FragmentActivity
import app.bindings.ClickActionListener
import com.belvinex.music.R
import com.belvinex.music.adapter.*
import com.belvinex.music.fragments.DetailArgs
import com.belvinex.music.fragments.LibraryDestinations.open
import com.belvinex.music.model.Playlist

/**
 * Playlist rows with an empty subtitle. A tap opens playlist details with the id under playlistId.
 * Each row's menu button is shown and passed to ClickActionListener action 9 together with this
 * adapter and the holder.
 */
class PlaylistAdapter(private val activity: FragmentActivity) : RowAdapter<Playlist>(emptyList()) {
    class ViewHolder(itemView: View) : RowHolder(itemView)

    /**
     * Gives holders of the adapter the activity it was built with.
     */
    fun getActivity() = activity
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(RowHolder.rowView(parent))

    override fun bind(holder: RowHolder, item: Playlist, position: Int) {
        holder.bind(item.name, "") { open(it, R.id.playlistDetailsFragment, DetailArgs.of("playlistId", item.id)) }
        holder.menu(ClickActionListener(9, this, holder))
    }
}
