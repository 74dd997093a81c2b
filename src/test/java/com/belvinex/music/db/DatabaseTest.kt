/*
 * Exercises MusicDatabase under Robolectric: the table names it creates, playlist songs stored
 * through the insert adapter with replace-on-insert and deletion, and the play counts and history
 * written as the playback service moves between songs.
 */
package com.belvinex.music.db

import app.playback.*
import mapping.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import playback.PlayerRemote
import java.io.IOException

/** The app's database through its Room adapters. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * A getter rather than a stored value, so getInstance is called on every use.
     */
    private val database get() = MusicDatabase.getInstance(app)

    @Test fun schemaHasFourEntityTables() {
        // The LIKE pattern keeps only tables whose names end in Entity, sorted by name.
        assertEquals(listOf("HistoryEntity", "PlayCountEntity", "PlaylistEntity", "SongEntity"),
            database.query("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%Entity' ORDER BY name") { it.getText(0) })
    }

    @Test fun playlistsStoreReplaceAndDeleteSongs() {
        val firstSong = song(1)
        val secondSong = song(2)
        val playlistId = database.createPlaylist("P")
        val otherPlaylistId = database.createPlaylist("Q")
        for (song in listOf(firstSong, secondSong)) SongInsertAdapter().insert(database.connection, song.toSongEntity(playlistId))
        val rows = database.songs(playlistId)
        assertEquals(listOf(firstSong, secondSong), rows.map { it.toSong() })
        // Both songs must be stored with a null composer and a null album artist.
        assertEquals(listOf(2L), database.query("SELECT count(*) FROM SongEntity WHERE composer IS NULL AND album_artist IS NULL") { it.getLong(0) })
        // Inserting a stored row again with a new title replaces it in place, keeping two rows in
        // their original order.
        SongInsertAdapter().insert(database.connection, rows[0].copy(title = "X"))
        assertEquals(listOf("X", "S2"), database.songs(playlistId).map { it.title })
        // Deleting by id with an empty name still removes playlist P and its songs, leaving only
        // Q.
        database.deletePlaylist(PlaylistEntity(playlistId, ""))
        assertEquals(listOf(otherPlaylistId), database.playlists().map { it.playlistId })
        assertTrue(database.songs(playlistId).isEmpty())
    }

    @Test fun playsUpdateCountsAndHistory() {
        val firstSong = song(1)
        // Playing song 1, skipping to 2 and then going back gives song 1 two plays and song 2 one.
        // Song 1's later play also makes its history time the larger one.
        val service = bindService(firstSong, song(2))
        PlayerRemote.resumePlaying()
        idle(1000)
        service.playNextSong(true)
        idle(1000)
        service.back(true)
        assertEquals(listOf(1L to 2, 2L to 1), database.playCounts().map { it.id to it.playCount })
        val history = database.query("SELECT id, time_played FROM HistoryEntity ORDER BY id") { it.getLong(0) to it.getLong(1) }
        assertEquals(listOf(1L, 2L), history.map { it.first })
        assertTrue(history[0].second > history[1].second)
        // Updating history for a song that was never played affects 0 rows.
        assertEquals(0, HistoryUpdateAdapter().handle(database.connection, song(9).toHistoryEntity(5)))
        // After the first song's data source is made to fail and a queue of it is opened, only
        // song 2 keeps a play-count row.
        ShadowMediaPlayer.addException(DataSource.toDataSource(firstSong.data), IOException())
        PlayerRemote.openQueue(listOf(firstSong))
        assertEquals(listOf(2L), database.playCounts().map { it.id })
    }
}
