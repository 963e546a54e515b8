/*
 * Holds one media source as decoded from JSON: its file details, its list of streams, flags for
 * the playback modes it allows, its stream URLs and the HTTP headers that requests for it need.
 */
package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property is read from the JSON key named in its SerialName. Every property is nullable and
 * defaults to null, so a key missing from the payload decodes as null rather than failing. Callers
 * must null-check every field, including mediaStreams and requiredHttpHeaders.
 */
@Serializable
data class EmbyMediaSource(
    @SerialName("Id") val id: String? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("Path") val path: String? = null,
    @SerialName("Container") val container: String? = null,
    @SerialName("Size") val size: Long? = null,
    @SerialName("Bitrate") val bitrate: Int? = null,
    @SerialName("MediaStreams") val mediaStreams: List<EmbyMediaStream>? = null,
    @SerialName("SupportsDirectPlay") val supportsDirectPlay: Boolean? = null,
    @SerialName("SupportsDirectStream") val supportsDirectStream: Boolean? = null,
    @SerialName("SupportsTranscoding") val supportsTranscoding: Boolean? = null,
    @SerialName("TranscodingUrl") val transcodingUrl: String? = null,
    @SerialName("TranscodingContainer") val transcodingContainer: String? = null,
    @SerialName("DirectStreamUrl") val directStreamUrl: String? = null,
    @SerialName("IsRemote") val isRemote: Boolean? = null,
    @SerialName("Protocol") val protocol: String? = null,
    @SerialName("RequiredHttpHeaders") val requiredHttpHeaders: Map<String, String>? = null,
    @SerialName("ETag") val eTag: String? = null,
    @SerialName("LiveStreamId") val liveStreamId: String? = null,
    @SerialName("RunTimeTicks") val runTimeTicks: Long? = null
)
