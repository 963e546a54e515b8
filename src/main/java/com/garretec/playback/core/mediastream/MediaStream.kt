/*
 * Describes the stream a queue item plays and stores it on the item under one fixed key.
 * setMediaStream must run before a backend loads the item, because ExoEngine throws when
 * toMediaStream finds nothing. format and toUri only return the stored fields.
 */
package com.garretec.playback.core.mediastream

import com.garretec.playback.core.element.PlaybackElement
import com.garretec.playback.core.queue.QueueElement

/** How the server turns the source into the stream that is played. */
enum class MediaConversionMethod {
    /** The file is played as it is stored. */
    None,

    /** Whatever the server does by default for this stream. */
    Default,
}

/** The container of a stream, as a MIME type (e.g. "video/mp4", "application/x-mpegURL"). */
data class MediaStreamFormat(val mime: String)

/** One playable stream of a queue item: where it is read from and in which form. */
data class MediaStream(
    val url: String,
    val conversionMethod: MediaConversionMethod,
    val conversionFormat: MediaStreamFormat,
    val streamOptions: List<String>,
) {
    fun format(): MediaStreamFormat = conversionFormat

    fun toUri(): String = url
}

/**
 * The setter and reader below share this key; a value stored under any other key is never found.
 */
private const val MEDIA_STREAM = "mediaStream"

/** Attaches [stream] to this item; the backend plays it on load. */
fun PlaybackElement.setMediaStream(stream: MediaStream) {
    // Replaces any stream attached before.
    this[MEDIA_STREAM] = stream
}

/** The stream attached to this item, or null when none is. */
fun PlaybackElement.toMediaStream(): MediaStream? = this[MEDIA_STREAM] as? MediaStream

/** The stream attached to [item], or null when none is. */
fun mediaStreamOf(item: QueueElement): MediaStream? = item.toMediaStream()
