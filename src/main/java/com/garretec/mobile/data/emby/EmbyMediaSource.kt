package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so a response that leaves out any key still
 * decodes. Callers must read null as absent, not as false or zero. SerialName ties each property
 * to its exact PascalCase JSON key.
 */
@Serializable
data class EmbyMediaSource(
    @SerialName("Id") val Id: String? = null,
    @SerialName("Name") val Name: String? = null,
    @SerialName("Path") val Path: String? = null,
    @SerialName("Container") val Container: String? = null,
    @SerialName("Size") val Size: Long? = null,
    @SerialName("Bitrate") val Bitrate: Int? = null,
    @SerialName("MediaStreams") val MediaStreams: List<EmbyMediaStream>? = null,
    @SerialName("SupportsDirectPlay") val SupportsDirectPlay: Boolean? = null,
    @SerialName("SupportsDirectStream") val SupportsDirectStream: Boolean? = null,
    @SerialName("SupportsTranscoding") val SupportsTranscoding: Boolean? = null,
    @SerialName("TranscodingUrl") val TranscodingUrl: String? = null,
    @SerialName("TranscodingContainer") val TranscodingContainer: String? = null,
    @SerialName("DirectStreamUrl") val DirectStreamUrl: String? = null,
    @SerialName("IsRemote") val IsRemote: Boolean? = null,
    @SerialName("Protocol") val Protocol: String? = null,
    @SerialName("RequiredHttpHeaders") val RequiredHttpHeaders: Map<String, String>? = null,
    @SerialName("ETag") val ETag: String? = null,
    @SerialName("LiveStreamId") val LiveStreamId: String? = null,
    @SerialName("RunTimeTicks") val RunTimeTicks: Long? = null
)
