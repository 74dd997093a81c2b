// Artists: a tap opens the artist's details.
package com.belvinex.music.adapter.artist

import com.belvinex.music.R
import com.belvinex.music.adapter.*
import com.belvinex.music.fragments.DetailArgs
import com.belvinex.music.fragments.LibraryDestinations.open
import com.belvinex.music.model.Artist

/**
 * Artist rows whose subtitle is the formatted album and song counts. A tap opens artist details
 * with the id under artistId, which DetailArgs reads back.
 */
class ArtistAdapter(dataSet: List<Artist> = emptyList()) : RowAdapter<Artist>(dataSet) {
    override fun bind(holder: RowHolder, item: Artist, position: Int) =
        holder.bind(item.name, holder.itemView.resources.getString(R.string.album_and_song_counts, item.albumCount, item.songCount)) {
            open(it, R.id.artistDetailsFragment, DetailArgs.of("artistId", item.id))
        }
}
