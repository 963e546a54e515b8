/*
 * Holds version, ttlSeconds and providers keyed by name; defaults are 1, 21600 and empty.
 */
package com.garretec.mobile.data.garretec.model

data class RuntimeKeysResponse(
    val version: Int = 1,
    val ttlSeconds: Long = 21600L,
    val providers: Map<String, RuntimeKeyProvider> = emptyMap(),
)
