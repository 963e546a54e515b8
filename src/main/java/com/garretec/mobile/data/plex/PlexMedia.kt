/*
 * Decodes Plex media as a nested tree: Media holds Parts and each Part holds Streams, with the
 * capitalised JSON keys "Part" and "Stream" mapped through SerialName. Every field defaults to
 * null, so missing keys decode without error. Flag fields go through PlexLenientBooleanSerializer,
 * and a null flag means the key was absent, which differs from false. The default flag of a stream
 * is stored as isDefault because default is a Kotlin keyword.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One version of an item, with its files (Part) and their streams. Flags may come as booleans,
 * numbers or strings.
 */
@Serializable
data class PlexMedia(
    val duration: Long? = null,
    val container: String? = null,
    val videoCodec: String? = null,
    val audioCodec: String? = null,
    val videoResolution: String? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val selected: Boolean? = null,
    @SerialName("Part") val part: List<PlexPart>? = null,
)

/**
 * One file of a media version; duration and size come straight from the server, and accessible and
 * exists stay null when the server omits them.
 */
@Serializable
data class PlexPart(
    val key: String? = null,
    val file: String? = null,
    val size: Long? = null,
    val duration: Long? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val accessible: Boolean? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val exists: Boolean? = null,
    @SerialName("Stream") val stream: List<PlexStream>? = null,
)

/** streamType 1 is video, 2 audio, 3 subtitles. */
@Serializable
data class PlexStream(
    val streamType: Int? = null,
    val codec: String? = null,
    val profile: String? = null,
    val title: String? = null,
    val displayTitle: String? = null,
    val extendedDisplayTitle: String? = null,
    val language: String? = null,
    val languageCode: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val bitrate: Int? = null,
    val bitDepth: Int? = null,
    val frameRate: Double? = null,
    val colorPrimaries: String? = null,
    val colorSpace: String? = null,
    val colorTrc: String? = null,
    val doviProfile: Int? = null,
    val channels: Int? = null,
    val audioChannelLayout: String? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val doviPresent: Boolean? = null,
    @SerialName("default") @Serializable(with = PlexLenientBooleanSerializer::class) val isDefault: Boolean? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val forced: Boolean? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val hearingImpaired: Boolean? = null,
    @Serializable(with = PlexLenientBooleanSerializer::class) val selected: Boolean? = null,
)

/** An outside id of an item, such as "tmdb://603". */
@Serializable
data class PlexGuid(val id: String? = null)
