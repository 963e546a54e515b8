/*
 * Supplies the INSERT OR REPLACE statement used by save and binds a MediaVersionPreference to it.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

import com.garretec.tv.data.database.entity.MediaVersionPreference

class MediaVersionPreferenceInsertAdapter : EntityInsertAdapter<MediaVersionPreference>() {
    public override fun createQuery(): String {
        return "INSERT OR REPLACE INTO `media_version_preference` (`tmdbId`,`mediaType`,`versionKey`,`updatedAt`) VALUES (?,?,?,?)"
    }

    /**
     * Bind indexes 1 to 4 follow the column order in createQuery; reordering one without the other
     * stores values in the wrong columns.
     */
    public override fun bind(statement: SQLiteStatement, entity: MediaVersionPreference) {
        statement.bindLong(1, entity.tmdbId.toLong())
        statement.bindText(2, entity.mediaType)
        statement.bindText(3, entity.versionKey)
        statement.bindLong(4, entity.updatedAt)
    }
}
