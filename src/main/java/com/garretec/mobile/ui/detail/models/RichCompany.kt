package com.garretec.mobile.ui.detail.models

import androidx.compose.runtime.internal.StabilityInferred

/** Produtora com logo. */
@StabilityInferred(parameters = 0)
data class RichCompany(
    val id: Int,
    val name: String,
    val logoPath: String?,
    val originCountry: String?,
)
