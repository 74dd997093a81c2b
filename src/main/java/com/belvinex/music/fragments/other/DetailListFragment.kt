// All items of one Home section (argument: the section; Refresh reloads the library), and the user's name.
package com.belvinex.music.fragments.other

import android.content.Context
import android.os.Bundle
import android.view.*
import android.widget.*
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.*
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.adapter.HomeAdapter
import com.belvinex.music.adapter.album.AlbumAdapter
import com.belvinex.music.adapter.artist.ArtistAdapter
import com.belvinex.music.adapter.song.SongAdapter
import com.belvinex.music.fragments.DetailArgs
import com.belvinex.music.fragments.base.AbsMainActivityFragment
import com.belvinex.music.fragments.base.column
import com.belvinex.music.model.*
import com.belvinex.music.util.PreferenceUtil

@Suppress("UNCHECKED_CAST")
class DetailListFragment : AbsMainActivityFragment(0) {
    /**
     * Another name for the shared libraryViewModel.
     */
    val viewModel get() = libraryViewModel
    /**
     * Set in createView, before onViewCreated reads it.
     */
    private lateinit var list: RecyclerView

    override fun createView(context: Context) = column(
        Button(context).apply { setText(R.string.refresh); setOnClickListener(ClickHandler(this@DetailListFragment, 7)) },
        RecyclerView(context).also { list = it; it.layoutManager = LinearLayoutManager(it.context) },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val section = DetailArgs(requireArguments()).section
        viewModel.home.observe(viewLifecycleOwner) { homes ->
            val items = homes.find { it.homeSection == section }?.arrayList.orEmpty()
            // Each emission builds a fresh adapter; any section other than albums and artists is
            // cast to a song list.
            list.adapter = when (section) {
                HomeAdapter.ALBUMS -> AlbumAdapter(items as List<Album>)
                HomeAdapter.ARTISTS -> ArtistAdapter(items as List<Artist>)
                else -> SongAdapter(requireActivity(), items as List<Song>)
            }
        }
        startTransitionWhenDrawn(view, 8)
    }
}

class UserInfoFragment : AbsMainActivityFragment(0) {
    override fun createView(context: Context): View {
        // Starts from the stored name.
        val name = EditText(context).apply { setText(PreferenceUtil.userName) }
        return column(name, Button(context).apply {
            setText(R.string.save)
            setOnClickListener {
                // Stored trimmed, so " abc " becomes "abc", then the screen goes back.
                PreferenceUtil.userName = name.text.toString().trim()
                findNavController().navigateUp()
            }
        }, fill = null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = startTransitionWhenDrawn(view, 9)
}
