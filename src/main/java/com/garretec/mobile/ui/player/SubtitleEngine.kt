/*
 * Sealed set of subtitle sources: none, a native track by id, a manually loaded URI with its name,
 * or a native hot update by URI and name.
 */
package com.garretec.mobile.ui.player

/**
 * 字幕引擎来源。
 */
sealed class SubtitleEngine {
    data object Disabled : SubtitleEngine()

    data class Native(
        val subtitleId: String,
        val isEmbedded: Boolean = false,
    ) : SubtitleEngine()

    data class ManualEngine(
        val subtitleUri: String,
        val subtitleName: String,
    ) : SubtitleEngine()

    /** 按 uri/name 热更新字幕。 */
    data class NativeHotUpdate(
        val subtitleUri: String,
        val subtitleName: String,
    ) : SubtitleEngine()
}
