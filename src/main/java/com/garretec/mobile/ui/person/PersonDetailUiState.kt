package com.garretec.mobile.ui.person

import com.garretec.tv.data.api.TmdbPersonCast
import com.garretec.tv.data.api.TmdbPersonResponse
import v0.i0_2

data class PersonDetailUiState(
    val person: TmdbPersonResponse? = null,
    val credits: List<TmdbPersonCast> = emptyList(),
    val highRatedWorks: List<TmdbPersonCast> = emptyList(),
    val worksByYear: List<TmdbPersonCast> = emptyList(),
    val isLoading: Boolean = false,
    val isCreditsLoading: Boolean = false,
    val error: String? = null,
    val dominantColor: i0_2? = null,
    val vibrantColor: i0_2? = null,
    val mutedColor: i0_2? = null,
    val vibrantDark: i0_2? = null,
    val mutedDark: i0_2? = null
) {
    /**
     * True while either the person or the credits request is still running.
     */
    val isAnyLoading: Boolean get() = isLoading || isCreditsLoading
    /**
     * Stays false while anything is loading, even if error still holds a message from an earlier
     * attempt.
     */
    val hasError: Boolean get() = error != null && !isAnyLoading
}
