/*
 * Picks a type: a trimmed title of video, movie or tv, then such a baseType, then the raw title,
 * else baseType.
 */
package com.garretec.tv.util

object VideoTypeResolver {
	private val videoLikeTypes = setOf("video", "movie", "tv")

	fun resolveType(baseType: String?, title: String?): String? {
		val normalizedTitle = title?.trim().orEmpty()
		return when {
			normalizedTitle in videoLikeTypes -> normalizedTitle
			baseType in videoLikeTypes -> baseType
			title != null -> title
			else -> baseType
		}
	}
}
