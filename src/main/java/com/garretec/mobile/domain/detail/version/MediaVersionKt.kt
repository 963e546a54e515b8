@file:JvmName("MediaVersionKt")

package com.garretec.mobile.domain.detail.version

/** Version key for a local file. */
fun localVersionKey(path: String, sourceId: String): String = "local:$sourceId:$path"
