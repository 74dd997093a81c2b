/*
 * Deletes a playlist row by its playlist_id; the name is not consulted, so two entities sharing an
 * id delete the same row.
 */
package com.belvinex.music.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class PlaylistDeleteAdapter : EntityDeleteOrUpdateAdapter<PlaylistEntity>() {
    override fun createQuery(): String {
        return "DELETE FROM `PlaylistEntity` WHERE `playlist_id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
        statement.bindLong(1, entity.playlistId)
    }
}
