package com.garretec.mobile.data.emby

import kotlinx.serialization.Serializable

@Serializable
data class EmbyMediaStream(
    val Type:                String?   = null,
    val Codec:               String?   = null,
    val Width:               Int?      = null,
    val Height:              Int?      = null,
    val VideoRange:          String?   = null,
    val VideoRangeType:      String?   = null,
    val ColorTransfer:       String?   = null,
    val ColorSpace:          String?   = null,
    val RealFrameRate:       Float?    = null,
    val AverageFrameRate:    Float?    = null,
    val ExtendedVideoType:   String?   = null,
    val ExtendedVideoSubType: String?  = null,
    val DvProfile:           Int?      = null,
    val Channels:            Int?      = null,
    val ChannelLayout:       String?   = null,
    val Language:            String?   = null,
    val DisplayTitle:        String?   = null,
    val Profile:             String?   = null,
    val BitDepth:            Int?      = null,
    val BitRate:             Long?     = null,
    val Title:               String?   = null,
    val IsDefault:           Boolean?  = null,
    val IsForced:            Boolean?  = null,
    val IsHearingImpaired:   Boolean?  = null,
    val ColorPrimaries:      String?   = null,
)
