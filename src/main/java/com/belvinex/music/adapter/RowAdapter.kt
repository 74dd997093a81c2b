// List rows, and the home, genre, folder-file and storage-root adapters (a home section of 8+ songs has a play button).
package com.belvinex.music.adapter

import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.bindings.ClickActionListener
import app.ui.widgets.ClickHandler
import com.belvinex.music.R
import com.belvinex.music.fragments.DetailArgs
import com.belvinex.music.fragments.LibraryDestinations.open
import com.belvinex.music.fragments.base.column
import com.belvinex.music.fragments.folder.*
import com.belvinex.music.model.*
import com.belvinex.music.views.BreadCrumbLayout
import java.io.File

/**
 * Holder for a row built by rowView: child 0 is the image, child 1 a column of title and subtitle,
 * and child 2 the menu button. The casts depend on that order.
 */
open class RowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val row = itemView as ViewGroup
    private val texts = row.getChildAt(1) as ViewGroup
    val image = row.getChildAt(0) as ImageView
    val menu: View = row.getChildAt(2)

    /**
     * Sets both text lines and replaces the row's click listener, so a recycled row does not keep
     * the previous item's action.
     */
    fun bind(title: CharSequence, text: CharSequence, onClick: View.OnClickListener) {
        (texts.getChildAt(0) as TextView).text = title
        (texts.getChildAt(1) as TextView).text = text
        itemView.setOnClickListener(onClick)
    }

    /**
     * Shows the menu button, which rowView creates hidden, and sets its action.
     */
    fun menu(listener: View.OnClickListener) {
        menu.visibility = View.VISIBLE
        menu.setOnClickListener(listener)
    }

    companion object {
        /**
         * Builds a row from a hidden 96 by 96 image, a text column that takes all remaining width
         * through weight 1, and a hidden overflow icon.
         */
        fun rowView(parent: ViewGroup): View = LinearLayout(parent.context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(ImageView(context).apply { visibility = View.GONE }, 96, 96)
            addView(column(TextView(context), TextView(context), fill = null), LinearLayout.LayoutParams(0, -2, 1f))
            addView(ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_more); visibility = View.GONE })
        }
    }
}

/**
 * Base list adapter with one row per element of dataSet. Subclasses supply bind, and all rows
 * share rowView's layout.
 */
abstract class RowAdapter<T>(var dataSet: List<T>) : RecyclerView.Adapter<RowHolder>() {
    /**
     * Replaces the list and redraws every row; no diff is computed.
     */
    fun swapDataSet(dataSet: List<T>) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    abstract fun bind(holder: RowHolder, item: T, position: Int)
    override fun getItemCount() = dataSet.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RowHolder(RowHolder.rowView(parent))
    override fun onBindViewHolder(holder: RowHolder, position: Int) = bind(holder, dataSet[position], position)
}

class HomeAdapter : RowAdapter<Home>(emptyList()) {
    override fun bind(holder: RowHolder, item: Home, position: Int) {
        // The subtitle joins the names of the first five items with commas; a tap opens the detail
        // list with the section number.
        holder.bind(holder.itemView.resources.getString(item.titleRes), item.arrayList.take(5).joinToString { name(it) }) {
            open(it, R.id.detailListFragment, DetailArgs.of("section", item.homeSection.toLong()))
        }
        // Only Song entries count. A section with 8 songs shows the play button, which passes the
        // songs to ClickHandler action 5; a section with 7 keeps the button hidden.
        val songs = item.arrayList.filterIsInstance<Song>()
        holder.image.visibility = if (songs.size >= 8) View.VISIBLE else View.GONE
        holder.image.setImageResource(android.R.drawable.ic_media_play)
        holder.image.setOnClickListener(ClickHandler(songs, 5))
    }

    companion object {
        const val RECENT_SONGS = 0
        const val ALBUMS = 2
        const val ARTISTS = 3

        /**
         * Picks the display name by type; any other type falls back to toString.
         */
        fun name(item: Any) = when (item) {
            is Song -> item.title
            is Album -> item.title
            is Artist -> item.name
            else -> item.toString()
        }
    }
}

class GenreAdapter : RowAdapter<Genre>(emptyList()) {
    /**
     * The subtitle is the song count; a tap opens genre details with the id, name and count in the
     * arguments.
     */
    override fun bind(holder: RowHolder, item: Genre, position: Int) =
        holder.bind(item.name, item.songCount.toString()) { open(it, R.id.genreDetailsFragment, DetailArgs.of(item)) }
}

class SongFileAdapter(val fragment: FoldersFragment) : RowAdapter<File>(emptyList()) {
    /**
     * Read-only alias for the current list.
     */
    val files get() = dataSet

    class ViewHolder(itemView: View, @JvmField val outer: SongFileAdapter) : RowHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(RowHolder.rowView(parent), this)

    override fun bind(holder: RowHolder, item: File, position: Int) {
        /**
         * A directory pushes a breadcrumb; a file runs the play action of the folder menu.
         */
        holder.bind(item.name, "") { if (item.isDirectory) fragment.pushCrumb(BreadCrumbLayout.Crumb(item), true) else FolderMenuListener(fragment, item, 1).run(R.id.action_play) }
        holder.menu(ClickActionListener(7, holder, this))
    }
}

class Storage(@JvmField val title: String, @JvmField val file: File)

class StorageAdapter(val folders: FoldersFragment, val storages: List<Storage>) : RowAdapter<Storage>(storages) {
    class ViewHolder(itemView: View) : RowHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(RowHolder.rowView(parent))
    /**
     * Shows the title and path of each storage root; a tap goes through ClickActionListener action
     * 8.
     */
    override fun bind(holder: RowHolder, item: Storage, position: Int) = holder.bind(item.title, item.file.path, ClickActionListener(8, this, holder))
}
