package com.garretec.tv.data.subtitle

/**
 * 用户字幕偏好
 */
data class UserSubtitlePreferences(
    val preferredLanguages: List<String> = listOf("zh-Hans", "en"),
    val avoidMachineTranslated: Boolean = false,
    val preferHearingImpaired: Boolean = false,
    val minRating: Float = 0.0f,
    val preferredFormats: List<SubtitleFormat> = listOf(SubtitleFormat.SRT, SubtitleFormat.ASS, SubtitleFormat.VTT),
    val sourcePreference: List<String> = listOf("BluRay", "WEB-DL", "HDTV"),
    val maxCandidatesForAi: Int = 10
)
