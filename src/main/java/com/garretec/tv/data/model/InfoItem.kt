/*
 * Immutable label and value text pair; both default to empty, and @JvmOverloads gives Java callers
 * the shorter constructors.
 */
package com.garretec.tv.data.model

data class InfoItem @JvmOverloads constructor(
	val label: String = "",
	val value: String = ""
)
