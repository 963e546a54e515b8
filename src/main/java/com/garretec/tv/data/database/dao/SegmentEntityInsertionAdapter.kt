/*
 * Binds SegmentEntity fields into an INSERT OR REPLACE on episode_segment, so a row that conflicts
 * on a key replaces the stored one instead of failing.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.garretec.tv.data.database.entity.SegmentEntity

/**
 * Insert adapter for `episode_segment` rows; an id of 0 is stored as NULL so SQLite assigns a new row id.
 */
class SegmentEntityInsertionAdapter : EntityInsertAdapter<SegmentEntity>() {

        protected override fun createQuery(): String =
            "INSERT OR REPLACE INTO `episode_segment` (`id`,`imdbId`,`season`,`episode`,`segmentType`,`startMs`,`endMs`,`confidence`,`submissionCount`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

        /**
         * Placeholders 1 to 10 follow the column list. Int fields are widened to Long and
         * confidence is converted to Double. With id 7 the row is written as id 7 and replaces any
         * existing row 7.
         */
        protected override fun bind(statement: SQLiteStatement, entity: SegmentEntity) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindText(2, entity.imdbId)
            statement.bindLong(3, entity.season.toLong())
            statement.bindLong(4, entity.episode.toLong())
            statement.bindText(5, entity.segmentType)
            statement.bindLong(6, entity.startMs)
            statement.bindLong(7, entity.endMs)
            statement.bindDouble(8, entity.confidence.toDouble())
            statement.bindLong(9, entity.submissionCount.toLong())
            statement.bindLong(10, entity.updatedAt)
        }
    }
