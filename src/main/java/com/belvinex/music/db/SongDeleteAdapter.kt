/*
 * Deletes a song row by its song_key, taken from songPrimaryKey; the other fields, including
 * playlistCreatorId, play no part in matching.
 */
package com.belvinex.music.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class SongDeleteAdapter : EntityDeleteOrUpdateAdapter<SongEntity>() {
    override fun createQuery(): String {
        return "DELETE FROM `SongEntity` WHERE `song_key` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: SongEntity) {
        statement.bindLong(1, entity.songPrimaryKey)
    }
}
