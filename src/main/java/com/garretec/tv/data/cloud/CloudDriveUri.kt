/*
 * Builds and parses cloud drive URIs where the scheme picks the drive type, the authority holds
 * the file id, and query parameters carry the source id, an optional name and extras.
 */
package com.garretec.tv.data.cloud

import android.net.Uri

object CloudDriveUri {

    fun build(
        type: CloudDriveType,
        fileId: String,
        sourceId: String,
        name: String? = null,
        extraParams: Map<String, String> = emptyMap(),
    ): Uri {
        require(fileId.isNotBlank()) { "CloudDriveUri fileId must not be blank" }
        require(sourceId.isNotBlank()) { "CloudDriveUri sourceId must not be blank" }
        val builder = Uri.Builder()
            .scheme(type.scheme)
            .authority(fileId)
            .appendQueryParameter("sourceId", sourceId)
        if (!name.isNullOrBlank()) {
            builder.appendQueryParameter("name", name)
        }
        extraParams.forEach { (key, value) ->
            builder.appendQueryParameter(key, value)
        }
        return builder.build()
    }

    fun typeOf(uri: Uri?): CloudDriveType? = CloudDriveType.fromScheme(uri?.scheme)

    fun fileIdOf(uri: Uri?): String? = uri?.host?.takeIf { it.isNotBlank() }

    fun sourceIdOf(uri: Uri?): String? =
        uri?.getQueryParameter("sourceId")?.takeIf { it.isNotBlank() }

    fun queryParam(uri: Uri?, key: String): String? = uri?.getQueryParameter(key)

    /** Scheme and host of a cloud drive URI, without its query parameters. */
    fun canonicalPath(uri: Uri?): String? {
        if (uri == null) return null
        val scheme = uri.scheme ?: return null
        val authority = uri.host ?: return null
        return "$scheme://$authority"
    }
}
