/*
 * Writes every column of an existing HistoryEntity row back from the entity's fields, finding the
 * row by id; Room builds the statement from createQuery and calls bind once per entity.
 */
package com.belvinex.music.db

import F2.HistoryEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class HistoryUpdateAdapter : EntityDeleteOrUpdateAdapter<HistoryEntity>() {
    override fun createQuery(): String {
        // SET includes id itself, but because the WHERE clause uses the same entity id, the value
        // written equals the one matched.
        return "UPDATE `HistoryEntity` SET `id` = ?,`title` = ?,`track_number` = ?,`year` = ?,`duration` = ?,`data` = ?,`date_modified` = ?,`album_id` = ?,`album_name` = ?,`artist_id` = ?,`artist_name` = ?,`composer` = ?,`album_artist` = ?,`time_played` = ? WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: HistoryEntity) {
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
        // Nullable fields bind SQL NULL when absent, clearing any value already stored.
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
        // Index 15 feeds the WHERE clause; if no row has this id, nothing is updated.
        statement.bindLong(15, entity.id)
    }
}
