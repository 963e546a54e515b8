/*
 * Mutable guide display option: channel images are shown unless turned off.
 */
package com.garretec.tv.data.model

data class GuideOptions(
	var showChannelImages: Boolean = true,
)
