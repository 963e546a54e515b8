/*
 * Bundles a list model, its item models and a nullable nextCursor into one serializable page,
 * stored as MdbListDetailCacheEnvelope's value.
 */
package com.garretec.mobile.domain.discover

import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.mobile.ui.discover.models.MdbListDetailUiModel
import kotlinx.serialization.Serializable

@Serializable
data class MdbListDetailPage(
    val list: MdbListDetailUiModel,
    val items: List<MdbListDetailItemUiModel>,
    val nextCursor: String?,
)
