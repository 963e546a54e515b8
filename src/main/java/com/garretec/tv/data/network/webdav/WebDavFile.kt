/*
 * One listed WebDAV entry as parseItems builds it; an unknown size or date is 0.
 */
package com.garretec.tv.data.network.webdav

data class WebDavFile(
    val name: String,
    val path: String,
    val isDirectory: Boolean,
    val size: Long,
    val lastModified: Long
)
