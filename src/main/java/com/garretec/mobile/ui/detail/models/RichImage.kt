package com.garretec.mobile.ui.detail.models

import androidx.compose.runtime.internal.StabilityInferred
import java.io.Serializable

/**
 * Imagem de backdrop/poster com idioma, nota e dimensões.
 */
@StabilityInferred(parameters = 0)
data class RichImage(
    val filePath: String,
    val iso6391: String?,
    val voteAverage: Double,
    val width: Int,
    val height: Int,
    val aspectRatio: Double,
) : Serializable
