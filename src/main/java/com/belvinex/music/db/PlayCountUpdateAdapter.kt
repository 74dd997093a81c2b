/*
 * Rewrites all fifteen columns of a PlayCountEntity row, found by id, from the entity, so a caller
 * changes play_count or time_played by passing a full entity carrying the new values.
 */
package com.belvinex.music.db

import F2.PlayCountEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class PlayCountUpdateAdapter : EntityDeleteOrUpdateAdapter<PlayCountEntity>() {
    override fun createQuery(): String {
        // The SET list and the bind calls share one order; adding a column means adding it in both
        // places and shifting the WHERE index.
        return "UPDATE `PlayCountEntity` SET `id` = ?,`title` = ?,`track_number` = ?,`year` = ?,`duration` = ?,`data` = ?,`date_modified` = ?,`album_id` = ?,`album_name` = ?,`artist_id` = ?,`artist_name` = ?,`composer` = ?,`album_artist` = ?,`time_played` = ?,`play_count` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: PlayCountEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.trackNumber.toLong())
        statement.bindLong(4, entity.year.toLong())
        statement.bindLong(5, entity.duration)
        statement.bindText(6, entity.data)
        statement.bindLong(7, entity.dateModified)
        statement.bindLong(8, entity.albumId)
        statement.bindText(9, entity.albumName)
        statement.bindLong(10, entity.artistId)
        statement.bindText(11, entity.artistName)
        // A null composer or album artist stores SQL NULL.
        val composer = entity.composer
        if (composer == null) {
            statement.bindNull(12)
        } else {
            statement.bindText(12, composer)
        }
        val albumArtist = entity.albumArtist
        if (albumArtist == null) {
            statement.bindNull(13)
        } else {
            statement.bindText(13, albumArtist)
        }
        statement.bindLong(14, entity.timePlayed)
        statement.bindLong(15, entity.playCount.toLong())
        // The sixteenth placeholder is the WHERE id; an id with no row updates nothing.
        statement.bindLong(16, entity.id)
    }
}
