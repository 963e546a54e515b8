/*
 * Deletes one media row by its localPath and sourceId pair; bind fills the two placeholders in
 * that order from the entity, at 1-based indexes.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement

import com.garretec.tv.data.database.entity.MediaEntity

class MediaDeleteAdapter : EntityDeleteOrUpdateAdapter<MediaEntity>() {
    public override fun createQuery(): String {
        return "DELETE FROM `media` WHERE `localPath` = ? AND `sourceId` = ?"
    }

    public override fun bind(statement: SQLiteStatement, entity: MediaEntity) {
        statement.bindText(1, entity.localPath)
        statement.bindText(2, entity.sourceId)
    }
}
