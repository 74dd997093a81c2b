/*
 * Holds the same song metadata as SongData plus a mutable position, the only field that can change
 * after construction.
 */
package app.model

class MutableSongData(
    val id: Long,
    val title: String,
    val trackNumber: Int,
    val discNumber: Int,
    val dateAdded: Long,
    val data: String,
    val dateModified: Long,
    val duration: Long,
    val albumName: String,
    val albumId: Long,
    val artistName: String,
    val composer: String?,
    val genreName: String?,
    val size : Long,
    var position : Int
)
