package mapping

import F2.*
import com.belvinex.music.db.SongEntity
import com.belvinex.music.model.Song

fun SongEntity.toSong() = Song(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist)

fun Song.toSongEntity(playlistId: Long, key: Long = 0) =
    SongEntity(key, playlistId, id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist)

fun Song.toHistoryEntity(time: Long) =
    HistoryEntity(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist, time)

fun Song.toPlayCount(time: Long, count: Int) =
    PlayCountEntity(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist, time, count)
