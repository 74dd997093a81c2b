// The Genres tab, and a genre's songs (argument: the genre; the progress shows until they come).
package com.belvinex.music.fragments.genres

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.CallbackFunction
import com.belvinex.music.adapter.GenreAdapter
import com.belvinex.music.fragments.GenreDetailsViewModel
import com.belvinex.music.fragments.base.AbsDetailsFragment

class GenresFragment : Hilt_GenresFragment<GenreAdapter, LinearLayoutManager>() {
    override val tabKind = 2
    override fun createAdapter() = GenreAdapter()
    override fun createLayoutManager() = LinearLayoutManager(requireContext())
    /**
     * Each new genre list replaces the adapter's data.
     */
    override fun observeData() = libraryViewModel.genres.observe(viewLifecycleOwner) { adapter!!.swapDataSet(it) }
}

class GenreDetailsFragment : AbsDetailsFragment(6) {
    val viewModel: GenreDetailsViewModel by detailViewModel(3)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The header comes from the arguments, so it shows before songs load; null keeps the list
        // as it is.
        show(args.genre.name, args.genre.songCount.toString(), null)
        _binding!!.progressIndicator.show()
        observe(viewModel.songs, 7, CallbackFunction(this, 7))
    }
}
