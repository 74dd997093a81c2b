// The Songs tab.
package com.belvinex.music.fragments.songs

import androidx.recyclerview.widget.LinearLayoutManager
import app.model.CallbackFunction
import com.belvinex.music.adapter.song.SongAdapter
import com.belvinex.music.fragments.base.AbsRecyclerViewFragment

class SongsFragment : AbsRecyclerViewFragment<SongAdapter, LinearLayoutManager>() {
    override val tabKind = 6
    override fun createAdapter() = SongAdapter(requireActivity())
    override fun createLayoutManager() = LinearLayoutManager(requireContext())
    /**
     * Songs reach the adapter through CallbackFunction kind 12; adapter!! requires createAdapter
     * to have run before observeData.
     */
    override fun observeData() = observe(libraryViewModel.songs, 12, CallbackFunction(adapter!!, 12))
}
