/*
 * Inserts a playlist name with its id; OR ABORT makes a key conflict fail the statement.
 */
package com.belvinex.music.db

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

class PlaylistInsertAdapter : EntityInsertAdapter<PlaylistEntity>() {
    override fun createQuery(): String {
        // nullif stores an id of 0 as NULL, letting SQLite assign the key.
        return "INSERT OR ABORT INTO `PlaylistEntity` (`playlist_id`,`playlist_name`) VALUES (nullif(?, 0),?)"
    }

    override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
        statement.bindLong(1, entity.playlistId)
        statement.bindText(2, entity.playlistName)
    }
}
