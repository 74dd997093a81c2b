/*
 * Plain row records for the history and play-count tables. Each holds a song's columns plus the
 * time it was played, and the play-count record also holds the number of plays.
 */
package F2

data class HistoryEntity(
    val id: Long, val title: String, val trackNumber: Int, val year: Int, val duration: Long, val data: String,
    val dateModified: Long, val albumId: Long, val albumName: String, val artistId: Long, val artistName: String,
    val composer: String?, val albumArtist: String?, val timePlayed: Long,
)

data class PlayCountEntity(
    val id: Long, val title: String, val trackNumber: Int, val year: Int, val duration: Long, val data: String,
    val dateModified: Long, val albumId: Long, val albumName: String, val artistId: Long, val artistName: String,
    val composer: String?, val albumArtist: String?, val timePlayed: Long, val playCount: Int,
)
