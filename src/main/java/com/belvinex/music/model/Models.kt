/*
 * Plain data types for the library. Album and Artist derive their shown fields from the songs and
 * albums they hold, so these values change only when their lists do.
 */
package com.belvinex.music.model

data class Song(
    val id: Long, val title: String, val trackNumber: Int, val year: Int, val duration: Long, val data: String,
    val dateModified: Long, val albumId: Long, val albumName: String, val artistId: Long, val artistName: String,
    val composer: String?, val albumArtist: String?,
) {
    companion object {
        /**
         * Used wherever there is no song, for example an out-of-range queue position; id -1 marks
         * it.
         */
        @JvmField val emptySong = Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "", null, null)
    }
}

data class Genre(val id: Long, val name: String, val songCount: Int)
data class Playlist(val id: Long, val name: String)
data class Home(val arrayList: List<Any>, val homeSection: Int, val titleRes: Int)
data class CategoryInfo(val category: Category, var visible: Boolean) {
    enum class Category { Home, Songs, Albums, Artists, Playlists, Genres, Folder, Search }
}
data class Album(val id: Long, val songs: List<Song>) {
    /**
     * An empty album reads from emptySong, so its title is "" and its artistId is -1.
     */
    private val first get() = songs.firstOrNull() ?: Song.emptySong
    val title get() = first.albumName
    val artistId get() = first.artistId
    /**
     * The album artist wins over the track artist when present.
     */
    val artistName get() = first.albumArtist ?: first.artistName
}
data class Artist(val id: Long, val name: String, val albums: List<Album> = emptyList()) {
    /**
     * Recomputed on each access by walking every album.
     */
    val songs get() = albums.flatMap { it.songs }
    val albumCount get() = albums.size
    val songCount get() = albums.sumOf { it.songs.size }
}
