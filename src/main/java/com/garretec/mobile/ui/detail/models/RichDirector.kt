package com.garretec.mobile.ui.detail.models

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Diretor do título.
 */
@StabilityInferred(parameters = 0)
data class RichDirector(
    val id: Int?,
    val name: String,
    val profilePath: String?,
)
