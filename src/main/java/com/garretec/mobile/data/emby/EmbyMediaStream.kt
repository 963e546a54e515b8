/*
 * Holds one media stream entry as a server's JSON describes it, decoded with
 * kotlinx.serialization. Each property is bound to a PascalCase JSON key through SerialName, so
 * renaming a Kotlin property leaves the wire format unchanged, but editing a SerialName string
 * stops that key from matching.
 */
package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so JSON that lacks any of these keys still
 * decodes, and callers must handle null on each field. Keys not declared here are rejected unless
 * the Json instance used to decode is configured to ignore unknown keys.
 */
@Serializable
data class EmbyMediaStream(
    @SerialName("Type") val type:                String?   = null,
    @SerialName("Codec") val codec:               String?   = null,
    @SerialName("Width") val width:               Int?      = null,
    @SerialName("Height") val height:              Int?      = null,
    @SerialName("VideoRange") val videoRange:          String?   = null,
    @SerialName("VideoRangeType") val videoRangeType:      String?   = null,
    @SerialName("ColorTransfer") val colorTransfer:       String?   = null,
    @SerialName("ColorSpace") val colorSpace:          String?   = null,
    @SerialName("RealFrameRate") val realFrameRate:       Float?    = null,
    @SerialName("AverageFrameRate") val averageFrameRate:    Float?    = null,
    @SerialName("ExtendedVideoType") val extendedVideoType:   String?   = null,
    @SerialName("ExtendedVideoSubType") val extendedVideoSubType: String?  = null,
    @SerialName("DvProfile") val dvProfile:           Int?      = null,
    @SerialName("Channels") val channels:            Int?      = null,
    @SerialName("ChannelLayout") val channelLayout:       String?   = null,
    @SerialName("Language") val language:            String?   = null,
    @SerialName("DisplayTitle") val displayTitle:        String?   = null,
    @SerialName("Profile") val profile:             String?   = null,
    @SerialName("BitDepth") val bitDepth:            Int?      = null,
    @SerialName("BitRate") val bitRate:             Long?     = null,
    @SerialName("Title") val title:               String?   = null,
    @SerialName("IsDefault") val isDefault:           Boolean?  = null,
    @SerialName("IsForced") val isForced:            Boolean?  = null,
    @SerialName("IsHearingImpaired") val isHearingImpaired:   Boolean?  = null,
    @SerialName("ColorPrimaries") val colorPrimaries:      String?   = null,
)
