/*
 * Pairs a list of summary UI models with a version number and a cached-at time in milliseconds.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import kotlinx.serialization.Serializable

/**
 * The whole envelope is annotated so kotlinx.serialization can encode it as one object.
 */
@Serializable
internal data class MdbListSummaryCacheEnvelope(
    val version: Int,
    val cachedAtMs: Long,
    val value: List<MdbListSummaryUiModel>,
)
