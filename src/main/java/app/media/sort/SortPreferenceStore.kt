/*
 * Stores one sort selection per key and reads it back, falling back to a legacy key and then to
 * the default selection.
 */
package app.media.sort

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Remembers a screen's sort selection under its key, as "field:direction" (e.g. "year:ascending").
 * An older key holds "SORT_OPTION:SORT_ORDER" names (e.g. "YEAR:ASCENDING"); it is read when the
 * key has no value yet and then moved to the key.
 */
class SortPreferenceStore(private val preferences: SharedPreferences) {

    fun readSortSelection(key: String, legacyKey: String? = null): MediaSortSelection {
        preferences.getString(key, null)?.let { value ->
            val field = SortField.entries.firstOrNull { it.name == value.substringBefore(':') }
            val direction = SortDirection.entries.firstOrNull { it.name == value.substringAfter(':') }
            // A stored value is used only when both of its halves match an enum entry name
            // exactly; anything else sends the read on to the legacy key.
            if (field != null && direction != null) return MediaSortSelection(field, direction)
        }
        val legacy = legacyKey?.let { preferences.getString(it, null) }
            ?.let { MediaSortSelection.parse(it.substringBefore(':'), it.substringAfter(':')) }
            ?: return MediaSortSelection()
        // Saving before removing the legacy key moves the value over, so the next read is answered
        // from the new key.
        saveSortSelection(key, legacy)
        preferences.edit { remove(legacyKey) }
        return legacy
    }

    fun saveSortSelection(key: String, selection: MediaSortSelection) {
        preferences.edit { putString(key, "${selection.field.name}:${selection.direction.name}") }
    }
}
