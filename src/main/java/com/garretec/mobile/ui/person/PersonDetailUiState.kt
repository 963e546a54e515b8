/*
 * Immutable snapshot of a person and their cast credits, two load flags, an error message and five
 * optional palette colours; the defaults give an empty, idle state with nothing loaded.
 */
package com.garretec.mobile.ui.person

import com.garretec.tv.data.api.TmdbPersonCast
import com.garretec.tv.data.api.TmdbPersonResponse
import androidx.compose.ui.graphics.Color

data class PersonDetailUiState(
    val person: TmdbPersonResponse? = null,
    val credits: List<TmdbPersonCast> = emptyList(),
    val highRatedWorks: List<TmdbPersonCast> = emptyList(),
    val worksByYear: List<TmdbPersonCast> = emptyList(),
    val isLoading: Boolean = false,
    val isCreditsLoading: Boolean = false,
    val error: String? = null,
    val dominantColor: Color? = null,
    val vibrantColor: Color? = null,
    val mutedColor: Color? = null,
    val vibrantDark: Color? = null,
    val mutedDark: Color? = null
) {
    val isAnyLoading: Boolean get() = isLoading || isCreditsLoading
    /**
     * An error shows only after both loads finish: if error is set while isCreditsLoading is true,
     * this is false.
     */
    val hasError: Boolean get() = error != null && !isAnyLoading
}
