package com.garretec.mobile.ui.mediabadge

import androidx.annotation.DrawableRes

/**
 * platedHeight is always about 70 percent of bareHeight, e.g. 18 gives 12.5.
 */
enum class MediaBadgeType(
    @param:DrawableRes val drawable: Int,
    val bareHeight: Float,
    val platedHeight: Float,
) {
    DolbyVision(res.drawable.badge_dolby_vision, 13f, 9f),
    DolbyAtmos(res.drawable.badge_dolby_atmos, 13f, 9f),
    DolbyTrueHD(res.drawable.badge_dolby_truehd, 18f, 12.5f),
    DolbyDigitalPlus(res.drawable.badge_dolby_digital_plus, 18f, 12.5f),
    DolbyDigital(res.drawable.badge_dolby_digital, 18f, 12.5f),
    Dts(res.drawable.badge_dts, 16f, 11f),
    DtsHD(res.drawable.badge_dts_hd, 18f, 12.5f),
    Hdr10(res.drawable.badge_hdr10, 16f, 11f),
    ;

    companion object
}
