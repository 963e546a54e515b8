/*
 * Maps ScrapeStatus and SourceType to their enum constant names and back, so Room can store both
 * enums as text.
 */
package com.garretec.tv.data.database

import androidx.room.TypeConverter
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.entity.SourceType

/**
 * Type converters for Room database
 */
class Converters {
    @TypeConverter
    fun fromScrapeStatus(value: ScrapeStatus): String = value.name

    @TypeConverter
    fun toScrapeStatus(value: String): ScrapeStatus {
        return try {
            ScrapeStatus.valueOf(value)
        } catch (e: IllegalArgumentException) {
            // Text that matches no constant, such as a removed name, reads as PENDING instead of
            // throwing.
            ScrapeStatus.PENDING
        }
    }

    @TypeConverter
    fun fromSourceType(value: SourceType): String = value.name

    @TypeConverter
    fun toSourceType(value: String): SourceType {
        return try {
            SourceType.valueOf(value)
        } catch (e: IllegalArgumentException) {
            // Likewise, unknown text reads as LOCAL.
            SourceType.LOCAL
        }
    }
}
