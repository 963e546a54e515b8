/*
 * Three possible results of a save attempt: saved, skipped, or failed.
 */
package com.garretec.mobile.ui.player

internal enum class SaveOutcome {
    SAVED,
    SKIPPED,
    FAILED,
}
