package com.garretec.mobile.ui.common

import android.net.Uri

import java.io.File

/** Keeps network URLs as strings, parses content URIs and treats anything else as a file path. */
object UriResolver {
    @JvmStatic
    fun toUri(source: String?): Comparable<*>? {
        // Null, empty or whitespace-only input returns null, not a file URI.
        val path = source?.takeIf { it.isNotBlank() } ?: return null
        return when {
            path.startsWith("smb://") || path.startsWith("http://") || path.startsWith("https://") -> path
            path.startsWith("content://") -> Uri.parse(path)
            else -> Uri.fromFile(File(path))
        }
    }
}
