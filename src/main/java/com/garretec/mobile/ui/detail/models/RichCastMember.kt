package com.garretec.mobile.ui.detail.models

import androidx.compose.runtime.internal.StabilityInferred

/** Membro do elenco com personagem, foto e ordem de crédito. */
@StabilityInferred(parameters = 0)
data class RichCastMember(
    val tmdbPersonId: Int?,
    val name: String,
    val character: String?,
    val profilePath: String?,
    val order: Int,
    val knownForDepartment: String?,
)
