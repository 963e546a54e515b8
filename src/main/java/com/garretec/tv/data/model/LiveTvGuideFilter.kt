/*
 * Mutable guide filter in which a null channelId means no channel is selected.
 */
package com.garretec.tv.data.model

data class LiveTvGuideFilter(
	var channelId: String? = null
)
