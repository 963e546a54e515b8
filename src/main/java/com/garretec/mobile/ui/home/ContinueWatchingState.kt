/*
 * Carries the load result of the continue-watching row; empty is its own case, apart from a
 * success with items, and an error keeps only its message.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingItem

/** The continue-watching row of the home tab. */
sealed class ContinueWatchingState {
    object LoadingState : ContinueWatchingState()
    object EmptyState : ContinueWatchingState()
    data class SuccessState(val items: List<ContinueWatchingItem>) : ContinueWatchingState()
    data class ErrorState(val message: String) : ContinueWatchingState()
}
