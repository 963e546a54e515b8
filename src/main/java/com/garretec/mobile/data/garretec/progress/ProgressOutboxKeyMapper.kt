/*
 * Maps outbox records to keys through a caller-supplied selector; forOutbox builds a string from
 * the content key, whole seconds of position and optional suffixes, so records differing in any of
 * these get distinct keys.
 */
package com.garretec.mobile.data.garretec.progress

import com.garretec.tv.data.database.entity.ProgressOutboxEntity

/**
 * Композитный ключ записи outbox: различает позицию, done-флаг и hidden.
 */
class ProgressOutboxKeyMapper<T, K>(private val keySelector: (T) -> K) {
    fun map(item: T): K = keySelector(item)

    companion object {
        /**
         * Композитный ключ [com.garretec.tv.data.database.entity.ProgressOutboxEntity]:
         * `contentKeyLocal`@`positionMs/1000`s + `/done` + `/hidden`.
         */
        fun forOutbox(): ProgressOutboxKeyMapper<ProgressOutboxEntity, String> =
            ProgressOutboxKeyMapper {
                val contentKey = it.contentKeyLocal
                // Integer division drops milliseconds: 61000 and 61999 both give 61, so positions
                // within the same second share a key.
                val positionSeconds = it.positionMs / 1000
                val completedFlag = if (it.completed) "/done" else ""
                val hiddenFlag = if (it.hidden) "/hidden" else ""
                "$contentKey@${positionSeconds}s$completedFlag$hiddenFlag"
            }
    }
}
