/*
 * Holds an enabled flag and a key list, defaulting to disabled and empty.
 */
package com.garretec.mobile.data.garretec.model

data class RuntimeKeyProvider(
    val enabled: Boolean = false,
    val keys: List<String> = emptyList(),
)
