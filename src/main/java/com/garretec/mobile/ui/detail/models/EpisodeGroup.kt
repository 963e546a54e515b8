package com.garretec.mobile.ui.detail.models

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Grupo de episódios de [startEpisode] a [endEpisode], exibido com [label].
 */
@StabilityInferred(parameters = 0)
data class EpisodeGroup(
    val startEpisode: Int,
    val endEpisode: Int,
    val label: String,
)
