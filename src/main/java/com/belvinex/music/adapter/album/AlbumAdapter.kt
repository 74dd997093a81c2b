// Albums: a tap opens the album's details.
package com.belvinex.music.adapter.album

import com.belvinex.music.R
import com.belvinex.music.adapter.*
import com.belvinex.music.fragments.DetailArgs
import com.belvinex.music.fragments.LibraryDestinations.open
import com.belvinex.music.model.Album

/**
 * Album rows with the artist as subtitle. A tap opens album details with the id under albumId,
 * which DetailArgs reads back.
 */
class AlbumAdapter(dataSet: List<Album> = emptyList()) : RowAdapter<Album>(dataSet) {
    override fun bind(holder: RowHolder, item: Album, position: Int) =
        holder.bind(item.title, item.artistName) { open(it, R.id.albumDetailsFragment, DetailArgs.of("albumId", item.id)) }
}
