/*
 * Defines the string keys for feature context values, so writers and readers share one spelling.
 */
package com.garretec.mobile.domain.membership

object FeatureContextKeys {
    const val MEDIA_ID = "mediaId"
    const val CURRENT_SOURCE_COUNT = "currentSourceCount"

    const val VIDEO_IDENTITY = "videoIdentity"
    const val HDR_TYPE = "hdrType"
    const val SOURCE_TYPE = "sourceType"
    const val CODEC = "codec"
    const val CONTAINER = "container"
}
