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
  private val db get() = MusicDatabase.getInstance(app)

  @Test fun schema() {
    assertEquals(listOf("HistoryEntity", "PlayCountEntity", "PlaylistEntity", "SongEntity"),
      db.query("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE '%Entity' ORDER BY name") { it.getText(0) })
  }

  @Test fun playlists() {
    val a = song(1); val b = song(2); val p = db.createPlaylist("P"); val q = db.createPlaylist("Q")
    for (s in listOf(a, b)) SongInsertAdapter().insert(db.connection, s.toSongEntity(p))
    val rows = db.songs(p)
    assertEquals(listOf(a, b), rows.map { it.toSong() })
    assertEquals(listOf(2L), db.query("SELECT count(*) FROM SongEntity WHERE composer IS NULL AND album_artist IS NULL") { it.getLong(0) })
    SongInsertAdapter().insert(db.connection, rows[0].copy(title = "X"))
    assertEquals(listOf("X", "S2"), db.songs(p).map { it.title })
    db.deletePlaylist(PlaylistEntity(p, ""))
    assertEquals(listOf(q), db.playlists().map { it.playlistId }); assertTrue(db.songs(p).isEmpty())
  }

  @Test fun plays() {
    val a = song(1); val b = song(2); val s = bindService(a, b)
    PlayerRemote.resumePlaying(); idle(1000); s.playNextSong(true); idle(1000); s.back(true)
    assertEquals(listOf(1L to 2, 2L to 1), db.playCounts().map { it.id to it.playCount })
    val h = db.query("SELECT id, time_played FROM HistoryEntity ORDER BY id") { it.getLong(0) to it.getLong(1) }
    assertEquals(listOf(1L, 2L), h.map { it.first }); assertTrue(h[0].second > h[1].second)
    assertEquals(0, HistoryUpdateAdapter().handle(db.connection, song(9).toHistoryEntity(5)))
    ShadowMediaPlayer.addException(DataSource.toDataSource(a.data), IOException())
    PlayerRemote.openQueue(listOf(a))
    assertEquals(listOf(2L), db.playCounts().map { it.id })
  }
}
