/*
 * Links each media badge type to its drawable and two height values.
 */
package com.garretec.mobile.ui.mediabadge

import androidx.annotation.DrawableRes
import com.garretec.mobile.R

/**
 * In every entry, bareHeight is larger than platedHeight.
 */
enum class MediaBadgeType(
    @param:DrawableRes val drawable: Int,
    val bareHeight: Float,
    val platedHeight: Float,
) {
    DolbyVision(R.drawable.badge_dolby_vision, 13f, 9f),
    DolbyAtmos(R.drawable.badge_dolby_atmos, 13f, 9f),
    DolbyTrueHD(R.drawable.badge_dolby_truehd, 18f, 12.5f),
    DolbyDigitalPlus(R.drawable.badge_dolby_digital_plus, 18f, 12.5f),
    DolbyDigital(R.drawable.badge_dolby_digital, 18f, 12.5f),
    Dts(R.drawable.badge_dts, 16f, 11f),
    DtsHD(R.drawable.badge_dts_hd, 18f, 12.5f),
    Hdr10(R.drawable.badge_hdr10, 16f, 11f),
    ;

    companion object
}
