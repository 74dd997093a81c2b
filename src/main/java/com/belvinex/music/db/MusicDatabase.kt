/*
 * Opens one SQLite connection for a path and creates the four tables if they are missing.
 * getInstance shares a single instance and replaces it when the database path differs. Reads go
 * through query, which binds long arguments in order and maps each row. Writes go through the
 * insert, update and delete adapters, and the writes with several steps hold the instance lock
 * throughout.
 */
package com.belvinex.music.db

import android.content.Context
import androidx.sqlite.*
import androidx.sqlite.driver.AndroidSQLiteDriver
import com.belvinex.music.model.Song
import mapping.*

/** The app's database: playlists and their songs, history and play counts, written through the Room adapters. */
class MusicDatabase(val path: String) {
    val connection = AndroidSQLiteDriver().open(path).apply {
        // Shared column list in the order song(o) reads it. SongEntity puts song_key and
        // playlist_creator_id first, so its song columns start at index 2.
        val song = "id, title, track_number, year, duration, data, date_modified, album_id, album_name, artist_id, artist_name, composer, album_artist"
        execSQL("CREATE TABLE IF NOT EXISTS HistoryEntity ($song, time_played, PRIMARY KEY(id))")
        execSQL("CREATE TABLE IF NOT EXISTS PlayCountEntity ($song, time_played, play_count, PRIMARY KEY(id))")
        execSQL("CREATE TABLE IF NOT EXISTS PlaylistEntity (playlist_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name)")
        execSQL("CREATE TABLE IF NOT EXISTS SongEntity (song_key INTEGER PRIMARY KEY AUTOINCREMENT, playlist_creator_id, $song)")
    }

    // Binds the arguments as longs at positions 1, 2 and so on, steps through every row, maps each
    // with row and returns the list. The statement is closed afterwards. The lock keeps two
    // threads from stepping statements on the connection at once.
    @Synchronized fun <T> query(sql: String, vararg args: Long, row: (SQLiteStatement) -> T) = connection.prepare(sql).use { st ->
        args.forEachIndexed { i, a -> st.bindLong(i + 1, a) }
        buildList { while (st.step()) add(row(st)) }
    }

    // Reads the 13 song columns from offset o; a NULL composer or album artist becomes null.
    private fun SQLiteStatement.song(o: Int) = Song(
        getLong(o), getText(o + 1), getInt(o + 2), getInt(o + 3), getLong(o + 4), getText(o + 5), getLong(o + 6), getLong(o + 7),
        getText(o + 8), getLong(o + 9), getText(o + 10), if (isNull(o + 11)) null else getText(o + 11), if (isNull(o + 12)) null else getText(o + 12)
    )

    // Returns the new playlist's row id as given by the insert adapter.
    @Synchronized fun createPlaylist(name: String) = PlaylistInsertAdapter().insertAndReturnId(connection, PlaylistEntity(0, name))

    @Synchronized fun deletePlaylist(playlist: PlaylistEntity): Int {
        // Deletes the playlist's song rows first, then the playlist row, and returns the count of
        // playlist rows deleted.
        songs(playlist.playlistId).forEach { SongDeleteAdapter().handle(connection, it) }
        return PlaylistDeleteAdapter().handle(connection, playlist)
    }

    fun playlists() = query("SELECT * FROM PlaylistEntity") { PlaylistEntity(it.getLong(0), it.getText(1)) }

    fun playlist(name: String) = playlists().firstOrNull { it.playlistName == name }

    // One playlist's songs in insertion order by song_key. Column 0 is the key, column 1 the
    // playlist id, and the song columns start at 2.
    fun songs(playlistId: Long) = query("SELECT * FROM SongEntity WHERE playlist_creator_id = ? ORDER BY song_key", playlistId) {
        it.song(2).toSongEntity(it.getLong(1), it.getLong(0))
    }

    // False while no Favorites playlist exists.
    fun isFavorite(song: Song) = playlist(FAVORITES)?.let { p -> songs(p.playlistId).any { it.id == song.id } } == true

    // Adds the song to Favorites, creating the playlist on first use, or removes every row with
    // that song id. Returns true when the song was added and false when it was removed.
    @Synchronized fun toggleFavorite(song: Song): Boolean {
        val id = playlist(FAVORITES)?.playlistId ?: createPlaylist(FAVORITES)
        val rows = songs(id).filter { it.id == song.id }
        if (rows.isEmpty()) SongInsertAdapter().insert(connection, song.toSongEntity(id)) else rows.forEach { SongDeleteAdapter().handle(connection, it) }
        return rows.isEmpty()
    }

    @Synchronized fun recordPlay(song: Song, now: Long = System.currentTimeMillis()) {
        val history = song.toHistoryEntity(now)
        // Tries the update first. A result of 0 rows means the song has no history row yet, so it
        // is inserted.
        if (HistoryUpdateAdapter().handle(connection, history) == 0) HistoryInsertAdapter().insert(connection, history)
        // With no row the song is on its first play and is inserted with count 1; an existing
        // count of 4 is written back as 5, with the new time.
        val count = query("SELECT play_count FROM PlayCountEntity WHERE id = ?", song.id) { it.getInt(0) }.firstOrNull()
        if (count == null) PlayCountInsertAdapter().insert(connection, song.toPlayCount(now, 1))
        else PlayCountUpdateAdapter().handle(connection, song.toPlayCount(now, count + 1))
    }

    @Synchronized fun deletePlayCount(song: Song) = PlayCountDeleteAdapter().handle(connection, song.toPlayCount(0, 0))

    // Most played first. After the 13 song columns, index 13 is time_played and index 14 is
    // play_count.
    fun playCounts() = query("SELECT * FROM PlayCountEntity ORDER BY play_count DESC") { it.song(0).toPlayCount(it.getLong(13), it.getInt(14)) }

    companion object {
        const val FAVORITES = "Favorites"
        private var instance: MusicDatabase? = null

        @JvmStatic @Synchronized fun getInstance(context: Context): MusicDatabase {
            val path = context.getDatabasePath("music.db").apply { parentFile?.mkdirs() }.path
            // Reuses the open instance only for the same path; another path opens a new database
            // and replaces the shared reference.
            return instance?.takeIf { it.path == path } ?: MusicDatabase(path).also { instance = it }
        }
    }
}

/**
 * playlistId defaults to 0 for a playlist not yet inserted.
 */
data class PlaylistEntity(val playlistId: Long = 0, val playlistName: String)

data class SongEntity(
    val songPrimaryKey: Long = 0, val playlistCreatorId: Long, val id: Long, val title: String, val trackNumber: Int,
    val year: Int, val duration: Long, val data: String, val dateModified: Long, val albumId: Long,
    val albumName: String, val artistId: Long, val artistName: String, val composer: String?, val albumArtist: String?,
)
