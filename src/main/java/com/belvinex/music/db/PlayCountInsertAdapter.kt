/*
 * Inserts a PlayCountEntity as one row, binding its fifteen fields in the column order of
 * createQuery; the layout is the history insert's plus a trailing play_count column.
 */
package com.belvinex.music.db

import F2.PlayCountEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class PlayCountInsertAdapter : EntityInsertAdapter<PlayCountEntity>() {
    override fun createQuery(): String {
        // No OR clause, so a constraint conflict aborts under SQLite's default rather than
        // replacing an existing row.
        return "INSERT INTO `PlayCountEntity` (`id`,`title`,`track_number`,`year`,`duration`,`data`,`date_modified`,`album_id`,`album_name`,`artist_id`,`artist_name`,`composer`,`album_artist`,`time_played`,`play_count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: PlayCountEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        // Int fields are widened to Long because SQLiteStatement binds integers only as 64-bit
        // values.
        statement.bindLong(3, entity.trackNumber.toLong())
        statement.bindLong(4, entity.year.toLong())
        statement.bindLong(5, entity.duration)
        statement.bindText(6, entity.data)
        statement.bindLong(7, entity.dateModified)
        statement.bindLong(8, entity.albumId)
        statement.bindText(9, entity.albumName)
        statement.bindLong(10, entity.artistId)
        statement.bindText(11, entity.artistName)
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
        // playCount is an Int in the entity, widened the same way.
        statement.bindLong(15, entity.playCount.toLong())
    }
}
