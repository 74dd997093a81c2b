/*
 * Deletes a PlayCountEntity's row by matching only its id; the entity's other fields are ignored,
 * and an unknown id deletes nothing.
 */
package com.belvinex.music.db

import F2.PlayCountEntity
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

class PlayCountDeleteAdapter : EntityDeleteOrUpdateAdapter<PlayCountEntity>() {
    override fun createQuery(): String {
        return "DELETE FROM `PlayCountEntity` WHERE `id` = ?"
    }

    override fun bind(statement: SQLiteStatement, entity: PlayCountEntity) {
        statement.bindLong(1, entity.id)
    }
}
