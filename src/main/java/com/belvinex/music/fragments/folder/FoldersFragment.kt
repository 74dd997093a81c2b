// The Folders tab: storage roots, the crumbs of the folder shown, its folders and audio files, and their row menus.
package com.belvinex.music.fragments.folder

import android.content.Context
import android.os.*
import android.view.*
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.*
import app.browse.*
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.adapter.*
import com.belvinex.music.fragments.base.AbsMainActivityFragment
import com.belvinex.music.fragments.base.column
import com.belvinex.music.views.BreadCrumbLayout
import java.io.*
import kotlinx.coroutines.*

@Suppress("UNCHECKED_CAST")
class FoldersFragment : AbsMainActivityFragment(0) {
    val fileComparator = MultiComparator(0)
    // Set in createView; the crumb methods need the view to be built first.
    private lateinit var crumbs: BreadCrumbLayout
    // Created with the fragment, so the same adapter is attached to each new view.
    private val adapter = SongFileAdapter(this)

    fun getActiveCrumb() = crumbs.activeCrumb

    fun resetCrumbs() = crumbs.clearCrumbs()

    // Marks the crumb active or adds it, then loads the folder on IO and swaps the result into the
    // list back on the main thread.
    fun pushCrumb(crumb: BreadCrumbLayout.Crumb, addToHistory: Boolean) {
        crumbs.setActiveOrAdd(crumb)
        lifecycleScope.launch {
            adapter.swapDataSet(withContext(Dispatchers.IO) { FolderLoader(this@FoldersFragment).loadInBackground() as List<File> })
        }
    }

    override fun createView(context: Context): View {
        val root = Environment.getExternalStorageDirectory()
        // Picking a crumb loads it again through pushCrumb.
        crumbs = BreadCrumbLayout(context).apply { onCrumbSelected = { pushCrumb(it, true) } }
        // The file list is last, so it fills what the title, crumbs and storage list leave.
        return column(
            TextView(context).apply { setText(R.string.folders); setOnClickListener(ClickHandler(this@FoldersFragment, 4)) },
            crumbs,
            RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = StorageAdapter(this@FoldersFragment, listOf(Storage(getString(R.string.internal_storage), root)))
            },
            RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = this@FoldersFragment.adapter },
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) =
        pushCrumb(BreadCrumbLayout.Crumb(Environment.getExternalStorageDirectory()), true)

    companion object {
        private val AUDIO = setOf("mp3", "flac", "m4a", "aac", "ogg", "opus", "wav", "wma", "mka", "amr", "mid")

        @JvmField
        val FILE_FILTER = FileFilter { !it.isHidden && (it.isDirectory || it.extension.lowercase() in AUDIO) }
    }
}

class FolderMenuListener(@JvmField val fragment: FoldersFragment, @JvmField val file: File, @JvmField val kind: Int) :
    PopupMenu.OnMenuItemClickListener {
    /**
     * Always returns true, so the click counts as handled.
     */
    override fun onMenuItemClick(item: MenuItem) = run(item.itemId)

    fun run(itemId: Int): Boolean {
        fragment.lifecycleScope.launch {
            // The file's songs are read on IO, then FolderActionHandler gets them on the main
            // thread with the item id and kind.
            FolderActionHandler(fragment, itemId, kind)(withContext(Dispatchers.IO) { fragment.libraryViewModel.repository.songs(file) })
        }
        return true
    }
}
