/*
 * Maps a URL string to an MpvInput by its scheme, compared case-insensitively. Content URIs are
 * opened read-only as a file descriptor, file URIs and scheme-less strings become a local path,
 * and other schemes go to the optional proxy. Paths containing .m3u8 are refused before the proxy
 * is tried, and every case that cannot be served throws IOException.
 */
package com.garretec.mobile.ui.player.engine

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.IOException

class UrlInputResolver(
    private val context: Context,
    private val proxy: ((String) -> MpvInput?)? = null,
) : MpvInputResolver {

    override fun resolve(url: String): MpvInput {
        val uri = Uri.parse(url)
        return when (uri.scheme?.lowercase()) {
            "content" -> {
                val pfd = context.contentResolver.openFileDescriptor(uri, "r")
                    ?: throw IOException("content uri not readable")
                FileDescriptorInput(pfd)
            }
            "file" -> {
                val path = uri.path
                    ?: throw IOException("file uri without path")
                LocalFileInput(path)
            }
            // A bare path such as /sdcard/a.mkv parses with no scheme, so the whole string is kept
            // as the path.
            null, "" -> LocalFileInput(url)
            else -> {
                // HLS manifests are never handed to mpv.
                if (uri.path?.lowercase()?.contains(".m3u8") == true) {
                    throw IOException("HLS input is not routed to mpv")
                }
                // Throws when no proxy was given or when the proxy returns null for this URL.
                proxy?.invoke(url) ?: throw IOException("mpv input not supported: ${uri.scheme}")
            }
        }
    }

    class FileDescriptorInput(private val fd: ParcelFileDescriptor) : MpvInput {
        override val kind: String = "CONTENT_FD"
        override val failure: Throwable? = null
        override val uri = "fd://${fd.fd}"
        override val fileDescriptor: ParcelFileDescriptor get() = fd
        override fun close() { /* the descriptor is not closed here */ }
    }

    class LocalFileInput(override val uri: String) : MpvInput {
        override val kind: String = "LOCAL_FILE"
        override val failure: Throwable? = null
        override val fileDescriptor: ParcelFileDescriptor? get() = null
        override fun close() { /* nothing to close */ }
    }
}
