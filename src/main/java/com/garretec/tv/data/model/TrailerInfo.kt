/*
 * Holds one trailer entry and builds it from a Gson JsonObject, filling in a default for each
 * field the object lacks.
 */
package com.garretec.tv.data.model

import com.google.gson.JsonObject

data class TrailerInfo(
	val key: String,
	val type: String,
	val name: String,
	val site: String = "YouTube",
	val official: Boolean = false,
) {
	companion object {
		/**
		 * When a key is missing, key and name become empty, type becomes "Trailer", site becomes
		 * "YouTube" and official becomes false.
		 */
		fun fromJson(json: JsonObject): TrailerInfo {
			val key = json.get("key")?.asString.orEmpty()
			val type = json.get("type")?.asString ?: "Trailer"
			val name = json.get("name")?.asString.orEmpty()
			val site = json.get("site")?.asString ?: "YouTube"
			val official = json.get("official")?.asBoolean ?: false
			return TrailerInfo(key = key, type = type, name = name, site = site, official = official)
		}
	}
}
