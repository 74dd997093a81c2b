/*
 * Inserts a SongEntity, binding song_key, playlistCreatorId and thirteen track fields in the order
 * of createQuery's column list.
 */
package com.belvinex.music.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class SongInsertAdapter : EntityInsertAdapter<SongEntity>() {
    override fun createQuery(): String {
        // OR REPLACE deletes any row that conflicts on a unique constraint before inserting, and
        // nullif turns a songPrimaryKey of 0 into NULL so a fresh key can be assigned; a nonzero
        // key such as 7 replaces an existing row keyed 7 instead of failing.
        return "INSERT OR REPLACE INTO `SongEntity` (`song_key`,`playlist_creator_id`,`id`,`title`,`track_number`,`year`,`duration`,`data`,`date_modified`,`album_id`,`album_name`,`artist_id`,`artist_name`,`composer`,`album_artist`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: SongEntity) {
        statement.bindLong(1, entity.songPrimaryKey)
        statement.bindLong(2, entity.playlistCreatorId)
        statement.bindLong(3, entity.id)
        statement.bindText(4, entity.title)
        statement.bindLong(5, entity.trackNumber.toLong())
        statement.bindLong(6, entity.year.toLong())
        statement.bindLong(7, entity.duration)
        statement.bindText(8, entity.data)
        statement.bindLong(9, entity.dateModified)
        statement.bindLong(10, entity.albumId)
        statement.bindText(11, entity.albumName)
        statement.bindLong(12, entity.artistId)
        statement.bindText(13, entity.artistName)
        // Only composer and album artist are nullable here; each binds SQL NULL when absent.
        val composer = entity.composer
        if (composer == null) {
            statement.bindNull(14)
        } else {
            statement.bindText(14, composer)
        }
        val albumArtist = entity.albumArtist
        if (albumArtist == null) {
            statement.bindNull(15)
        } else {
            statement.bindText(15, albumArtist)
        }
    }
}
