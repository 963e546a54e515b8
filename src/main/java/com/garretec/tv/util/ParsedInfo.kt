/*
 * Holds parsed media fields; only title is required, others default to null or false.
 */
package com.garretec.tv.util

data class ParsedInfo(
	val title: String,
	val year: Int? = null,
	val season: Int? = null,
	val episode: Int? = null,
	val isTvShow: Boolean = false,
	val videoIdentity: String? = null,
	val audioIdentity: String? = null,
	val hdrIdentity: String? = null
)
