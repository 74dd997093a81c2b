/*
 * Holds read-only song metadata in which composer and genreName may be null; as a plain class,
 * instances compare by reference.
 */
package app.model

class SongData(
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
    val size : Long
)
