package com.garretec.mobile.ui.detail.models

/**
 * Load state of one rating on the detail page (TMDB, IMDb, Rotten Tomatoes, Metacritic, Trakt,
 * Simkl). Loaded carries the score.
 */
sealed class LoadState {
    data object Idle : LoadState()

    data object Loading : LoadState()

    data class Loaded(val value: Float) : LoadState() {
        constructor(value: Int) : this(value.toFloat())
        constructor(value: Double) : this(value.toFloat())
    }

    data class Error(
        val error: Throwable,
        val reason: String? = null,
        val retryable: Boolean = true,
    ) : LoadState()

    data class Failed(val message: String) : LoadState()
}
