/*
 * Carries one WebDAV connection's settings in serializable form; host, port and username have no
 * defaults, so decoding fails when any of them is missing.
 */
package com.garretec.tv.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class WebDavConfigPayload(
  val name: String = "",
  val type: String = "",
  val protocol: String = "http",
  val host: String,
  val port: Int,
  val username: String,
  val password: String? = null,
  val path: String = "",
  val extra: JsonObject? = null
)
