// The library as the device's MediaStore holds it (audio rows read through the ContentResolver), plus the app's playlists.
package com.belvinex.music.repository

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.belvinex.music.db.MusicDatabase
import com.belvinex.music.model.*
import java.io.File

class LibraryRepository(private val context: Context) {
    /**
     * Keeps the genre with each song so genres() and genreSongs() can work from one query.
     */
    private class Row(val song: Song, val genreId: Long, val genre: String?)

    /**
     * A missing column (index -1) or an SQL null gives null instead of throwing.
     */
    private fun Cursor.str(column: String) = getColumnIndex(column).let { if (it < 0 || isNull(it)) null else getString(it) }
    /**
     * A missing column or an SQL null gives 0, so for example an absent genre_id groups those rows
     * under 0.
     */
    private fun Cursor.long(column: String) = getColumnIndex(column).let { if (it < 0 || isNull(it)) 0 else getLong(it) }

    /**
     * Reads every column of the music rows, ordered by title. A null cursor gives an empty list.
     */
    private fun rows() = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music != 0", null, "title")
        ?.use { c ->
            generateSequence { c.takeIf { it.moveToNext() } }.map {
                // The sequence ends when moveToNext fails, and toList reads every row before use
                // closes the cursor.
                Row(Song(
                    c.long("_id"), c.str("title").orEmpty(), c.long("track").toInt(), c.long("year").toInt(), c.long("duration"),
                    c.str("_data").orEmpty(), c.long("date_modified"), c.long("album_id"), c.str("album").orEmpty(),
                    c.long("artist_id"), c.str("artist").orEmpty(), c.str("composer"), c.str("album_artist"),
                ), c.long("genre_id"), c.str("genre"))
            }.toList()
        }.orEmpty()

    val database get() = MusicDatabase.getInstance(context)

    /**
     * Queries MediaStore again on every call; nothing is cached.
     */
    fun songs() = rows().map { it.song }

    /**
     * The added "/" keeps /music/a from matching /music/ab, and an exact path matches a single
     * file.
     */
    fun songs(file: File) = songs().filter { it.data == file.path || it.data.startsWith(file.path + "/") }

    /**
     * Each album's songs are sorted by track number, and the albums by title, which comes from
     * their first song.
     */
    fun albums(songs: List<Song> = songs()) = songs.groupBy { it.albumId }.map { (id, s) -> Album(id, s.sortedBy { it.trackNumber }) }.sortedBy { it.title }

    /**
     * An artist's name comes from its first album, so the album artist is preferred.
     */
    fun artists(albums: List<Album>) = albums.groupBy { it.artistId }.map { (id, a) -> Artist(id, a[0].artistName, a) }.sortedBy { it.name }

    fun album(id: Long) = Album(id, songs().filter { it.albumId == id }.sortedBy { it.trackNumber })

    /**
     * A non-null id wins over the name. When nothing matches, a bare Artist is returned with no
     * albums, and id -1 if id was null.
     */
    fun artist(id: Long?, name: String?) =
        artists(albums().filter { if (id != null) it.artistId == id else it.artistName == name }).firstOrNull() ?: Artist(id ?: -1, name.orEmpty())

    /**
     * Rows without a genre are dropped; each genre takes its name from its first row and its count
     * from its rows.
     */
    fun genres() = rows().filter { it.genre != null }.groupBy { it.genreId }.map { (id, r) -> Genre(id, r[0].genre!!, r.size) }.sortedBy { it.name }

    fun genreSongs(genre: Genre) = rows().filter { it.genreId == genre.id }.map { it.song }

    /**
     * Playlists come from the app's database, not from MediaStore.
     */
    fun playlists() = database.playlists().map { Playlist(it.playlistId, it.playlistName) }
}
