package com.garretec.mobile.ui.components

/**
 * Pull-to-refresh phases.
 *
 * Phase 1 (Loading): The indicator spins while awaiting data; content is stationary.
 *
 * Phase 2 (Merging): Once the refresh completes, the spinner fades out while
 * the content slides up along the Y-axis into its normal position.
 */
enum class RefreshState {
    /** Default — no refresh in progress. */
    Idle,

    /** Refresh triggered. Indicator is spinning; content stationary. */
    Loading,

    /** Refresh complete. Indicator quickly fades out before content merges up. */
    Done,

    /** Content is sliding up into position. */
    Merging,
}
