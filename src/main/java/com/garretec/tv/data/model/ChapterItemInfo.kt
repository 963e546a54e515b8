/*
 * Describes one chapter of an item by start position in ticks, optional name and image.
 */
package com.garretec.tv.data.model

import java.util.UUID

data class ChapterItemInfo(
	val itemId: UUID,
	val name: String?,
	val startPositionTicks: Long,
	val imagePath: String?,
)
