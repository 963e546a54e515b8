/*
 * Returns the key's hash as an unsigned hex string for logs, or "none" for null.
 */
package com.garretec.mobile.domain.detail.version

fun versionLogKey(key: String?): String = key?.hashCode()?.toUInt()?.toString(16) ?: "none"
