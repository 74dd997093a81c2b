// Search: songs whose title, album or artist holds the typed text.
package com.belvinex.music.fragments.search

import android.content.Context
import android.os.Bundle
import android.text.*
import android.view.*
import android.widget.EditText
import androidx.recyclerview.widget.*
import com.belvinex.music.adapter.song.SongAdapter
import com.belvinex.music.fragments.base.AbsMainActivityFragment
import com.belvinex.music.fragments.base.column

/**
 * Acts as its own TextWatcher, so the EditText built in createView can report edits straight to
 * the fragment.
 */
class SearchFragment : AbsMainActivityFragment(0), TextWatcher {
    /**
     * Lazy, so the adapter is created only once the fragment has an activity; createView and the
     * observer share this one instance.
     */
    private val songAdapter by lazy { SongAdapter(requireActivity()) }

    override fun createView(context: Context) = column(
        EditText(context).apply { addTextChangedListener(this@SearchFragment) },
        RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = songAdapter },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observed with viewLifecycleOwner, so results stop arriving after the view is destroyed.
        libraryViewModel.searchResults.observe(viewLifecycleOwner) { songAdapter.swapDataSet(it) }
        startTransitionWhenDrawn(view, 23)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
    /**
     * Runs after every edit, including one that clears the field; the full text is passed on, even
     * when empty.
     */
    override fun afterTextChanged(s: Editable) {
        libraryViewModel.search(s.toString())
    }
}
