// The Albums tab, and an album's details (argument: album id; a tap on the artist opens the album artist).
package com.belvinex.music.fragments.albums

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.bindings.*
import com.belvinex.music.R
import com.belvinex.music.adapter.album.AlbumAdapter
import com.belvinex.music.fragments.AlbumDetailsViewModel
import com.belvinex.music.fragments.LibraryDestinations.open
import com.belvinex.music.fragments.base.*
import com.belvinex.music.util.PreferenceUtil

class AlbumsFragment : AbsRecyclerViewCustomGridSizeFragment<AlbumAdapter, GridLayoutManager>() {
    /**
     * A non-negative tab kind makes the base class add the tab menu, and this subclass also shows
     * its grid-size group.
     */
    override val tabKind = 0
    /**
     * Backed by the preference, so a size picked in the menu by the base class is stored at once
     * and read again by the next createLayoutManager.
     */
    override var gridSize by PreferenceUtil::albumGridSize
    override fun createAdapter() = AlbumAdapter()

    override fun observeData() {
        observe(libraryViewModel.albums, 0, AlbumListCallback(this, 0))
        // The base class posts a MenuEvent after each grid-size change, so this second observer is
        // fed every such change.
        observe(libraryViewModel.menuEvent, 1, AlbumListCallback(this, 1))
    }
}

class AlbumDetailsFragment : AbsDetailsFragment(0) {
    val viewModel: AlbumDetailsViewModel by detailViewModel(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new album sets the header again and replaces the click listener, so a tap opens the
        // artist of the album shown last, passed under the "artistName" key.
        viewModel.album.observe(viewLifecycleOwner) { album ->
            show(album.title, album.artistName, album.songs)
            _binding!!.text.setOnClickListener {
                open(it, R.id.albumArtistDetailsFragment, Bundle().apply { putString("artistName", album.artistName) })
            }
        }
    }
}
