// The Playlists tab, and a playlist's songs (argument: playlist id).
package com.belvinex.music.fragments.playlists

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.CallbackFunction
import com.belvinex.music.adapter.playlist.PlaylistAdapter
import com.belvinex.music.fragments.PlaylistDetailsViewModel
import com.belvinex.music.fragments.base.*

class PlaylistsFragment : AbsRecyclerViewFragment<PlaylistAdapter, LinearLayoutManager>() {
    override val tabKind = 5
    override fun createAdapter() = PlaylistAdapter(requireActivity())
    override fun createLayoutManager() = LinearLayoutManager(requireContext())
    // Bound to viewLifecycleOwner, so the observer goes away with the view. adapter!! throws
    // unless the adapter already exists when observeData runs.
    override fun observeData() = libraryViewModel.playlists.observe(viewLifecycleOwner) { adapter!!.swapDataSet(it) }
}

class PlaylistDetailsFragment : AbsDetailsFragment(21) {
    val viewModel: PlaylistDetailsViewModel by detailViewModel(11)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null playlist shows an empty title; the other two arguments are always an empty string
        // and null.
        viewModel.playlist.observe(viewLifecycleOwner) { show(it?.playlistName.orEmpty(), "", null) }
        // The playlist's songs reach the shared songAdapter through CallbackFunction kind 12.
        observe(viewModel.songs, 12, CallbackFunction(songAdapter, 12))
    }
}
